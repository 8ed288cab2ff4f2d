/*
 * Writes info messages under the fixed tag only after setDebug(true); the static flag starts off
 * and applies process-wide.
 */
package com.pellavio.sdk.device.utils;

import android.util.Log;

public class LogF {

    private static final String TAG = "track";
    private static boolean debug = false;

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void setDebug(boolean debug) {
        LogF.debug = debug;
    }

}
