package com.my089.activity.investment;

import android.os.Bundle;

import com.my089.MyApplication;

/**
 * Reads the search screens' extras and drops their saved search choice.
 */
class BundleUtils {

    static boolean hasKey(Bundle bundle, String key) {
        return MyApplication.getInstance().hasBundleKey(bundle, key);
    }

    static Object get(Bundle bundle, String key) {
        return MyApplication.getInstance().getBundleSerializable(bundle, key);
    }

    /**
     * Removes the saved value of key from the app's shared preferences.
     */
    static void remove(String key) {
        MyApplication.getInstance().removeSharedValue(key);
    }
}
