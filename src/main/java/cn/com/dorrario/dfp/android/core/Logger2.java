/*
 * Wraps android.util.Log so that every message is written under one tag at info, debug, warn or
 * error level. All messages are dropped while the shared static enabled flag is false, and
 * setEnabled or a direct write to the public field changes that flag for every caller.
 */
package cn.com.dorrario.dfp.android.core;

import android.util.Log;

public class Logger2 {
    private static final String tag =  "FFF";
    public static boolean enabled = true;

    public static void info(String msg) {
        if(Logger2.enabled) {
            Log.i("FFF", msg);
        }

    }

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static void debug(String msg) {
        if(Logger2.enabled) {
            Log.d("FFF", msg);
        }

    }

    public static void warn(String msg) {
        if(Logger2.enabled) {
            Log.w("FFF", msg);
        }

    }

    public static void error(String msg) {
        if(Logger2.enabled) {
            Log.e("FFF", msg);
        }

    }
}
