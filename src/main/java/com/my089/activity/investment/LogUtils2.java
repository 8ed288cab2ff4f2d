/*
 * Static shortcuts that hand crash formatting, error lines and debug lines to the shared Logger
 * instance; getExceptionMessage returns the same text as formatException.
 */
package com.my089.activity.investment;

import com.my089.utils.Logger;

/**
 * Logging of the search screens, through Logger.
 */
class LogUtils2 {

    static String formatException(String where, Exception e) {
        return Logger.getInstance().formatCrash(where, e);
    }

    static String getExceptionMessage(String where, Exception e) {
        return formatException(where, e);
    }

    static void e(String tag, String message) {
        Logger.getInstance().error(tag, message);
    }

    static void d(String tag, String message) {
        Logger.getInstance().debug(tag, message);
    }
}
