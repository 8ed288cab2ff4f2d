/*
 * Confirms a first-time bank-card recharge with an SMS code. On creation it fills the screen from
 * values carried in bundleData, fetches the user's real-name details and asks the server for a
 * trade number. A returned trade number starts a countdown on the captcha button. Clicking that
 * button later either resends the SMS for the held trade or requests a new trade number, depending
 * on the recharge category. The confirm button posts the trade number with the typed code; on
 * success it opens the payment-success screen and finishes this one. The request methods share the
 * inherited params map, and tradeNo and timeCount carry state between callbacks.
 */
package com.my089.activity.chongzhi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.callback.StringCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountRechargeComPayEntity;
import com.my089.newnet.result.RealnameAuthenticationLookResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

public class FirstPayConfirmActivity extends BaseActivity {

    private final String logTag = FirstPayConfirmActivity.class.getSimpleName();

    // 控件
    private TextView bankText;
    private TextView bankAddressText;
    private TextView bankCardText;
    private TextView nameText;
    private TextView idCardText;
    private TextView amountTitleText;
    private TextView amountText;
    private TextView captchaExplainText;
    private XEditText captchaEditText;
    private Button captchaButton;
    private LinearLayout clauseLayout;
    private CheckBox clauseCheckBox;
    private TextView clauseLinkText;
    private Button confirmButton;



    // Bundle数据
    private String bankId = "";
    private String bankName = "";
    private String provinceId = "";
    private String provinceName = "";
    private String cityId = "";
    private String cityName = "";
    private String bankCard = "";
    private String amount = "";
    private String payFee = "";
    private String tel = "";
    /**
     * Trade number from the last successful requestTradeNo. Empty means none is held, which makes
     * the captcha button request a new one. It is cleared again when a trade-number request or an
     * SMS resend fails.
     */
    private String tradeNo = "";
    private String rechargeCate = "";
    private String realityPayAmount = "";
    /**
     * Countdown length in milliseconds: 61000 by default, set to 181000 when the category is "5",
     * and kept at that value for the rest of the screen's life.
     */
    private long captchaTimeout = 61 * 1000;
    /**
     * Sent as isLoanAccount with every request and passed on to the success screen; it stays "0"
     * unless bundleData supplies another value.
     */
    private String loanAccount = "0";

    // 计时器
    private TimeCount timeCount = null;

    /**
     * True only when the code equals the Pellavio xieyi pay type. An empty or null code gives false.
     */
    private boolean isPellavioXieyi(String rechargeCateCode){
        if(StringUtils.isEmpty(rechargeCateCode)){
            return false;
        }

        if(rechargeCateCode.equals(PayTypeEnum.PAY_TYPE_PELLAVIO_XIEYI.getPayType())){
            return true;
        }

        return false;
    }

    /**
     * Copies the recharge values out of bundleData into fields and renders them. Every missing key
     * becomes an empty string, except the loan flag, which becomes "0". The view fields written
     * here must already be bound by initData, or setText would hit null fields.
     */
    private void loadSavedState() {
        bankId = Prefs.getString(bundleData, "shared_pre_key_chongzhi_bank_id", "");
        bankName = Prefs.getString(bundleData, "shared_pre_key_chongzhi_bank_name", "");
        provinceId = Prefs.getString(bundleData, "shared_pre_key_chongzhi_province_id", "");
        provinceName = Prefs.getString(bundleData, "shared_pre_key_chongzhi_province_name", "");
        cityId = Prefs.getString(bundleData, "shared_pre_key_chongzhi_city_id", "");
        cityName = Prefs.getString(bundleData, "shared_pre_key_chongzhi_city_name", "");
        bankCard = Prefs.getString(bundleData, "shared_pre_key_chongzhi_bankcard", "");
        amount = Prefs.getString(bundleData, "shared_pre_key_chongzhi_amount", "");
        realityPayAmount = Prefs.getString(bundleData, "share_pre_key_pellavioXieyiPay_realityPayAmount", "");
        payFee = Prefs.getString(bundleData, "shared_pre_key_chongzhi_payFee", "");
        tel = Prefs.getString(bundleData, "shared_pre_key_chongzhi_tel", "");
        rechargeCate = Prefs.getString(bundleData, "shared_pre_key_recharge_cate", "");
        loanAccount = bundleData.getString("bundle_key_gxdAccountOr", "0");




        bankText.setText(bankName);

        // The address stays blank when no province is set; a province with an empty city still
        // gets both the province and city suffix strings.
        String bank_address = "";
        if (!StringUtils.isEmpty(provinceName)) {
            bank_address = provinceName + this.getString(R.string.str_province) + cityName + this.getString(R.string.str_city);
        }

        bankAddressText.setText(bank_address);

        bankCardText.setText(bankCard);

        String telShow = tel;
        if (!StringUtils.isEmpty(telShow)) {
            int length = telShow.length();
            // Keeps the first three and last four characters around four asterisks, so
            // "12345678901" (11 chars) becomes "123****8901". For lengths 4 to 6 the kept prefix
            // and suffix overlap, and numbers of three characters or fewer are shown unmasked.
            if (length > 3) {
                telShow = telShow.substring(0, 3) + "****" + telShow.substring(length - 4, length);
            }
        }
        captchaExplainText.setText(this.getString(R.string.str_chongzhi_pay_confirm_captcha_explain) + telShow);

        // The Pellavio xieyi type hides the agreement row and uses the second amount title.
        if(isPellavioXieyi(rechargeCate)){
            clauseLayout.setVisibility(View.GONE);
            amountTitleText.setText(this.getString(R.string.str_chongzhi_pay_amount_title2));
        } else {
            clauseLayout.setVisibility(View.VISIBLE);
            amountTitleText.setText(this.getString(R.string.str_chongzhi_pay_amount_title1));
        }
        // The screen shows realityPayAmount, while the trade request sends amount and payFee
        // instead.
        amountText.setText(realityPayAmount);
    }





