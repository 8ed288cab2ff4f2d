/*
 * Two-button handler for dialogs that take a DialogOnClickListener. The left button sends the user
 * to login through ExitUtils with its context field and true, then closes the dialog. The right
 * button only closes it.
 */
package com.my089.dialog;

import android.app.Dialog;
import android.content.Context;

import com.my089.interfaces.DialogOnClickListener;
import com.my089.utils.Exit.ExitUtils;

final class DialogsLogoutClickListener implements DialogOnClickListener {
    Context context;

    @Override
    public void onLeftClick(Dialog dialog) {
        ExitUtils.exitToLogin(context,true);
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog) {
        dialog.dismiss();
    }
}
