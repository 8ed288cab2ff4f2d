package com.umeng.socialize.utils;

/**
 * Stand-in for the UMeng share SDK's Log (not served by any registry), handed on to android.util.Log.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
