package com.my089.interfaces;

import android.app.Dialog;

/**
 * Clicks on the two buttons of CenterDialog, CenterDialogForCooperation (onLeftClick/onRightClick)
 * and LegalFundSourceDialog (onClickLeftBtn/onClickRightBtn). A listener implements one pair; the
 * methods it leaves out hand the click on to the other pairs: the affirmative names (confirm,
 * positive, ok) belong to the left button and the cancelling ones to the right button.
 */
public interface DialogOnClickListener {

    default void onLeftClick(Dialog dialog) {
        onClickLeftBtn(dialog);
    }

    default void onRightClick(Dialog dialog) {
        onClickRightBtn(dialog);
    }

    default void onClickLeftBtn(Dialog dialog) {
        onConfirm(dialog);
        onConfirmClick(dialog);
        onPositiveClick(dialog);
        onOkClick(dialog);
    }

    default void onClickRightBtn(Dialog dialog) {
        onCancel(dialog);
        onCancelClick(dialog);
        onNegativeClick(dialog);
    }

    default void onConfirm(Dialog dialog) {
    }

    default void onConfirmClick(Dialog dialog) {
    }

    default void onPositiveClick(Dialog dialog) {
    }

    default void onOkClick(Dialog dialog) {
    }

    default void onCancel(Dialog dialog) {
    }

    default void onCancelClick(Dialog dialog) {
    }

    default void onNegativeClick(Dialog dialog) {
    }
}
