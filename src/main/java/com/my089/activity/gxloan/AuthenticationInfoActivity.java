/*
 * Shows the applicant's verification checklist and lets them submit it for review once the
 * required parts are done. Each time the screen resumes it posts reapplyOr to
 * /paidLoan/informationList, and bindAuthenticationInfo turns the returned flags into finished
 * icons, the loanInfoFilled gate, the submit button's enabled state and the sponsor row's
 * visibility. Rows open the screens where each part is filled in; base, asset and liability info
 * stay blocked until the loan info flag is set. The submit button builds a tips dialog from the
 * loaded tip, and its confirm button calls submitAudit, which posts the agreement choice and on
 * success clears the activity stack and opens the apply record screen.
 */
package com.my089.activity.gxloan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.gongxindai.apply_record.GXD_ApplyRecordActivity;
import com.my089.activity.gongxindai.borrowing_information.BorrowingInformationActivity;
import com.my089.activity.gongxindai.living_body_recognition.LivingBodyActivity;
import com.my089.activity.gxloan.bean.AuthenticationInfoBean;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.widgets.dialog.TipsDialog;

import java.util.HashMap;

/**
 * 认证信息
 */
public class AuthenticationInfoActivity extends BaseAppCompatActivity {
    /**
     * Shown or hidden on each load according to getShowGuaranteeInfoOr, so the sponsor step only
     * appears when the server flags it.
     */
    private View sponsorUserLayout;
    private CheckBox agreeCheckBox;
    private Button submitButton;
    /**
     * Created by updateTitle on each submit click, replacing any earlier one; null until then,
     * which is why every use checks it first.
     */
    private TipsDialog tipsDialog;
    /**
     * HTML text from the most recent load, rendered into the tips dialog.
     */
    private String tip;
    /**
     * loanInfoFilled is false until the first load returns, so the gated rows only toast before
     * then; reapply comes from the "is_reapply" extra, defaulting to false.
     */
    private boolean loanInfoFilled, reapply;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read once here and sent as reapplyOr on every reload.
        reapply = getIntent().getBooleanExtra("is_reapply", false);

        findViewById(R.id.authenticationInfoLlBankNumber).setOnClickListener(v -> {
            Intent intent = new Intent(this, LivingBodyActivity.class);
            intent.putExtra("bundle_key_gxdApplicationRecordOr", "1");
            startActivity(intent);
        });

        findViewById(R.id.authenticationInfoLlLoanInfo).setOnClickListener(v -> {
            Intent intent = new Intent(this, BorrowingInformationActivity.class);
            // Passes the last loaded loan info flag to the loan screen.
            intent.putExtra("IS_LOAN_INFO", loanInfoFilled);
            startActivity(intent);
        });

        findViewById(R.id.authenticationInfoLlBaseInfo).setOnClickListener(v -> {
            // Base, asset and liability info all need the loan info first; the same toast and
            // early return guard each of the three rows.
            if (!loanInfoFilled) {
                showToast("请先填写借款信息");
                return;
            }

            startActivity(new Intent(this, GxUserInfoActivity.class));
        });

        findViewById(R.id.authenticationInfoLlAssetsInfo).setOnClickListener(v -> {
            if (!loanInfoFilled) {
                showToast("请先填写借款信息");
                return;
            }

            startActivity(new Intent(this, AssetInfoActivity.class));
        });
        findViewById(R.id.authenticationInfoLlLiabilitiesInfo).setOnClickListener(v -> {
            if (!loanInfoFilled) {
                showToast("请先填写借款信息");
                return;
            }

            startActivity(new Intent(this, LiabilitiesInfoActivity.class));
        });

        sponsorUserLayout = findViewById(R.id.authenticationInfoLlSponsorUserInfo);
        // Unlike the rows above, the sponsor row has no loan info check.
        sponsorUserLayout.setOnClickListener(v -> startActivity(new Intent(this, SponsorUserActivity.class)));

