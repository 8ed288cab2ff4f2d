package com.lanlato.verifypaysdk.view.component.utils;

import android.content.Context;

/**
 * Stand-in for the payment SDK's SPUtils (vendor code, absent from the tree): the H5 page's saved
 * data, kept in the SDK's shared preferences.
 */
public final class SPUtils {

    private static final String NAME = "verifypaysdk_storage";

    private SPUtils() {
    }

    public static void setParam(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getParam(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
