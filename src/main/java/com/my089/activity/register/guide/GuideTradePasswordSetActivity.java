/*
 * Lets a user set a trade password, optionally confirmed by an SMS or voice captcha, then routes
 * to the account tab or closes the registration screens. onCreate reads the newbie-task flag,
 * inflates the layout and asks the server whether phone verification is needed; a nonzero
 * is_verify_phone reveals the SMS captcha row. Each captcha button first validates both password
 * fields, then starts a 90-second countdown and requests a code, whose verifi_id is kept in
 * captchaResult. Only one countdown may run at a time, and the voice option appears after an SMS
 * countdown ends. Submission validates again and sends the hashed password with the captcha.
 */
package com.my089.activity.register.guide;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gesturepassword.GesturePasswordSetActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.register.registerFlow.RegisterActivityPassword;
import com.my089.activity.register.registerFlow.RegisterActivityPhone;
import com.my089.activity.register.registerFlow.RegisterActivityUsername;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountIsCanSetTradePasswordResult;
import com.my089.newnet.result.TradePasswordSetGetCaptchaResult;
import com.my089.newnet.result.TradePasswordSetResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

/**
 * 设置交易密码页面
 *
 */
public class GuideTradePasswordSetActivity extends BaseActivity {
    private final String tag = GuideTradePasswordSetActivity.class.getSimpleName();

    /*** 控件 ***/
    // 设置交易密码
    private XEditText passwordInput;
    private LinearLayout passwordErrorLayout;
    private TextView passwordErrorText;
    private XEditText passwordConfirmInput;
    private LinearLayout confirmErrorLayout;
    private TextView confirmErrorText;

    // 验证码
    private LinearLayout captchaLayout;
    private EditText captchaInput;
    private Button captchaButton;

    // 语音验证码
    private RelativeLayout speechCaptchaLayout;
    private Button speechCaptchaButton;
    private CheckBox remarkCheckBox;

    private Button okButton;
    private TextView notVerifyText;

    /*** 活动数据 ***/
    // 关联对象
    private AccountIsCanSetTradePasswordResult canSetResult = null; // 验证信息
    /**
     * Holds the last captcha response; its verifi_id is sent with the password only when
     * verification is required.
     */
    private TradePasswordSetGetCaptchaResult captchaResult = null; // 验证码返回信息

    /**
     * True only when the extras carry bundle_key_from_xinshou_task_flag set to true; it decides
     * which screens are closed after success or skipping.
     */
    private boolean fromNewbieTask = false; // 是否来自新手任务

    // 验证码计时器
    private TimeCount captchaTimer = null;
    private TimeCount speechCaptchaTimer = null;


    /**
     * 设置语音验证码可见性
     *
     * @param visibility 可见性类型
     */
    private void setSpeechCaptchaVisibility(int visibility) {
        // The voice button row and the remark checkbox are always shown or hidden together.
        speechCaptchaLayout.setVisibility(visibility);
        remarkCheckBox.setVisibility(visibility);
    }

    /**
     * 设置验证码可见性
     *
     * @param visibility 可见性类型
     * @param withSpeechCaptcha 是否同时设置语音验证码可见性
     */
    private void setCaptchaVisibility(int visibility, boolean withSpeechCaptcha) {
        captchaLayout.setVisibility(visibility);

        // checkCanSetTradePassword passes false, so only the SMS row appears at first; the SMS
        // countdown reveals the voice row later.
        if (withSpeechCaptcha)
            setSpeechCaptchaVisibility(visibility);
    }

    /**
     * 请求验证码
     *
     * @param sendSms 短信验证码, true-短信验证码
     */
    private void requestCaptcha(final boolean sendSms) {
        this.captchaInput.getText().toString().trim();

        // 生成参数
        this.params.clear();
        // send_cate selects the channel: "0" for an SMS code and "10" for a voice code, so
        // requestCaptcha(false) sends send_cate=10.
        this.params.put("send_cate", sendSms ? "0" : "10");
        // 发送请求
        Request request = new Request(Urls.getTradePasswordSetGetCaptcha(), Request.RequestMethod.POST, this.params);
        request.setCallBack(new JsonCallBack<TradePasswordSetGetCaptchaResult>() {
            @Override
            public void onSuccess(TradePasswordSetGetCaptchaResult result) {
                // A null result keeps any earlier captchaResult in place.
                if (result == null)
                    return;

                // Stored for submitTradePassword, which reads its verifi_id.
                captchaResult = result;
            }

            @Override
            public void onError(AppException exception) {
                // A failed request cancels both countdowns and re-enables both buttons, so the
                // user can ask again at once.
                resetCaptchaButtons();
            }
        }.setReturnClass(TradePasswordSetGetCaptchaResult.class));
        request.executeInBackground(this);
    }