        agreeCheckBox = (CheckBox) findViewById(R.id.authenticationCbAgree);

        // These texts and the submit button use the activity as listener; their ids are matched in
        // onViewClick.
        findViewById(R.id.authenticationInfoTvAgreementDB).setOnClickListener(this);
        findViewById(R.id.authenticationInfoTvAgreementPG).setOnClickListener(this);
        findViewById(R.id.authenticationInfoTvTrustZq).setOnClickListener(this);
        findViewById(R.id.authenticationInfoTvInfoCheck).setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.authenticationInfoBtnSubmit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Builds the confirmation dialog: the dismiss icon only closes it, while confirm closes it and
     * then calls submitAudit, so the audit request is sent from this dialog's confirm button.
     */
    private void updateTitle() {
        TipsDialog.Builder builder = new TipsDialog.Builder(this);
        View tipsView = LayoutInflater.from(this).inflate(R.layout.gx_dialog_authentication_tips, null);
        TextView contentTv = (TextView) tipsView.findViewById(R.id.authenticationTips);
        tipsView.findViewById(R.id.authenticationIvDismiss).setOnClickListener(v -> {
            if (tipsDialog != null) tipsDialog.dismiss();
        });
        tipsView.findViewById(R.id.authenticationBtnConfirm).setOnClickListener(v -> {
            if (tipsDialog != null) tipsDialog.dismiss();
            submitAudit();
        });
        // Html.fromHtml renders markup in the tip; the text is whatever the last load stored.
        contentTv.setText(Html.fromHtml(tip));
        builder.setCustomView(tipsView);
        builder.setGravity(Gravity.CENTER);
        tipsDialog = builder.create();
    }

    /**
     * Called from onResume, so it runs on first display and again after each return from a child
     * screen.
     */
    private void loadAuthenticationInfo() {
        HashMap<String, Object> paramMap = new HashMap<>(2);
        // The boolean becomes the string "1" for a reapplication or "0" otherwise.
        paramMap.put("reapplyOr", reapply ? "1" : "0");
        new Request("/paidLoan/informationList", paramMap)
                .withCallBack(new JsonCallBack<AuthenticationInfoBean>() {
                    @Override
                    public void onSuccess(AuthenticationInfoBean bean) {
                        // A null bean leaves the icons, gate and button exactly as they were.
                        if (bean != null) {
                            bindAuthenticationInfo(bean);
                        }
                    }

                    @Override
                    public void onError(AppException exception) {

                    }
                }.setReturnClass(AuthenticationInfoBean.class)).executeWithOption(this, true);
    }

