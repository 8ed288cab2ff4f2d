package com.my089.interfaces;

import android.app.Dialog;

/**
 * The button of UpgradeDownloadDialog; the dialog reports it through onOkClick.
 */
public interface UpgradeDownloadDialogOnClickListener {
    void onClick(Dialog dialog);

    default void onOkClick(Dialog dialog) {
        onClick(dialog);
    }
}
