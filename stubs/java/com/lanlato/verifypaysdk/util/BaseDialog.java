package com.lanlato.verifypaysdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Stand-in for the payment SDK's loading dialog (vendor code, absent from the tree). Back closes
 * it, so the user can leave the cashier.
 */
public class BaseDialog {

    private final Activity activity;
    private final ProgressDialog dialog;

    public BaseDialog(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true);
    }

    public void showDialog() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void cancleDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog.isShowing();
    }
}
