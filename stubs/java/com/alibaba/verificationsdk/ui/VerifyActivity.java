package com.alibaba.verificationsdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba verification SDK's VerifyActivity (vendor code, absent from the tree).
 * No verification service is reachable here, so startSimpleVerifyUI shows nothing and reports,
 * on the main thread, a failure (code 0, errorCode "1" with the reason); it never reports a
 * session id. finishVerifyUI has no screen to close.
 */
public final class VerifyActivity {

    private VerifyActivity() {
    }

    public static void startSimpleVerifyUI(Activity activity, VerifyType type, String appScene,
                                           Map<String, String> params, final IActivityCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new HashMap<>();
                result.put("errorCode", "1");
                result.put("errorMsg", "验证服务不可用");
                callback.onResult(0, result);
            }
        });
    }

    public static void finishVerifyUI() {
    }
}
