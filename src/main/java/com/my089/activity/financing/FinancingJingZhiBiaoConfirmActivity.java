/*
 * Shows the draft financing subject for the chosen category and publishes it after an optional
 * trade-password check. onCreate builds the views and then calls loadDraftSubject.
 * loadDraftSubject posts limitCategory, fills the five text views and sets noTransPwd from the
 * reply's transPwdFlag. The confirm button runs publishSubject, which sends the draft's id, the
 * hashed password and the flags. A successful publish opens a dialog that closes the earlier
 * financing screens. Server errors are routed to the risk helper, the electronic-signature dialog
 * or a toast.
 */
package com.my089.activity.financing;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.GetDraftSubjectEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.widgets.dialog.TipsDialog;

import java.util.HashMap;

public class FinancingJingZhiBiaoConfirmActivity extends BaseActivity {
    private final String		TAG						= FinancingJingZhiBiaoConfirmActivity.class.getSimpleName();

    private TextView            titleView;
    private TextView            repaymentTypeView;
    private TextView            termView;
    private TextView            amountView;
    private TextView            interestRateView;
    private EditText            passwordEdit;
    private Button              confirmButton;

    /**
     * Stays null until loadDraftSubject succeeds; publishSubject and the flag handling check it
     * for null before reading it.
     */
    private GetDraftSubjectEntity draftSubject            = null;

    /**
     * Read from the intent extra in initData, with 0 when absent; 200 and 210 pick the header
     * icon, and 210 also shows the contract links and sets the borrow-manage kind after a
     * successful publish.
     */
    private int                 limitCategory;
    /**
     * Defaults to true, so until the draft reply says otherwise the password is neither checked
     * nor sent.
     */
    private boolean             noTransPwd                = true;

    /**
     * Built by showElectronSignDialog and kept in a field so the submit and cancel handlers can
     * dismiss it.
     */
    private TipsDialog tipsDialog; // 电子签章的dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            setContentView(R.layout.layout_financingjingzhibiaoconfirm);
            
            initDataFor(this);
            initTopMenu(this);

            setStatusBarColor();
            
