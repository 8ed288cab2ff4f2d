/*
 * Drives the SMS-confirmed recharge screen: it reads card, amount and channel details from the
 * launch extras, fills the views, and asks the server for a trade number as soon as it opens. A
 * successful trade-number reply starts a countdown on the captcha button. Later button presses
 * either resend the code for the same trade (channel code 5) or request a fresh trade number.
 * tradeNo and timeCount are the shared state: tradeNo links the request, resend and verify calls,
 * and a non-null timeCount means a countdown is running. Submitting the entered code with tradeNo
 * stops the countdown, opens PaySuccessActivity and closes this screen.
 */
package com.my089.activity.chongzhi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

/**
 * 支付确认
 */
public class PayConfirmNormalActivity extends BaseActivity
{
    // 日志标记
    private final String logTag = PayConfirmNormalActivity.class.getSimpleName();

    // ===================声明变量===============================================

    private ImageView bankIconImage;             // 银行卡图标
    private TextView bankNameText;               // 银行卡名称
    private TextView bankCardEndText;            // 银行卡尾数文本
    private TextView amountTitleText;            // 金额标题文本
    private TextView amountText;                 // 金额
    private TextView captchaExplainText;         // 验证码说明
    private XEditText captchaEditText;           // 验证码编辑框
    private Button captchaButton;                // 验证码按钮
    private LinearLayout clauseLayout;           // 协议布局
    private CheckBox clauseCheckBox;             // 协议选择框
    private TextView clauseTextView;             // 协议文本
    private Button okButton;                     // 确定按钮

    /**
     * These strings start empty and are replaced from the launch extras in loadSavedData, each
     * falling back to an empty string when its key is absent.
     */
    private String bankId = "";                  // 银行Id
    private String bankName = "";                // 银行名称
    private String provinceId = "";              // 省份Id
    private String provinceName = "";            // 省份名称
    private String cityId = "";                  // 城市Id
    private String cityName = "";                // 城市名称
    private String bankCardNo = "";              // 银行卡号
    private String amount = "";                  // 充值金额
    private String payFee = "";                  // 手续费
    private String mobile = "";                  // 手机号码
    /**
     * Compared against PayTypeEnum codes to choose the clause display, the countdown length and
     * whether a captcha click resends or opens a new trade.
     */
    private String rechargeCate = "";            // 充值渠道：1=连连;2=易 支 付;4=宝付;5=富友;80=宝付协议支付

    private String realAmount = "";              // 实际支付金额
    /**
     * Empty means no trade is open. requestTradeNo fills it on success and clears it on error, and
     * resendSmsCode clears it on error, so the next captcha click requests a new one.
     */
    private String tradeNo = "";                 // 交易号
    /**
     * Total countdown handed to TimeCount; it is raised to 181000 for PAY_TYPE_FUYOU and never set
     * back while this screen lives.
     */
    private long countdownMillis = 61000L;       // 发送验证码成功后进入 61秒 读秒状态, 富友是: 181000L
    /**
     * Read from extras in onCreate, sent with every request and passed on to PaySuccessActivity.
     */
    private String loanAccountFlag = "0";        // 是否共信贷账户标识

    /**
     * Non-null exactly while a countdown runs: startCountdown refuses to build a second one, and
     * stopCountdown cancels and clears it.
     */
    private TimeCount timeCount = null;          // 倒计时验证码对象

    /**
     * 是否为宝付协议支付
     */
    private boolean isPellavioAgreement(String rechargeCate)
    {
        // The isEmpty check comes first, so an empty channel is treated as not being the agreement
        // type.
        return !StringUtils.isEmpty(rechargeCate) && rechargeCate.equals(PayTypeEnum.PAY_TYPE_PELLAVIO_XIEYI.getPayType());
    }

