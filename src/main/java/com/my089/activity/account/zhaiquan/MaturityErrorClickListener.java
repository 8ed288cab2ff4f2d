/*
 * Click handler for a tip dialog on the transfer screen. The left button empties the activity's
 * discount input, refocuses it, closes the dialog and toggles the soft keyboard, logging any
 * exception through the activity's errorLogger. The right button only closes the dialog.
 */
package com.my089.activity.account.zhaiquan;

import android.app.Dialog;

import com.my089.interfaces.DialogOnClickListener;
import com.my089.utils.Functions;

class MaturityErrorClickListener implements DialogOnClickListener {

    ZhaiquanTransferActivity activity;

    @Override
    public void onClickLeftBtn(Dialog dialog) {
        try {
            activity.discountPriceInput.setText("");
            activity.discountPriceInput.requestFocus();
            dialog.dismiss();
            Functions.toggleInputMethod(activity);
        } catch (Exception ex) {
            activity.errorLogger.e(activity.TAG, activity.errorLogger.buildMessage("howInputMaturityYieldRateErrorDialog :: onClickLeftBtn", ex));
        }
    }

    @Override
    public void onClickRightBtn(Dialog dialog) {
        dialog.dismiss();
    }
}
