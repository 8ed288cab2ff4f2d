package com.alibaba.verificationsdk.ui;

import java.util.Map;

/**
 * Stand-in for the Alibaba verification SDK's IActivityCallback (vendor code, absent from the
 * tree): the outcome of a verification (code 1 with "sessionID" on success, else "errorCode" and
 * "errorMsg"), or the user leaving it.
 */
public interface IActivityCallback {
    void onResult(int code, Map result);

    void onNotifyBackPressed();
}
