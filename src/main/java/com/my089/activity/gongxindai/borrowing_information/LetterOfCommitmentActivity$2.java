package com.my089.activity.gongxindai.borrowing_information;

import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.PaidLoanPreEditLoanPromisLetterEntity;

/**
 * Fills both edit fields from a fetched letter. A null field is shown as empty text, which also
 * replaces anything already typed.
 */
class LetterOfCommitmentActivity$2 extends JsonCallBack<PaidLoanPreEditLoanPromisLetterEntity> {
    LetterOfCommitmentActivity this$0;

    public void onSuccess(PaidLoanPreEditLoanPromisLetterEntity entity) {
        this.this$0.loanUsageEdit.setText(entity.getLoanUseValue() != null ? entity.getLoanUseValue() : "");
        this.this$0.signNameEdit.setText(entity.getSignName() != null ? entity.getSignName() : "");
    }

    public void onError(AppException e) {
    }
}