    /**
     * For each step whose flag parseFlag accepts, the icon is set to the finished drawable; a
     * false flag leaves the current icon untouched rather than resetting it.
     */
    private void bindAuthenticationInfo(AuthenticationInfoBean bean) {
        tip = bean.getTip();
        if (parseFlag(bean.getIdentificationOr())) {
            ((ImageView) findViewById(R.id.authenticationInfoIvRealName)).setImageResource(
                    R.drawable.gx_ic_finish);
        }
        if (parseFlag(bean.getFaceRecognitionOr())) {
            ((ImageView) findViewById(R.id.authenticationInfoIvFace)).setImageResource(
                    R.drawable.gx_ic_finish);
        }
        if (parseFlag(bean.getBankCardNumberOr())) {
            ((ImageView) findViewById(R.id.authenticationInfoIvBankNumber)).setImageResource(
                    R.drawable.gx_ic_finish);
        }

        // Refreshed on every load, so finishing the loan info screen and coming back unlocks the
        // gated rows.
        loanInfoFilled = parseFlag(bean.getLoanInfoOr());
        if (parseFlag(bean.getLoanInfoOr())) {
            ((ImageView) findViewById(R.id.authenticationInfoIvLoanInfo)).setImageResource(
                    R.drawable.gx_ic_finish);
        }
        if (parseFlag(bean.getPersonalInfoOr())) {
            ((ImageView) findViewById(R.id.authenticationInfoIvBaseInfo)).setImageResource(
                    R.drawable.gx_ic_finish);
        }
        if (parseFlag(bean.getAssetInfoOr())) {
            ((ImageView) findViewById(R.id.authenticationInfoIvAssetsInfo)).setImageResource(
                    R.drawable.gx_ic_finish);
        }
        if (parseFlag(bean.getDebtSituationOr())){
            ((ImageView) findViewById(R.id.authenticationInfoIvLiabilitiesInfo)).setImageResource(
                    R.drawable.gx_ic_finish);
        }
        if (parseFlag(bean.getGuaranteeInfoOr())) {
            ((ImageView) findViewById(R.id.authenticationInfoIvSponsorUserInfo)).setImageResource(
                    R.drawable.gx_ic_finish);
        }
        // Only these five flags decide submission; asset, liability and guarantee info are not
        // required. Example: all five true with assets unfinished still enables the button.
        boolean isSubmit = parseFlag(bean.getIdentificationOr()) &&
                parseFlag(bean.getFaceRecognitionOr()) &&
                parseFlag(bean.getBankCardNumberOr()) &&
                parseFlag(bean.getLoanInfoOr()) &&
                parseFlag(bean.getPersonalInfoOr());
        submitButton.setEnabled(isSubmit);

        // Visible only when the show-guarantee flag is set; otherwise GONE, which also removes the
        // row's space from the layout.
        if (parseFlag(bean.getShowGuaranteeInfoOr())) {
            sponsorUserLayout.setVisibility(View.VISIBLE);
        } else {
            sponsorUserLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the loan info check because this is reached from the dialog, not from a gated row.
     */
    private void submitAudit() {
        if (!loanInfoFilled) {
            showToast("请先填写借款信息");
            return;
        }

        HashMap<String, Object> paramMap = new HashMap<>(2);
        // The checkbox state is sent as is, so an unchecked box still submits, with "0".
        paramMap.put("agreementOr", agreeCheckBox.isChecked() ? "1" : "0");
        new Request("/paidLoan/submitAudit", paramMap)
                .withCallBack(new JsonCallBack<AuthenticationInfoBean>() {
                    @Override
                    public void onSuccess(AuthenticationInfoBean bean) {
                        // The stack is cleared before the record screen is started from this
                        // activity.
                        ActivityManager.getInstance().finishAllActivity();
                        ActivitySkip.getInstance().startActivity(AuthenticationInfoActivity.this,
                                GXD_ApplyRecordActivity.class);
                    }

                    @Override
                    public void onError(AppException exception) {

                    }
                }.setReturnClass(AuthenticationInfoBean.class)).executeWithOption(this, true);
    }

    @Override
    protected void onViewClick(View view) {
        // The submit button opens the tips flow; each agreement text opens its page under the base
        // URL from HttpUtil.
        switch (view.getId()) {
            case R.id.authenticationInfoBtnSubmit:
                updateTitle();
                break;
            case R.id.authenticationInfoTvTrustZq:
                openWebPage(HttpUtil.getBaseUrl() + "/paidLoan/transferCreditAgreement");
                break;
            case R.id.authenticationInfoTvAgreementDB:
                openWebPage(HttpUtil.getBaseUrl() + "/paidLoan/entrustedGuaranteeAgreement");
                break;
            case R.id.authenticationInfoTvAgreementPG:
                openWebPage(HttpUtil.getBaseUrl() + "/paidLoan/trustAssessmentAgreement");
                break;
            case R.id.authenticationInfoTvInfoCheck:
                openWebPage(HttpUtil.getBaseUrl() + "/paidLoan/inquiryAuthorizationAgreement");
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.gx_title_authentication_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (tipsDialog != null) tipsDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps icons, loanInfoFilled and the submit state in step with
        // changes made on the child screens.
        loadAuthenticationInfo();
    }
}