    /**
     * 加载保存的数据
     */
    private void loadSavedData()
    {
        try
        {
            // Clearing tradeNo here means the requestTradeNo call that follows in onCreate starts
            // from no open trade.
            tradeNo = "";
            rechargeCate = functions.getBundleString(extras, "shared_pre_key_recharge_cate", "");

            bankId = functions.getBundleString(extras, "shared_pre_key_chongzhi_bank_id", "");
            bankName = functions.getBundleString(extras, "shared_pre_key_chongzhi_bank_name", "");

            provinceId = functions.getBundleString(extras, "shared_pre_key_chongzhi_province_id", "");
            provinceName = functions.getBundleString(extras, "shared_pre_key_chongzhi_province_name", "");

            cityId = functions.getBundleString(extras, "shared_pre_key_chongzhi_city_id", "");
            cityName = functions.getBundleString(extras, "shared_pre_key_chongzhi_city_name", "");

            bankCardNo = functions.getBundleString(extras, "shared_pre_key_chongzhi_bankcard", "");
            amount = functions.getBundleString(extras, "shared_pre_key_chongzhi_amount", "");

            // The displayed amount comes from this key, not from amount; amount is the value sent
            // to the server in requestTradeNo.
            realAmount = functions.getBundleString(extras, "share_pre_key_pellavioXieyiPay_realityPayAmount", "");
            payFee = functions.getBundleString(extras, "shared_pre_key_chongzhi_payFee", "");

            mobile = functions.getBundleString(extras, "shared_pre_key_chongzhi_tel", "");

            // A resource id of 0 means no logo was passed, so the icon is hidden instead of set.
            int resid = functions.getBundleInt(extras, "shared_pre_key_bankcard_logo", 0);
            if (resid == 0)
            {
                bankIconImage.setVisibility(View.GONE);
            }
            else
            {
                bankIconImage.setImageResource(resid);
            }

            bankNameText.setText(bankName);

            int len = bankCardNo.length();
            // Only the last four characters are shown, e.g. 6222020000001234 gives a suffix of
            // 1234; a number of four or fewer characters leaves the text view as laid out.
            if (len > 4)
            {
                String endStr = bankCardNo.substring(len - 4, len);
                bankCardEndText.setText(getString(R.string.str_chongzhi_pay_bank_suffix) + endStr);
            }

            String tempmobile = mobile;
            if (!StringUtils.isEmpty(tempmobile))
            {
                int strLen = tempmobile.length();
                if (strLen > 3)
                {
                    // Masks the middle of the number, e.g. 13812345678 becomes 138****5678; a
                    // number of three or fewer characters is shown unmasked.
                    tempmobile = tempmobile.substring(0, 3) + "****" + tempmobile.substring(strLen - 4, strLen);
                }
            }
            captchaExplainText.setText(getString(R.string.str_chongzhi_pay_confirm_captcha_explain) + tempmobile);

            // The agreement channel hides the clause row and uses the second amount title, and
            // submitSmsCode likewise skips the checkbox test for it, so the two must stay in step.
            if (isPellavioAgreement(rechargeCate))
            {
                // 宝付协议支付不显示协议
                clauseLayout.setVisibility(View.GONE);
                amountTitleText.setText(getString(R.string.str_chongzhi_pay_amount_title2));
            }
            else
            {
                clauseLayout.setVisibility(View.VISIBLE);
                amountTitleText.setText(getString(R.string.str_chongzhi_pay_amount_title1));
            }
            amountText.setText(realAmount);
        }
        catch (Exception e)
        {
            // Any failure while filling views is only logged, leaving the remaining views at their
            // layout defaults.
            logger.e(logTag, logger.buildErrorMessage("initData", e));
        }
    }

