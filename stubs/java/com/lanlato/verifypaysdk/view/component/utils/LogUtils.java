package com.lanlato.verifypaysdk.view.component.utils;

import android.util.Log;

/**
 * Stand-in for the payment SDK's LogUtils (vendor code, absent from the tree), handed on to
 * android.util.Log.
 */
public final class LogUtils {

    private static final String TAG = "verifypaysdk";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