            // Sends limitCategory, which initData reads from the intent; if initData has not run
            // yet the request carries 0.
            loadDraftSubject();
        } catch (Exception e) {
            logger.error(TAG, logger.formatCrash("onCreate", e));
        }
    }

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText(getString(R.string.str_financing_confirmation));
        }
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            onBackClick();

            return false;
        }

        // Back is routed to onBackClick and returns false; every other key returns true.
        return true;
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.financing_confirm_jingzhibiao_title);
        repaymentTypeView = (TextView) findViewById(R.id.financing_confirm_repayment_type);
        termView = (TextView) findViewById(R.id.financing_confirm_time_jing);
        amountView = (TextView) findViewById(R.id.financing_confirm_money_jing);
        interestRateView = (TextView) findViewById(R.id.financing_confirm_rate_jing);

        passwordEdit = (EditText) findViewById(R.id.financing_confirm_psd);
        confirmButton = (Button) findViewById(R.id.btn_financing_confirm);
        confirmButton.setOnClickListener(this);

        limitCategory = getIntent().getIntExtra("bundle_key_financing_type", 0);
        // Only 200 and 210 change the icon; any other value keeps the layout's default image.
        if (limitCategory == 200) {
            ((ImageView) findViewById(R.id.financingConfirmImgType))
            .setImageDrawable(getResources().getDrawable(R.mipmap.financing_hx_loan));
        } else if (limitCategory == 210) {
            ((ImageView) findViewById(R.id.financingConfirmImgType))
            .setImageDrawable(getResources().getDrawable(R.mipmap.img_account_gong_icon));
            findViewById(R.id.financingLlContract).setVisibility(View.VISIBLE);
        }
        // These three links are always given click handlers, even when the contract row that holds
        // them stays hidden for categories other than 210.
        findViewById(R.id.financingTvLoanBook).setOnClickListener(this);
        findViewById(R.id.financingTvAgreementService).setOnClickListener(this);
        findViewById(R.id.financingTvAgreementKK).setOnClickListener(this);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
        case R.id.btn_financing_confirm:
            publishSubject();

            break;

            case R.id.financingTvLoanBook:
                // Each agreement page is HttpUtil's base URL plus a fixed path, opened through
                // openWebPage.
                openWebPage(HttpUtil.getBaseUrl() + "/paidLoan/loanContract");
                break;
            case R.id.financingTvAgreementService:
                openWebPage(HttpUtil.getBaseUrl() + "/paidLoan/intermediaryServiceAgreement");
                break;
            case R.id.financingTvAgreementKK:
                openWebPage(HttpUtil.getBaseUrl() + "/paidLoan/authorizedWithdrawingAgreement");
                break;
        }
    }

    private void loadDraftSubject() {
        // The map has capacity 1 because limit_category is its only entry.
        HashMap<String, Object> subject_id = new HashMap<>(1);
        subject_id.put("limit_category",limitCategory);
        Request request = new Request(Urls.getFinancingGetDraftSubject(), Request.RequestMethod.POST, subject_id);
        request.setCallBack(new JsonCallBack<GetDraftSubjectEntity>() {
            @Override
            public void onSuccess(GetDraftSubjectEntity data) {
                try {
                    draftSubject = data;

                    // A null body leaves the views and noTransPwd unchanged, but the confirm
                    // button below is still enabled.
                    if (draftSubject != null) {
                        titleView.setText(data.getTitle());
                        repaymentTypeView.setText(data.getFunding());
                        termView.setText(data.getTerm());
                        amountView.setText(data.getAmount());
                        interestRateView.setText(data.getInterest_rate());
                        
                        // When parseFlag returns true, the password row is hidden and
                        // validatePassword returns true without reading the field.
                        noTransPwd = parseFlag(data.getTransPwdFlag());
                        if (noTransPwd) {
                            findViewById(R.id.financing_ll_password).setVisibility(View.GONE);
                        }
                    }

                    confirmButton.setEnabled(true);

                } catch (Exception e) {
                    logger.error(TAG, logger.formatCrash(Urls.getFinancingGetDraftSubject() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException err) {
                // Only status-code errors get a dialog; any other error is ignored here. The
                // dialog's left button dismisses it and closes this screen, and the right button
                // does nothing.
                if (err.getEnumException().equals(AppException.EnumException.StatusCodeException)) {
                    CenterDialog cd = new CenterDialog(FinancingJingZhiBiaoConfirmActivity.this, new DialogOnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                            onBackClick();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {

                        }
                    },null);

                    cd.setup(cd, getString(R.string.str_title_tips), err.getExceptionMessage(), getString(R.string.str_iknow), null);
                    cd.show();
                }

            }
        }.setReturnClass(GetDraftSubjectEntity.class));

        request.executeInBackground(this);
    }

    /**
     * 交易密码验证
     */
    private boolean validatePassword() {

        // Returns true when no password is needed or the text passes both checks. Otherwise it
        // focuses the field, shows the matching error on it and returns false, which stops
        // publishSubject.
        if (noTransPwd) {
            return true;
        }

        int errorResId;
        // Read with spaces removed, so the same value that publishSubject later hashes is the one
        // checked here.
        String first_trans_pwd = Functions.getTextWithoutSpaces(passwordEdit);
        if (StringUtils.isEmpty(first_trans_pwd)) {
            errorResId = R.string.str_password_trade_error_null;
        } else if (!MatchUtil.isPasswordOld(first_trans_pwd, "^[A-Za-z0-9]+$")) {
            errorResId = R.string.str_password_trade_error_format;
        } else {
            return true;
        }

        passwordEdit.requestFocus();
        Functions.setEditTextError(this, passwordEdit, Functions.toWhiteHtml(getString(errorResId)));

        return false;
    }
    
    /**
     * Application instance used only to show toast messages from the publish error path.
     */
    private MyApplication app      = MyApplication.getInstance();
    private void publishSubject() {
        if (!validatePassword()) {
            return;
        }

        // params is a shared map on the base class, cleared here so keys left from an earlier
        // request are not sent again.
        params.clear();
        // Sends an empty string when the draft has not loaded or its id is empty.
        params.put("subject_id", draftSubject != null && !StringUtils.isEmpty(draftSubject.getSubject_id()) ? draftSubject.getSubject_id() : "");

        if (!noTransPwd){
            String strPwd = Functions.getTextWithoutSpaces(passwordEdit);
            // Only the MD5 hash of the space-stripped password is sent, with 32 passed as the
            // length argument.
            params.put("trans_pwd", MD5.md5(strPwd, 32));
        }

        if (draftSubject != null) {
            params.put("transPwdFlag", draftSubject.getTransPwdFlag());
        }

        params.put("limit_category",limitCategory);
        Request request = new Request(Urls.getFinancingPublishSubject(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onSuccess(PublicEntity data) {
                showSuccessDialog();
            }

            @Override
            public void onError(AppException err) {
                // Non-status errors are dropped. For status errors the risk helper gets the
                // message first, and a true result means it has handled it.
                if (err.getEnumException() == AppException.EnumException.StatusCodeException) {

                    if (FxHelper.handleRiskMessage(FinancingJingZhiBiaoConfirmActivity.this, err.getExceptionMessage())) {
                        return;
                    }
                    // A message containing this fixed text starts the electronic-signature flow;
                    // any other message becomes a toast.
                    if (err.getExceptionMessage().contains("已上线电子签名功能")) {
                        showElectronSignDialog();
                    } else {
                        app.showToastMessage(err.getExceptionMessage());
                    }

                }

            }
        }.setReturnClass(PublicEntity.class));
        request.disableCallback();
        request.executeInBackground(this);
    }

    private void showElectronSignDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_electron_sign, null);
        CheckBox checkBox_isAgreeElectronSign = (CheckBox) view.findViewById(R.id.checkBox_isAgreeElectronSign);
        TextView textView_ruler = (TextView) view.findViewById(R.id.textView_ruler);
        textView_ruler.setText(Html.fromHtml(getString(R.string.str_register_username_agree_eSign_pre) + "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>"));
        // Opens the signature protocol page without token, cookie sync or SSL, with zoom buttons
        // shown and a text size of -1. This differs from openWebPage, which syncs cookies and uses
        // SSL.
        textView_ruler.setOnClickListener(view1 -> {
            String web_url = HttpUtil.getBaseUrl() + "/home/electronicSignatureProtocol/";

            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", web_url);
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", false);
            bundle.putBoolean("BundleKey_web_is_ssl", false);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
        });
        Button button_submit = (Button) view.findViewById(R.id.button_submit);
        // Submit dismisses the dialog if it is showing and then posts the signature agreement.
        button_submit.setOnClickListener(view1 -> {
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            agreeElectronSignature();
        });
        Button button_cancel = (Button) view.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(view1 -> {
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
        });
        // Ticking the box makes submit clickable and swaps its background; unticking reverses
        // both.
        checkBox_isAgreeElectronSign.setOnCheckedChangeListener((compoundButton, b) -> {
            button_submit.setClickable(b);
            button_submit.setBackgroundResource(b ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
        });
        tipsDialog = new TipsDialog.Builder(this)
                .setCustomView(view)
                .setGravity(Gravity.CENTER)
                .setBackgroundResource(R.color.color_transparent)
                .create();
    }

    /**
     * 同意电子签名
     */
    private void agreeElectronSignature() {
        // Posts with no parameters to a fixed relative path; both callbacks are empty, so the
        // reply is not used.
        Request request = new Request("/home/agreeElectronicSignature/", Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onSuccess(PublicEntity data) {

            }

            @Override
            public void onError(AppException err) {

            }
        }.setReturnClass(PublicEntity.class));
        request.execute(this);
    }

    private void showSuccessDialog() {
        // Both buttons finish the same three earlier financing screens and this one. Only the left
        // button then opens borrowing management with index flag 2, adding kind "1" when
        // limitCategory is 210.
        CenterDialog cd = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog) {
                ActivityManager.getInstance().finishActivityByClass(FinancingBeginActivity.class);
                ActivityManager.getInstance().finishActivityByClass(FinancingInputReleaseActivity.class);
                ActivityManager.getInstance().finishActivityByClass(FinancingJingZhiBiaoActivity.class);
                ActivityManager.getInstance().finishActivity(FinancingJingZhiBiaoConfirmActivity.this);

                Bundle bundle = new Bundle();
                bundle.putInt("bundle_key_borrowManageIndex_flag", 2);

                if (limitCategory == 210) {
                    bundle.putString("bundle_key_gxdBorrowManageKind", "1");
                }

                ActivitySkip.getInstance().startActivity(FinancingJingZhiBiaoConfirmActivity.this, BorrowingmanageActivity.class, bundle);
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                ActivityManager.getInstance().finishActivityByClass(FinancingBeginActivity.class);
                ActivityManager.getInstance().finishActivityByClass(FinancingInputReleaseActivity.class);
                ActivityManager.getInstance().finishActivityByClass(FinancingJingZhiBiaoActivity.class);
                ActivityManager.getInstance().finishActivity(FinancingJingZhiBiaoConfirmActivity.this);

                dialog.dismiss();
            }
        },null);

        cd.setup(
                cd,
                getString(R.string.str_financing_success_title),
                getString(R.string.str_financing_success_label),
                getString(R.string.str_financing_success_left),
                getString(R.string.str_financing_success_right));
        cd.show();
    }

    /**
     * Opens the given URL in the web activity without a token, with cookie sync and SSL on.
     */
    public void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("BundleKey_web_url", url);
        bundle.putBoolean("BundleKey_web_is_token", false);
        bundle.putBoolean("BundleKey_web_is_synCookie", true);
        bundle.putBoolean("BundleKey_web_is_ssl", true);
        ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
    }

}
