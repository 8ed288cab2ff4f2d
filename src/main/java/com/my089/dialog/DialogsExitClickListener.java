/*
 * Button handler that ends the process through ExitUtils using its context field, then closes and
 * clears the first shared alert dialog.
 */
package com.my089.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.my089.utils.Exit.ExitUtils;

final class DialogsExitClickListener implements DialogInterface.OnClickListener {
    Context context;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ExitUtils.exitProcess(context);
        Dialogs.dismissFirstAlertDialog();
    }
}