    /**
     * 绑定TextWatcher
     */
    private void bindTextWatchers() {
        // 密码输入监听
        XEditText.OnXTextChangeListener passwordTextChangedListener = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 计数开始
                TimeoutTimer.getInstance().startTimeout(GuideTradePasswordSetActivity.this);

                validatePassword();
            }
        };
        this.passwordInput.setOnXTextChangeListener(passwordTextChangedListener);

        // 确认密码输入监听
        XEditText.OnXTextChangeListener passwordConfirmTextChangedListener = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 计时开始
                TimeoutTimer.getInstance().startTimeout(GuideTradePasswordSetActivity.this);

                // Only the confirm field is checked here; editing the first field does not refresh
                // the confirm error until this field changes or a button re-validates.
                validatePasswordConfirm();
            }
        };
        this.passwordConfirmInput.setOnXTextChangeListener(passwordConfirmTextChangedListener);
    }

    /**
     * 开始短信验证码计时
     */
    private void startCaptchaTimer() {

        /*** 校验 ***/
        // 密码校验
        if (!validatePassword())
            return;

        // Both fields must pass before a code is requested. Each check shows its own error and
        // focuses the failing field.
        if (!validatePasswordConfirm())
            return;

        // 是否已初始化
        if (this.captchaTimer != null || this.speechCaptchaTimer != null) {
            // 操作频繁校验
            this.helper.showToast(this.getString(R.string.str_timecount_error_repeat));
            // Either countdown still running means a code was just requested, so the tap only
            // shows the repeat warning.
            return;
        }

        /*** 计时开始 ***/
        // 初始化timer
        this.captchaTimer = new TimeCount(this, this.captchaButton, 90 * 1000, 1000, true, true, new TimeCount.TimeCountCallbackInterface() {
            // The countdown lasts 90 * 1000 = 90000 ms with a tick every 1000 ms. This callback
            // ignores events whose itemIsCaptchaButton is false, so only SMS-button events are
            // handled.
            @Override
            public void onCountFinished(boolean itemIsCaptchaButton, boolean showNotification) {
                // 拦截语音验证码请求
                if (!itemIsCaptchaButton)
                    return;

                // cancelCaptchaTimer nulls the field so a new request is allowed, and it resets
                // both button labels. The retry text set just after then replaces the SMS default
                // label.
                try {
                    // 释放已启动计时
                    cancelCaptchaTimer();

                    // The buttons change only when showNotification is true, but the voice row
                    // below is revealed in either case.
                    if (showNotification) {
                        captchaButton.setEnabled(true);
                        captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));

                        // 启动语音验证码
                        speechCaptchaButton.setEnabled(true);
                    }

                    // 设置语音验证码可见性
                    setSpeechCaptchaVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    logger.e(tag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackFinish", ex));
                }
            }

            @Override
            public void onCountTick(boolean itemIsCaptchaButton, boolean showNotification, long millisUntilFinished) {
                // 拦截语音验证码请求
                if (!itemIsCaptchaButton)
                    return;

                try {
                    if (showNotification) {
                        // The label shows whole seconds left: with 45300 ms remaining, 45300 /
                        // 1000 = 45, giving the prefix followed by 45S.
                        String valueText = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000 + "S";
                        captchaButton.setEnabled(true);
                        captchaButton.setText(valueText);
                        // The SMS button is left disabled on every tick and the voice button with
                        // it, so neither can start a request until this countdown finishes.
                        captchaButton.setEnabled(false);

                        // 禁用语音验证码
                        speechCaptchaButton.setEnabled(false);
                    }
                } catch (Exception ex) {
                    logger.e(tag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackTick", ex));
                }
            }
        });

        // 启动计时
        this.captchaTimer.start();

        // 请求验证码
        requestCaptcha(true);
    }

    /**
     * 停止短信验证码计时
     */
    private void cancelCaptchaTimer() {
        // Does nothing to the timer when none is running. It always resets both button labels, so
        // calling it during a voice countdown also clears the voice label.
        if (this.captchaTimer != null) {
            this.captchaTimer.cancel();
            this.captchaTimer = null;
        }

        resetCaptchaTexts();
    }

    /**
     * 开始语音验证码计时
     */
    private void startSpeechCaptchaTimer() {
        // 校验
        if (!validatePassword())
            return;

        // Same checks as the SMS path: a voice code is requested only when both passwords are
        // valid and match.
        if (!validatePasswordConfirm())
            return;

        // 是否已初始化
        if (this.captchaTimer != null || this.speechCaptchaTimer != null) {
            // 操作频繁校验
            this.helper.showToast(this.getString(R.string.str_timecount_error_repeat));
            // A running SMS or voice countdown blocks a new voice request.
            return;
        }

        // 计时开始
        this.speechCaptchaTimer = new TimeCount(this, this.speechCaptchaButton, 90 * 1000, 1000, false, true, new TimeCount.TimeCountCallbackInterface() {
            // Mirrors the SMS countdown at 90000 ms with 1000 ms ticks, but this callback acts
            // only on events whose itemIsCaptchaButton is false.
            @Override
            public void onCountFinished(boolean itemIsCaptchaButton, boolean showNotification) {
                // 拦截验证码请求
                if (itemIsCaptchaButton)
                    return;

                // Finishing clears the voice timer field and both labels. When showNotification is
                // set, it then puts the retry text on the voice button and re-enables the SMS
                // button.
                try {
                    // 释放已启动计时
                    cancelSpeechCaptchaTimer();

                    if (showNotification) {
                        speechCaptchaButton.setEnabled(true);
                        speechCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));

                        // 启用短信验证码
                        captchaButton.setEnabled(true);
                    }
                } catch (Exception ex) {
                    logger.e(tag, logger.formatException("getTimecountSpeechCaptcha :: onTimeCountCallbackFinish", ex));
                }
            }

            @Override
            public void onCountTick(boolean itemIsCaptchaButton, boolean showNotification, long millisUntilFinished) {
                // 拦截验证码请求
                if (itemIsCaptchaButton)
                    return;

                try {
                    if (showNotification) {
                        // Same whole-second label as the SMS countdown, e.g. 12999 ms left gives
                        // 12S.
                        String valueText = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000 + "S";
                        speechCaptchaButton.setEnabled(true);
                        speechCaptchaButton.setText(valueText);

                        // 禁用验证码
                        speechCaptchaButton.setEnabled(false);
                        // The SMS button is also held disabled, so no other code can be requested
                        // until the voice countdown ends.
                        captchaButton.setEnabled(false);
                    }
                } catch (Exception ex) {
                    logger.e(tag, logger.formatException("getTimecountSpeechCaptcha :: onTimeCountCallbackTick", ex));
                }
            }
        });

        // 启动计时
        this.speechCaptchaTimer.start();

        // 请求语音验证码
        requestCaptcha(false);
    }

    /**
     * 停止语音验证码计时
     */
    private void cancelSpeechCaptchaTimer() {
        if (this.speechCaptchaTimer != null) {
            this.speechCaptchaTimer.cancel();
            this.speechCaptchaTimer = null;
        }

        resetCaptchaTexts();
    }

    /**
     * 重置验证码按钮状态
     */
    private void resetCaptchaButtons() {
        // 释放已启动计时
        cancelCaptchaTimer();
        cancelSpeechCaptchaTimer();

        // 重置状态
        this.captchaButton.setEnabled(true);
        // Buttons are re-enabled here because cancelling a countdown only resets labels and leaves
        // the enabled state as it was.
        this.speechCaptchaButton.setEnabled(true);

        // 重置已显示文本
        resetCaptchaTexts();
    }

    /**
     * 重置验证码文本
     */
    private void resetCaptchaTexts() {
        // Restores the default labels on both buttons, whichever countdown was running.
        this.captchaButton.setText(getString(R.string.str_captcha));
        this.speechCaptchaButton.setText(getString(R.string.str_captcha_speech));
    }

    /**
     * 验证密码
     *
     * @return true-验证成功
     */
    private boolean validatePassword() {
        // get views
        String passwordInputText = Functions.removeSpaces(this.passwordInput.getTrimmedString());
        // A missing user record gives an empty name, which turns off the user-name check. The
        // checks run in order and the first failure wins: empty, then format by
        // MatchUtil.isPasswordTradeNew, then containing the user name. Each failure focuses the
        // field and shows its message.
        String userName = helper.getUserInfo() == null ? "" : helper.getUserInfo().getUser_Name();

        /*** 校验 ***/
        if (StringUtils.isEmpty(passwordInputText)) {
            this.passwordInput.requestFocus();
            // update views
            this.passwordErrorLayout.setVisibility(View.VISIBLE);
            this.passwordErrorText.setText(this.getString(R.string.str_password_trade_error_null));
            return false;
        } else if (!MatchUtil.isPasswordTradeNew(passwordInputText)) {
            this.passwordInput.requestFocus();
            // update views
            this.passwordErrorLayout.setVisibility(View.VISIBLE);
            this.passwordErrorText.setText(this.getString(R.string.str_password_login_error_format_new));
            return false;
        } else if (!StringUtils.isEmpty(userName) && passwordInputText.contains(userName)) {
            this.passwordInput.requestFocus();
            // update views
            this.passwordErrorLayout.setVisibility(View.VISIBLE);
            this.passwordErrorText.setText(this.getString(R.string.str_password_trade_error_contains_username));
            // Example: with user name abc, a password that passes the format check but contains
            // abc is rejected here.
            return false;
        }

        // update views
        this.passwordErrorLayout.setVisibility(View.GONE);
        // Passing clears the error text and hides its row.
        this.passwordErrorText.setText("");
        return true;
    }

    /**
     * 验证重复密码
     *
     * @return true-验证成功
     */
    private boolean validatePasswordConfirm() {
        // get views
        String passwordConfirmText = Functions.removeSpaces(this.passwordConfirmInput.getTrimmedString());
        // The first field is normalised the same way, so the equality check compares two strings
        // prepared alike.
        String passwordText = Functions.removeSpaces(this.passwordInput.getTrimmedString());
        // Order of checks: empty, format, equal to the first field, then contains the user name. A
        // mismatch is therefore reported before a user-name problem.
        String userName = helper.getUserInfo() == null ? "" : helper.getUserInfo().getUser_Name();

        /*** 校验 ***/
        if (StringUtils.isEmpty(passwordConfirmText)) {
            this.passwordConfirmInput.requestFocus();
            // update views
            this.confirmErrorLayout.setVisibility(View.VISIBLE);
            this.confirmErrorText.setText(this.getString(R.string.str_password_trade_error_null));
            return false;
        } else if (!MatchUtil.isPasswordTradeNew(passwordConfirmText)) {
            this.passwordConfirmInput.requestFocus();
            // update views
            this.confirmErrorLayout.setVisibility(View.VISIBLE);
            this.confirmErrorText.setText(this.getString(R.string.str_password_login_error_format_new));
            return false;
        } else if (!passwordText.equals(passwordConfirmText)) {
            this.passwordConfirmInput.requestFocus();
            // update views
            this.confirmErrorLayout.setVisibility(View.VISIBLE);
            this.confirmErrorText.setText(this.getString(R.string.str_password_trade_error_different));
            return false;
        } else if (!StringUtils.isEmpty(userName) && passwordConfirmText.contains(userName)) {
            this.passwordConfirmInput.requestFocus();
            // update views
            this.confirmErrorLayout.setVisibility(View.VISIBLE);
            this.confirmErrorText.setText(this.getString(R.string.str_password_trade_error_contains_username));
            return false;
        }

        // update views
        this.confirmErrorLayout.setVisibility(View.GONE);
        this.confirmErrorText.setText("");
        return true;
    }

    /**
     * 是否可以设置交易密码
     */
    private void checkCanSetTradePassword() {
        // 发送请求
        Request request = new Request(Urls.getIsCanSetTradePassword(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AccountIsCanSetTradePasswordResult>() {
            @Override
            public void onSuccess(AccountIsCanSetTradePasswordResult result) {
                // The result is stored even when null. A null result leaves the captcha row
                // hidden, makes the captcha optional on submit and leaves verifi_id empty.
                canSetResult = result;
                // A nonzero is_verify_phone, e.g. 1, reveals only the SMS row; 0 keeps it hidden.
                if (canSetResult != null) {
                    // 无需验证
                    if (canSetResult.getIs_verify_phone() == 0)
                        return;

                    // 显示短信验证码功能
                    setCaptchaVisibility(View.VISIBLE, false);
                }

            }

            // A failed check leaves canSetResult null, so submission proceeds without requiring a
            // captcha.
            @Override
            public void onError(AppException exception) {
            }
        }.setReturnClass(AccountIsCanSetTradePasswordResult.class));
        request.disableCallback();
        request.execute(this);
    }

    /**
     * 提交交易密码
     */
    private void submitTradePassword() {
        // 校验密码
        if (!validatePassword())
            return;

        // Validation repeats here because the submit button can be pressed without touching either
        // captcha button.
        if (!validatePasswordConfirm())
            return;

        // The captcha is required only when the check said verification is needed (is_verify_phone
        // nonzero). Without a check result, any captcha text is sent as entered.
        String captcha = this.captchaInput.getText().toString().trim();

        /*** 校验 ***/
        if (this.canSetResult != null && this.canSetResult.getIs_verify_phone() != 0 && StringUtils.isEmpty(captcha)) {
            this.captchaInput.requestFocus();
            this.helper.showToast(this.getString(R.string.str_captcha_error_null));
            return;
        }

        /*** 开始 ***/
        // 生成参数
        String passwordInputText = Functions.removeSpaces(this.passwordInput.getTrimmedString());
        this.params.clear();
        // Only the MD5 digest of the space-stripped password is placed in the parameters; loginpwd
        // comes from the stored user info.
        this.params.put("dealpwd", MD5.md5(passwordInputText, 32));
        this.params.put("loginpwd", this.helper.getUserInfoPassword());
        // verifi_id is empty unless verification is required and a captcha response arrived. For
        // example, is_verify_phone 1 with no code requested yet sends an empty id together with
        // whatever rnd_code was typed.
        this.params.put("verifi_id", (this.canSetResult == null || this.canSetResult.getIs_verify_phone() == 0 || this.captchaResult == null) ? "" : this.captchaResult.getVerifi_id());
        this.params.put("rnd_code", captcha);

        // 发送请求
        Request request = new Request(Urls.getTradePasswordSet(), Request.RequestMethod.POST, this.params);
        request.setCallBack(new JsonCallBack<TradePasswordSetResult>() {
            @Override
            public void onSuccess(TradePasswordSetResult result) {
                try {
                    // A non-empty errorMsg in the result is shown instead of the success text, and
                    // the navigation below runs in either case.
                    if (result != null && !StringUtils.isEmpty(result.getErrorMsg()))
                        helper.showToast(result.getErrorMsg());
                    else
                        helper.showToast(getString(R.string.str_account_set_trade_password_success));

                    Bundle mBundle;
                    // Without a MainActivity in the stack, one is started with the account tab's
                    // index.
                    if (!ActivityManager.getInstance().containsActivity(MainActivity.class)) {
                        // 跳转到首页
                        mBundle = new Bundle();
                        mBundle.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());
                        ActivitySkip.getInstance().startActivityWithBundle(GuideTradePasswordSetActivity.this, MainActivity.class, mBundle);
                    } else {
                        // 销毁MainActivity以上所有页面
                        if (!fromNewbieTask) {
                            // Outside the newbie task, the existing MainActivity is brought back
                            // on the account tab and every screen above it is finished.
                            mBundle = new Bundle();
                            mBundle.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());
                            ActivitySkip.getInstance().returnToActivity(GuideTradePasswordSetActivity.this, MainActivity.class, mBundle);
                            ActivityManager.getInstance().finishActivitiesAbove(MainActivity.class);
                        } else {
                            // 新手任务
                            ActivityManager.getInstance().finishActivityClass(GesturePasswordSetActivity.class);
                            // In the newbie task, the gesture, registration and login screens are
                            // closed instead, and MainActivity is not brought forward.
                            ActivityManager.getInstance().finishActivityClass(RegisterActivityPhone.class);
                            ActivityManager.getInstance().finishActivityClass(RegisterActivityPassword.class);
                            ActivityManager.getInstance().finishActivityClass(RegisterActivityUsername.class);
                            ActivityManager.getInstance().finishActivityClass(LoginActivity.class);
                        }
                    }

                    // Finally cancels any countdown and finishes this screen.
                    onBackClick();
                } catch (Exception ex) {
                    logger.e(tag, logger.formatException(Urls.getTradePasswordSet() + " :: onSuccess", ex));
                }
            }

            @Override
            public void onError(AppException ex) {
            }
        }.setReturnClass(TradePasswordSetResult.class));
        request.executeInBackground(this);
    }

    @Override
    protected void initViews() {
        if (this.topMenuLayout != null)
            this.topMenuLayout.setVisibility(View.GONE);

        if (this.titleView != null)
            this.titleView.setText(this.getString(R.string.str_guide_trade_password_set_title));
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void initData() {
        /*** get views ***/
        this.passwordInput = (XEditText) findViewById(R.id.editTxt_guide_tradePasswordSet_password);
        this.passwordErrorLayout = (LinearLayout) findViewById(R.id.ll_guide_trade_password_set_passwordInput_errorNotification);
        this.passwordErrorText = (TextView) findViewById(R.id.txt_guide_trade_password_set_passwordInput_errorNotification);
        this.passwordConfirmInput = (XEditText) findViewById(R.id.editTxt_guide_tradePasswordSet_passwordConfirm);
        this.confirmErrorLayout = (LinearLayout) findViewById(R.id.ll_guide_trade_password_set_passwordConfirm_errorNotification);
        this.confirmErrorText = (TextView) findViewById(R.id.txt_guide_trade_password_set_passwordConfirm_errorNotification);

        this.captchaLayout = (LinearLayout) findViewById(R.id.linLayout_guide_trade_password_set_captcha);
        this.captchaInput = (EditText) findViewById(R.id.editTxt_guide_trade_password_set_captcha);
        this.captchaButton = (Button) findViewById(R.id.btn_guide_trade_password_set_captcha);

        this.speechCaptchaLayout = (RelativeLayout) findViewById(R.id.relLayout_guide_trade_password_set_speechCaptcha);
        this.speechCaptchaButton = (Button) findViewById(R.id.btn_guide_trade_password_set_speechCaptcha);
        this.remarkCheckBox = (CheckBox) findViewById(R.id.checkBox_guide_trade_password_set_remark);

        this.okButton = (Button) findViewById(R.id.btn_guide_trade_password_set_ok);
        this.notVerifyText = (TextView) findViewById(R.id.txt_guide_trade_password_set_notVerify);

        // set listeners
        this.captchaButton.setOnClickListener(this);
        this.speechCaptchaButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.notVerifyText.setOnClickListener(this);

        // 绑定输入监听
        bindTextWatchers();
    }

    @Override
    protected void onBackClick() {
        // Both countdowns are stopped before finishing, so no countdown keeps updating this
        // screen's buttons after it closes.
        this.cancelCaptchaTimer();
        this.cancelSpeechCaptchaTimer();

        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_guide_trade_password_set_captcha:
                    startCaptchaTimer();
                    break;
                case R.id.btn_guide_trade_password_set_speechCaptcha:
                    startSpeechCaptchaTimer();
                    break;
                case R.id.btn_guide_trade_password_set_ok:
                    submitTradePassword();
                    break;
                // Skipping outside the newbie task goes to the account tab, either starting
                // MainActivity or returning to it and finishing the screens above it. In the
                // newbie task it only closes this screen.
                case R.id.txt_guide_trade_password_set_notVerify:
                    // 跳转到我的账户
                    if (!this.fromNewbieTask) {
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());
                        if (!ActivityManager.getInstance().containsActivity(MainActivity.class)) {
                            // 跳转到首页
                            ActivitySkip.getInstance().startActivityWithBundle(this, MainActivity.class, mBundle);
                        } else {
                            // 销毁MainActivity以上所有页面
                            ActivitySkip.getInstance().returnToActivity(this, MainActivity.class, mBundle);
                            ActivityManager.getInstance().finishActivitiesAbove(MainActivity.class);
                        }
                    }

                    // Reached in both cases, so skipping always closes this screen.
                    onBackClick();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            logger.e(tag, logger.formatException("onClickView", ex));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Any inactivity countdown is cancelled on entry; the text watchers restart it once
            // the user types.
            TimeoutTimer.getInstance().cancelTimeout();

            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            // extras
            this.fromNewbieTask = helper.hasBundleKey(this.extras, "bundle_key_from_xinshou_task_flag") && helper.getBundleBoolean(this.extras, "bundle_key_from_xinshou_task_flag", false);

            // The layout must be set before any view lookup. The verification check runs last,
            // after the views exist, because its callback may show the captcha row.
            this.setContentView(R.layout.layout_guide_trade_password_set);

            this.initDataFor(this);
            this.initTopMenu(this);
            this.setStatusBarColor();

            // 查询是否需要短信验证
            checkCanSetTradePassword();
        } catch (Exception ex) {
            // Any exception during setup is logged, not rethrown, so the screen may stay partly
            // initialised.
            this.logger.e(tag, this.logger.formatException("onCreate", ex));
        }
    }
}
