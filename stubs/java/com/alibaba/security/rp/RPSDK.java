package com.alibaba.security.rp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Alibaba real-person (face) verification SDK's RPSDK (not served by any
 * registry). No face is checked here, so start never reports AUDIT_PASS: it reports AUDIT_NOT
 * (not verified) on the main thread, and the app then asks its server for the status.
 */
public final class RPSDK {

    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private RPSDK() {
    }

    public static void initialize(Context context) {
    }

    public static void start(String token, Activity activity, final RPCompletedListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_NOT);
            }
        });
    }
}
