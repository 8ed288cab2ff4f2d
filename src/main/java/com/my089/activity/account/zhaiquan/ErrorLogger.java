package com.my089.activity.account.zhaiquan;

import com.my089.utils.Logger;

/**
 * Error logging of the transfer screens, through Logger.
 */
class ErrorLogger {

    static String buildMessage(String where, Exception e) {
        return Logger.getInstance().formatCrash(where, e);
    }

    static void logError(String tag, String message) {
        Logger.getInstance().error(tag, message);
    }
}
