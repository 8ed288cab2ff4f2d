/*
 * On dismissal, sets the owning activity's pendingDialog back to null; the activity field has to
 * be assigned before that happens.
 */
package com.my089.activity.account.zhaiquan;

import com.my089.interfaces.DialogOnDismissListener;

class PendingDialogDismissListener implements DialogOnDismissListener {

    ZhaiquanTransferActivity activity;

    @Override
    public void onDismiss() {
        activity.pendingDialog = null;
    }
}
