/*
 * Collects a loan-usage text and a signature for a loan promise letter, checks that both are
 * filled, and posts them with the request id from the launching bundle. onCreate registers the
 * screen with ActivityManager, reads that id, sets the layout and then lets the base class run
 * initViews and initData, which looks up the form views and wires the submit button to
 * onClickView. A successful save opens GxUserInfoActivity and closes both
 * BorrowingInformationActivity and this screen.
 */
package com.my089.activity.gongxindai.borrowing_information;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gxloan.GxUserInfoActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.PaidLoanPreEditLoanPromisLetterEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.StringUtils;

/**
 * 借款用途承诺函
 */
public class LetterOfCommitmentActivity extends BaseActivity {
    /**
     * Both fields are package-visible and are read by the callback class PromiseLetterCallBack.
     */
    EditText loanUsageEdit;
    EditText signNameEdit;

    /**
     * Request id sent with the save; it is an empty string when the launching bundle has no
     * "bundle_key_gxdRequestId" entry.
     */
    private String gxdRequestId;
    private Button submitButton;

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText("借款用途承诺函");
        }
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key goes to onBackClick, so it closes the screen through ActivityManager; back
        // returns false and every other key returns true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
            default:
                return true;
        }
    }

    @Override
    protected void initData() {
        loanUsageEdit=findViewById(R.id.edt_letter_of_commitment_loanUsage);
        signNameEdit=findViewById(R.id.edt_letter_of_commitment_loanName);
        submitButton=findViewById(R.id.btn_gxd_letter_of_commitment_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_gxd_letter_of_commitment_submit:
                submitLetter();
                break;
        }
    }

    /**
     * Loan usage is checked before the signature, so only the first empty field is reported and
     * nothing is sent until both have text.
     */
    private void submitLetter() {
        if (StringUtils.isEmpty(loanUsageEdit.getText().toString())){
            toastUtil.show("借款用途为空，请填写借款用途");
            return;
        }
        if (StringUtils.isEmpty(signNameEdit.getText().toString())){
            toastUtil.show("您未签名，请签名");
            return;
        }
        // params is a shared field, so it is cleared first to keep keys from earlier requests out
        // of this body.
        params.clear();
        params.put("loanUseValue", loanUsageEdit.getText().toString());
        params.put("signName", signNameEdit.getText().toString());
        params.put("gxdRequestId", gxdRequestId);
        Request request = new Request("/paidLoan/saveLoanPromisLetter", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicEntity>() {

            @Override
            public void onError(AppException arg0) {

            }

            @Override
            public void onSuccess(PublicEntity arg0) {
                // On success the user-info screen is opened from this context, then the
                // borrowing-information screen is closed, then this one.
                ActivitySkip.getInstance().startActivity(LetterOfCommitmentActivity.this, GxUserInfoActivity.class);
                ActivityManager.getInstance().finishActivity(BorrowingInformationActivity.class);
                LetterOfCommitmentActivity.this.onBackClick();
            }

        }.setReturnClass(PublicEntity.class));
        request.executeInBackground(LetterOfCommitmentActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so ActivityManager can later finish it by instance or
        // by class.
        ActivityManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        gxdRequestId = bundleData.getString("bundle_key_gxdRequestId", "");
        // The layout must be set before initDataFor, since initData looks up the form views and
        // button by id.
        setContentView(R.layout.activity_letter_of_commitment);
        super.initTopMenu(this);
        super.initDataFor(this);
        super.setStatusBarColor();
    }

    static class PromiseLetterCallBack extends JsonCallBack<PaidLoanPreEditLoanPromisLetterEntity> {
        LetterOfCommitmentActivity activity;

        /**
         * Copies the saved usage and signature into the two fields, writing an empty string for
         * any null value; activity must be assigned before this runs, as it is dereferenced here.
         */
        public void onSuccess(PaidLoanPreEditLoanPromisLetterEntity entity) {
            this.activity.loanUsageEdit.setText(entity.getLoanUseValue() != null ? entity.getLoanUseValue() : "");
            this.activity.signNameEdit.setText(entity.getSignName() != null ? entity.getSignName() : "");
        }

        public void onError(AppException e) {
        }
    }
}
