/*
 * Holds the minimum gesture length rule and saves the gesture under a fixed key through the
 * application's shared string storage.
 */
package com.my089.widgets.gesturepassword.common;

import android.content.Context;

import com.my089.MyApplication;

/**
 * 手势密码的规则和本地保存
 */
public class GestureConstants {

    /** 手势密码至少连接的点数 */
    public static final int MIN_LENGTH = 4;

    private static final String KEY_GESTURE_PASSWORD = "gesture_password";

    private GestureConstants() {
    }

    /**
     * 手势连接的点数够不够
     */
    public static boolean isValidLength(String gesture) {
        // Length counts characters, one per dot, so "1235" passes and "123" fails; null is
        // invalid. isLengthValid and isValidGesture apply the same check.
        return gesture != null && gesture.length() >= MIN_LENGTH;
    }

    public static boolean isLengthValid(String gesture) {
        return isValidLength(gesture);
    }

    public static boolean isValidGesture(String gesture) {
        return isValidLength(gesture);
    }

    /**
     * 在本地保存手势密码，传入空字符串即清除
     */
    public static void storeGesturePassword(Context context, String gesturePassword) {
        // Stored under the gesture_password key, so each call replaces the value saved before.
        MyApplication.getInstance().putSharedString(KEY_GESTURE_PASSWORD, gesturePassword);
    }
}
