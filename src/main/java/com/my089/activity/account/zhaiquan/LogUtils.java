package com.my089.activity.account.zhaiquan;

import com.my089.utils.Logger;

/**
 * Error logging of the exchange list adapter, through Logger.
 */
class LogUtils {

    static String getErrorMessage(String where, Exception e) {
        return Logger.getInstance().formatCrash(where, e);
    }

    static void e(String tag, String message) {
        Logger.getInstance().error(tag, message);
    }
}