    /**
     * 请求交易号
     */
    private void requestTradeNo()
    {
        // params is shared with the other request builders, so it is cleared first to drop keys
        // from an earlier call, such as smsCode.
        params.clear();
        params.put("bankId", bankId);
        params.put("cardNo", bankCardNo);
        params.put("mobile", mobile);
        params.put("cate", rechargeCate);
        params.put("amt", amount);
        params.put("payFee", payFee);
        params.put("isLoanAccount", loanAccountFlag);

        Request request = new Request(Urls.getComPayBank(), Request.RequestMethod.POST, params);
        // The reply is parsed into AccountRechargeComPayEntity through setEntityClass, and only
        // its trade number is used.
        request.setCallback(new JsonCallBack<AccountRechargeComPayEntity>()
        {

            @Override
            public void onSuccess(AccountRechargeComPayEntity response)
            {
                try
                {
                    // A reply without a trade number leaves tradeNo unchanged and starts no
                    // countdown, so the button stays enabled for another try.
                    if (null != response && null != response.getTradeNo())
                    {
                        tradeNo = response.getTradeNo();

                        // 富友特殊处理读秒
                        if (rechargeCate.equals(PayTypeEnum.PAY_TYPE_FUYOU.getPayType()))
                        {
                            // Set before startCountdown, because the TimeCount is built with the
                            // value current at that moment.
                            countdownMillis = 181000L;
                        }

                        // 开始读秒
                        startCountdown();
                    }
                }
                catch (Exception e)
                {
                    logger.e(logTag, logger.buildErrorMessage(Urls.getChongzhiPayAdd() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException error)
            {
                // Clearing tradeNo makes the next captcha click call requestTradeNo again.
                tradeNo = "";
            }
        }.setEntityClass(AccountRechargeComPayEntity.class));
        request.execute(this);
    }

    /**
     * 提交短信验证码
     */
    private void submitSmsCode()
    {
        // Spaces are removed after trimming, so a code typed as 12 34 56 is sent as 123456. An
        // empty result marks the field with an error and sends nothing.
        String smsCode = Functions.removeSpaces(captchaEditText.getTrimmedString());
        if (StringUtils.isEmpty(smsCode))
        {
            captchaEditText.requestFocus();
            Functions.setEditTextError(this, captchaEditText, Functions.toErrorText(getString(R.string.str_captcha_error_null)));
            return;
        }
        // 如果不是宝付协议充值，需要判断是否勾选协议
        if (!isPellavioAgreement(rechargeCate) && !clauseCheckBox.isChecked())
        {
            // Reached only for non-agreement channels whose clause box is unchecked; no request is
            // sent.
            Functions.getInstance().showToast(getString(R.string.str_chongzhi_pay_confirm_signed_clause_error));
            return;
        }

        params.clear();
        params.put("cate", rechargeCate);// 充值渠道：1=连连;2=易 支 付;4=宝付;5=富友;80=宝付协议支付
        params.put("tradeNo", tradeNo);
        params.put("smsCode", smsCode);
        params.put("isLoanAccount", loanAccountFlag);

        // Any string reply counts as success, and its body is not read.
        Request request = new Request(Urls.getComCheckPaySms(), Request.RequestMethod.POST, params);
        request.setCallback(new StringCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    // 停止读秒
                    stopCountdown();

                    // Only the amount and the loan account flag are forwarded, under the same keys
                    // PaySuccessActivity reads.
                    Bundle bundle = new Bundle();
                    bundle.putString("shared_pre_key_chongzhi_amount", amount);
                    bundle.putString("bundle_key_gxdAccountOr", loanAccountFlag);
                    // The success page is started before this activity is finished, so it takes
                    // this screen's place.
                    ActivitySkip.getInstance().startActivity(PayConfirmNormalActivity.this, PaySuccessActivity.class, bundle);

                    // 关闭当前页面
                    ActivityManager.getInstance().finishActivity(PayConfirmNormalActivity.this);
                }
                catch (Exception e)
                {
                    logger.e(logTag, logger.buildErrorMessage(Urls.getComCheckPaySms() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException error)
            {
                // On failure the countdown keeps running and tradeNo is kept, so the user can
                // retype the code for the same trade.
                Functions.getInstance().showToast(error.getExceptionMessage());
            }
        });
        request.execute(this);
    }

    /**
     * 重发验证码（富友）
     */
    private void resendSmsCode()
    {
        params.clear();
        // A resend reuses the current tradeNo instead of opening a new trade. Only onClickView
        // calls this, and only for PAY_TYPE_FUYOU with a non-empty tradeNo.
        params.put("tradeNo", tradeNo);
        params.put("isLoanAccount", loanAccountFlag);

        Request request = new Request(Urls.getComResendSMSCode(), Request.RequestMethod.POST, params);
        request.setCallback(new StringCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    // Uses countdownMillis, which onClickView set to 181000 just before calling
                    // resendSmsCode.
                    startCountdown();
                }
                catch (Exception e)
                {
                    logger.e(logTag, logger.buildErrorMessage(Urls.getComResendSMSCode() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException error)
            {
                // A failed resend ends any countdown and clears tradeNo, so the next click starts
                // over with requestTradeNo.
                try
                {
                    // 停止读秒
                    stopCountdown();

                    // 重置
                    tradeNo = "";
                }
                catch (Exception e)
                {
                    logger.e(logTag, logger.buildErrorMessage(Urls.getComResendSMSCode() + " :: onFailure", e));
                }
            }
        });
        request.execute(this);
    }

    /**
     * 开始读秒计数
     */
    private void startCountdown()
    {
        // A running countdown is never restarted; a toast is shown instead.
        if (null != timeCount)
        {
            Functions.getInstance().showToast(getString(R.string.str_timecount_error_repeat));
            return;
        }

        // countdownMillis is read when the TimeCount is built, so a later change affects only the
        // next countdown.
        timeCount = new TimeCount(this, captchaButton, countdownMillis, 1000, true, true, new TimeCount.TimeCountCallbackInterface()
        {
            @Override
            public void onCountTick(boolean running, boolean onlyiSmsType, long millisUntilFinished)
            {
                // Ticks reported with running false change nothing.
                if (!running)
                {
                    return;
                }
                try
                {
                    if (onlyiSmsType)
                    {
                        // Seconds left come from integer division, e.g. 59400 ms shows as 59S.
                        // Each tick leaves the button disabled, so it cannot be pressed
                        // mid-countdown.
                        String buttonText = getString(R.string.str_timecount_captcha_last) + (millisUntilFinished / 1000) + "S";
                        captchaButton.setEnabled(true);
                        captchaButton.setText(buttonText);
                        captchaButton.setEnabled(false);
                    }
                }
                catch (Exception e)
                {
                    logger.e(logTag, logger.buildErrorMessage("getTimecountCaptcha :: onTimeCountCallbackTick", e));
                }
            }

            @Override
            public void onCountFinished(boolean running, boolean onlyiSmsType)
            {
                if (!running)
                {
                    return;
                }
                try
                {
                    // When the countdown ends, stopCountdown clears timeCount so a new countdown
                    // can start, and it restores the button label.
                    if (onlyiSmsType)
                    {
                        captchaButton.setEnabled(true);
                    }
                    // 停止读秒
                    stopCountdown();
                }
                catch (Exception e)
                {
                    logger.e(logTag, logger.buildErrorMessage("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
                }
            }
        });
        timeCount.start();
    }

    /**
     * 停止读秒
     */
    private void stopCountdown()
    {
        // With no countdown running, only the button is reset, so callers such as onBackClick need
        // not check first.
        if (null != timeCount)
        {
            timeCount.cancel();
            timeCount = null;
        }
        // The button is re-enabled and relabelled in every case, undoing the disabled state and
        // the seconds text set by the tick callback.
        captchaButton.setEnabled(true);
        captchaButton.setText(getString(R.string.str_captcha));
    }

    @Override
    protected void initViews()
    {
        if (null != titleText)
        {
            titleText.setText(getString(R.string.str_chongzhi_pay_confirm_title));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event)
    {
        // Back is routed to onBackClick so the countdown is stopped before leaving. The method
        // returns false for back and true for any other key.
        boolean isAction = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            isAction = false;
            onBackClick();
        }
        return isAction;
    }

    @Override
    protected void initData()
    {
        try
        {
            bankIconImage = (ImageView) findViewById(R.id.img_bankcard_icon);
            bankNameText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_bank);
            bankCardEndText = (TextView) findViewById(R.id.txt_bankcard_end);
            amountTitleText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_amount_title);
            amountText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_amount);
            captchaExplainText = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_captcha_explain);
            captchaEditText = (XEditText) findViewById(R.id.editTxt_chongzhi_pay_confirm_captcha);
            captchaButton = (Button) findViewById(R.id.btn_chongzhi_pay_confirm_captcha_get);
            clauseLayout = (LinearLayout) findViewById(R.id.linLayout_chongzhi_pay_confirm_clause);
            clauseCheckBox = (CheckBox) findViewById(R.id.checkBox_chongzhi_pay_confirm_clause);
            clauseTextView = (TextView) findViewById(R.id.txt_chongzhi_pay_confirm_clause_xy);
            okButton = (Button) findViewById(R.id.btn_chongzhi_pay_confirm_ok);

            // Both buttons and the clause text use this activity as listener, and onClickView
            // tells them apart by view id.
            captchaButton.setOnClickListener(this);
            okButton.setOnClickListener(this);

            // 协议名称标为蓝色
            CharSequence clause_str_auth = clauseTextView.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(clause_str_auth);
            // Characters 2 to 10 of the clause text are coloured blue. The text must have at least
            // 11 characters; otherwise setSpan throws, the catch logs it and the clause text gets
            // no click listener.
            style.setSpan(new ForegroundColorSpan(Color.BLUE), 2, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clauseTextView.setText(style);
            clauseTextView.setOnClickListener(this);
        }
        catch (Exception e)
        {
            logger.e(logTag, logger.buildErrorMessage("getOtherWidgets", e));
        }
    }

    @Override
    protected void onBackClick()
    {
        stopCountdown();
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View v)
    {
        try
        {
            if (v.getId() == R.id.btn_chongzhi_pay_confirm_captcha_get)
            {
                // 交易号为空时获取交易号
                if (StringUtils.isEmpty(tradeNo))
                {
                    // No trade is open, whether at start, after an error or after a failed resend,
                    // so one is requested instead of a resend.
                    requestTradeNo();
                    return;
                }

                // With a trade open, channel 5 resends the code for the same trade. Every other
                // channel opens a new trade, which restarts the countdown on success.
                if (rechargeCate.equals(PayTypeEnum.PAY_TYPE_FUYOU.getPayType()))
                {
                    // Set here as well as in requestTradeNo so that a resend also runs the longer
                    // countdown.
                    countdownMillis = 181000L;
                    resendSmsCode();
                }
                else
                {
                    // 其他充值渠道重新获取交易号
                    requestTradeNo();
                }
            }
            else if (v.getId() == R.id.btn_chongzhi_pay_confirm_ok)
            {
                submitSmsCode();
            }
            else if (R.id.txt_chongzhi_pay_confirm_clause_xy == v.getId())
            {
                // The clause page is the API base URL plus the clause path, shown in the web view
                // activity.
                String webUrl = Urls.getApiBaseUrl(true) + Urls.getChongzhiPayConfirmClause();
                // web地址等参数的bundle
                Bundle web_bundle = new Bundle();
                web_bundle.putString("BundleKey_web_url", webUrl);
                // 是否需要拼接token信息
                web_bundle.putBoolean("BundleKey_web_is_token", false);
                // 是否需要同步token到cookie中
                web_bundle.putBoolean("BundleKey_web_is_synCookie", false);
                // 是否需要使用ssl
                web_bundle.putBoolean("BundleKey_web_is_ssl", false);
                // 是否需要显示放大和缩小按钮
                web_bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                ActivitySkip.getInstance().startActivity(PayConfirmNormalActivity.this, CordovaWebViewActivity.class, web_bundle);
            }
        }
        catch (Exception e)
        {
            logger.e(logTag, logger.buildErrorMessage("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);

            ActivityManager.getInstance().addActivity(this);
            // The layout is set before the setup calls and loadSavedData, since they look up and
            // write to views in it.
            setContentView(R.layout.layout_pay_confirm);

            // Read directly from extras rather than through getBundleString, with 0 as the
            // default.
            loanAccountFlag = extras.getString("bundle_key_gxdAccountOr", "0");

            // 标题, 状态栏, 顶部栏设置
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();

            // 读取初始数据
            loadSavedData();

            // 获取交易号
            requestTradeNo();
        }
        catch (Exception e)
        {
            // Start-up failures are only logged, so the screen can stay open without a trade
            // number; a captcha click then requests one.
            logger.e(logTag, logger.buildErrorMessage("onCreate", e));
        }
    }
}