    /**
     * 获取交易号请求方法
     */
    private void requestTradeNo() {
        // params is shared by every request method here, so it is cleared to drop keys left by an
        // earlier request, such as smsCode.
        params.clear();
        params.put("bankId", bankId);
        params.put("cardNo", bankCard);
        params.put("mobile", tel);
        params.put("cate", rechargeCate);
        params.put("amt", amount);
        params.put("payFee", payFee);
        params.put("isLoanAccount", loanAccount);
        Request request = new Request(Urls.getComPayBank(), Request.RequestMethod.POST, params);

        request.setCallBack(new JsonCallBack<AccountRechargeComPayEntity>() {
            @Override
            public void onError(final AppException exception) {
                // A failure leaves no trade number, so the next captcha click calls this method
                // again instead of resending.
                FirstPayConfirmActivity.this.tradeNo = "";
            }

            @Override
            public void onSuccess(AccountRechargeComPayEntity entity) {

                try {
                    // A null entity or a null trade number is ignored: tradeNo keeps its old value
                    // and no countdown starts.
                    if (entity != null && entity.getTradeNo() != null) {
                        tradeNo = entity.getTradeNo();
                        if(rechargeCate.equals("5")){
                            captchaTimeout = 181 * 1000;
                        }
                        // If a countdown is still running, startCaptchaCountdown only shows a
                        // repeat message, and the new trade number is kept without restarting the
                        // timer.
                        startCaptchaCountdown();
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.formatCrash(Urls.getChongzhiPayAdd() + " :: onSuccess", e));
                }

            }
        }.setReturnClass(AccountRechargeComPayEntity.class));
        request.executeInBackground(this);
    }

    /**
     * 短信验证码数据请求方法
     */
    private void submitSmsCode() {
        final String code = Functions.removeSpaces(captchaEditText.getTrimmedString());
        // Both checks run before any request. An empty code puts an error on the field and focuses
        // it; an unticked agreement box shows a message instead.
        if (StringUtils.isEmpty(code)) {
            captchaEditText.requestFocus();
            Functions.setEditTextError(this, captchaEditText,
                    Functions.toWhiteHtml(getString(R.string.str_captcha_error_null)));
            return;
        }

        if (!clauseCheckBox.isChecked()) {
            Functions.getMyApplication().showMessage(getString(R.string.str_chongzhi_pay_confirm_signed_clause_error));
            return;
        }

        params.clear();
        params.put("cate", rechargeCate);
        // tradeNo is sent as it is held and is not checked for emptiness here.
        params.put("tradeNo", tradeNo);
        params.put("smsCode", code);
        params.put("isLoanAccount", loanAccount);
        Request request = new Request(Urls.getComCheckPaySms(), Request.RequestMethod.POST, params);



        request.setCallBack(new StringCallBack<String>() {
            @Override
            public void onError(final AppException exception) {
                Functions.getMyApplication().showMessage(exception.getExceptionMessage());
            }

            @Override
            public void onSuccess(String response) {
                // The response body is not inspected; any success callback is treated as a
                // verified payment.
                try {
                    // The timer is cancelled before leaving so it no longer ticks against this
                    // activity's button.
                    resetCaptchaCountdown();

                    Bundle bundle = new Bundle();
                    bundle.putString("shared_pre_key_chongzhi_amount", amount);
                    bundle.putString("bundle_key_gxdAccountOr", loanAccount);
                    // The success screen receives the requested amount and the loan flag under the
                    // same keys this screen read them from.
                    ActivitySkip.getInstance().startActivity(FirstPayConfirmActivity.this, PaySuccessActivity.class, bundle);


                    ActivityManager.getInstance().finishActivity(FirstPayConfirmActivity.this);
                } catch (Exception e) {
                    logger.error(logTag, logger.formatCrash(Urls.getComCheckPaySms() + " :: onSuccess", e));
                }
            }
        });
        request.executeInBackground(this);


    }

