/*
 * Button click handler that closes and clears the third shared alert dialog through Dialogs.
 */
package com.my089.dialog;

import android.content.DialogInterface;

final class DialogsDismissThirdListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Dialogs.dismissThirdAlertDialog();
    }
}