    /*
     * 重发短信验证码
     */
    private void resendSmsCode() {
        // Asks the server to send the SMS again for the current trade number; unlike
        // requestTradeNo, it sends no card or amount data.
        params.clear();
        params.put("tradeNo", tradeNo);
        params.put("isLoanAccount", loanAccount);
        Request request = new Request(Urls.getComResendSMSCode(), Request.RequestMethod.POST, params);
        request.setCallBack(new StringCallBack<String>() {
            @Override
            public void onError(AppException exception) {
                try {
                    // On failure the trade number is dropped and the button is restored, so the
                    // next click falls back to requestTradeNo.
                    tradeNo = "";
                    resetCaptchaCountdown();
                } catch (Exception e) {
                    logger.error(logTag, logger.formatCrash(Urls.getChongzhiPayConfirmGetCaptcha() + " :: onFailure", e));
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    startCaptchaCountdown();
                } catch (Exception e) {
                    logger.error(logTag, logger.formatCrash(Urls.getChongzhiPayConfirmGetCaptcha() + " :: onSuccess", e));
                }
            }
        });
        request.executeInBackground(this);


    }


    /**
     * 加载用户实名认证数据请求方法
     */
    private void loadRealnameInfo() {
        // No parameters are sent. On error the name and ID fields simply keep whatever the layout
        // gave them.
        Request request = new Request(Urls.getRealnameAuthenticationLook(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<RealnameAuthenticationLookResult>() {
            @Override
            public void onError(final AppException exception) {
            }

            @Override
            public void onSuccess(RealnameAuthenticationLookResult result) {
                try {
                    nameText.setText(result.getName());
                    idCardText.setText(result.getCard_no());
                } catch (Exception e) {
                    logger.error(logTag, logger.formatCrash(Urls.getRealnameAuthenticationLook() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(RealnameAuthenticationLookResult.class));
        request.executeInBackground(this);


    }

    /**
     * 更新验证码倒计时
     */
    private void startCaptchaCountdown() {
        // Only one countdown may exist at a time; a second start while one runs shows a message
        // and changes nothing.
        if (timeCount != null) {
            Functions.getMyApplication().showMessage(getString(R.string.str_timecount_error_repeat));
            return;
        }
        // Counts down captchaTimeout in 1000 ms steps on captchaButton. The callbacks below do
        // nothing when the counter reports itself invalid.
        timeCount = new TimeCount(this, captchaButton, captchaTimeout, 1000L, true,
                true, new TimeCount.TimeCountCallbackInterface() {

                    @Override
                    public void onCountTick(boolean isValid, boolean isActivityAlive, long millisUntileFinished) {
                        if (!isValid) {
                            return;
                        }

                        if (!isActivityAlive) {
                            return;
                        }

                        try {
                            // Integer division drops the fraction, so 59500 ms remaining shows as
                            // the label followed by "59S".
                            String captcha = FirstPayConfirmActivity.this.getString(R.string.str_timecount_captcha_last)
                                    + millisUntileFinished / 1000 + "S";
                            captchaButton.setText(captcha);

                            // Disabling on every tick keeps the button unclickable until the
                            // countdown ends or is reset.
                            captchaButton.setEnabled(false);
                        } catch (Exception e) {
                            logger.error(logTag, logger.formatCrash("getTimecountCaptcha :: onTimeCountCallbackTick",
                                    e));
                        }
                    }

                    @Override
                    public void onCountFinished(boolean isValid, boolean isActivityAlive) {
                        if (!isValid) {
                            return;
                        }

                        try {
                            if (isActivityAlive) {
                                captchaButton.setEnabled(true);
                            }
                            // Reset runs even when the activity is gone, so that timeCount is
                            // cleared and a later start is allowed.
                            resetCaptchaCountdown();
                        } catch (Exception e) {
                            logger.error(logTag,
                                    logger.formatCrash("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
                        }
                    }

                });
        timeCount.start();
    }

    /**
     * Cancels any running countdown, clears timeCount, and restores the button's label and enabled
     * state; with no countdown running it only restores the button.
     */
    private void resetCaptchaCountdown() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        captchaButton.setEnabled(true);
        captchaButton.setText(getString(R.string.str_captcha));

    }

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText(getString(R.string.str_chongzhi_pay_confirm_title));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is routed to onBackClick so the countdown is cancelled before the activity
        // finishes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        bankText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_bank);
        bankAddressText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_signed_bank_address);
        bankCardText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_signed_bankcard);
        nameText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_signed_name);
        idCardText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_signed_idcard);
        amountTitleText = (TextView)findViewById(R.id.txt_chongzhi_pay_confirm_amount_title);
        amountText = (TextView)findViewById(R.id.txt_chongzhi_pay_confirm_amount);
        captchaExplainText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_captcha_explain);
        captchaEditText = (XEditText) findViewById(R.id.editTxt_chongzhi_pay_confirm_captcha);
        captchaButton = (Button)findViewById(R.id.btn_chongzhi_pay_confirm_captcha_get);
        clauseLayout = (LinearLayout)findViewById(R.id.linLayout_chongzhi_pay_confirm_clause);
        clauseCheckBox = (CheckBox)findViewById(R.id.checkBox_chongzhi_pay_confirm_clause);
        clauseLinkText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_clause_xy);
        confirmButton = (Button)findViewById(R.id.btn_chongzhi_pay_confirm_ok);



        captchaButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


        // Colours the characters at indexes 2 through 10 of the layout's agreement text blue;
        // SpannableStringBuilder.setSpan throws if that text is shorter than 11 characters.
        SpannableStringBuilder style = new SpannableStringBuilder(clauseLinkText.getText());
        style.setSpan(new ForegroundColorSpan(Color.BLUE), 2, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseLinkText.setText(style);

        clauseLinkText.setOnClickListener(this);
    }

    @Override
    protected void onBackClick() {
        // Cancelling first stops the timer from touching the button after the activity is
        // finished.
        resetCaptchaCountdown();
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            if (v.getId() == R.id.btn_chongzhi_pay_confirm_captcha_get) {
               // Without a trade number there is nothing to resend, so a new trade is requested.
               if(StringUtils.isEmpty(tradeNo)){
                   requestTradeNo();
                   return;
               }
               // For category "5", the held trade's SMS is resent with the longer 181000 ms
               // countdown; other categories request a whole new trade number instead.
               if(rechargeCate.equals("5")){
                   captchaTimeout = 181 * 1000;
                   resendSmsCode();
               } else {
                   requestTradeNo();
               }

                return;

            }

            if (v.getId() == R.id.btn_chongzhi_pay_confirm_ok) {
                submitSmsCode();
                return;
            }

            if (v.getId() == R.id.txt_chongzhi_pay_confirm_clause_xy) {
                // The agreement page opens in the web view without a token, cookie sync or SSL
                // flag, and with zoom buttons shown.
                String url = Urls.getApiBaseUrl(true) + Urls.getChongzhiPayConfirmClause();

                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_web_url", url);
                bundle.putBoolean("BundleKey_web_is_token", false);
                bundle.putBoolean("BundleKey_web_is_synCookie", false);
                bundle.putBoolean("BundleKey_web_is_ssl", false);
                bundle.putBoolean("BundleKey_web_is_showZoomButton", true);


                ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
                return;
            }

        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onClickView", e));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in this sequence is logged and the remaining steps are skipped, so a
        // failure while loading the saved state also stops both requests.
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            this.setContentView(R.layout.layout_payconfirm_first);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();

            // Bundle数据
            loadSavedState();
            loadRealnameInfo();
            // requestTradeNo sends the fields loaded just above, so it has to run after them. On
            // success it starts the captcha countdown without any click.
            requestTradeNo();


        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onCreate", e));
        }

    }
}
