/*
 * Lets a signed-in user set a trade password, optionally guarded by a phone captcha. onCreate
 * reads an eligibility result from the launch extras. When that result's is_verify_phone is
 * non-zero, the masked phone row is shown and a captcha becomes mandatory on submit. The SMS and
 * speech captcha buttons each start a 90-second countdown and POST a send request, and only one
 * countdown may run at a time. The speech option appears only after an SMS countdown ends. Each
 * action first runs validateInputs, and submission posts the MD5-hashed password with the captcha
 * and its verification id, then closes the screen on success.
 */
package com.my089.activity.security.tradepassword;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountIsCanSetTradePasswordResult;
import com.my089.newnet.result.TradePasswordSetGetCaptchaResult;
import com.my089.newnet.result.TradePasswordSetResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

/**
 * 设置交易密码界面
 *
 */
public class TradePasswordSetActivity extends BaseActivity {
    private final String tag = TradePasswordSetActivity.class.getSimpleName();

    private XEditText passwordInput;
    private XEditText confirmPasswordInput;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private XEditText captchaInput;
    private Button captchaButton;
    private RelativeLayout speechCaptchaLayout;
    private Button speechCaptchaButton;
    private CheckBox remarkCheckBox;
    private Button okButton;

    /**
     * Eligibility data from the caller. Null counts as no phone verification, which drops the
     * captcha requirement on submit and sends an empty verifi_id.
     */
    private AccountIsCanSetTradePasswordResult canSetResult = null;
    /**
     * Last successful captcha send response, whose verifi_id is paired with the typed captcha on
     * submit. Each new send overwrites it, so only the most recent code's id is sent.
     */
    private TradePasswordSetGetCaptchaResult captchaResult = null;

    /**
     * At most one of the two timers is non-null at a time. A non-null value doubles as the running
     * flag that blocks another request, so every stop path must set it back to null.
     */
    private TimeCount smsTimer = null;
    private TimeCount speechTimer = null;

    /**
     * Sends the captcha request, with send_cate "0" for SMS and "10" for speech. The request
     * parameter map is the shared inherited one, so it is cleared first to drop fields left by an
     * earlier request.
     */
    private void requestCaptcha(boolean sms) {
        Functions.removeSpaces(captchaInput.getTrimmedString());
        requestParams.clear();
        requestParams.put("send_cate", sms ? "0" : "10");
        Request taskSelfLoad = new Request(Urls.getTradePasswordSetGetCaptcha(), Request.RequestMethod.POST, requestParams);
        taskSelfLoad.setCallBack(new JsonCallBack<TradePasswordSetGetCaptchaResult>() {
            @Override
            public void onError(AppException e) {
                // A failed send cancels both countdowns and re-enables both buttons, so the user
                // can retry at once instead of waiting out 90 seconds.
                resetCaptchaState();
            }

            @Override
            public void onSuccess(TradePasswordSetGetCaptchaResult object) {
                captchaResult = object;
            }

        }.setReturnClass(TradePasswordSetGetCaptchaResult.class));
        taskSelfLoad.executeInBackground(TradePasswordSetActivity.this);
    }

    private void showSpeechCaptchaLayout() {
        speechCaptchaLayout.setVisibility(View.VISIBLE);
        remarkCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * The passwords are validated before a code is requested, so no code is sent while the form
     * would be rejected anyway.
     */
    private void startSmsCountdown() {
        if (!validateInputs())
            return;

        // Both timers are checked, so a running speech countdown also blocks an SMS request and
        // the reverse; the else branch shows a repeat-request toast instead.
        if (smsTimer == null && speechTimer == null) {
            // Counts down 90000 ms in 1000 ms ticks on captchaButton. The true flag marks this as
            // the captcha timer, and both callbacks return early unless isCaptcha is true.
            smsTimer = new TimeCount(this, captchaButton, 90000, 1000, true, true, new TimeCount.TimeCountCallbackInterface() {
                @Override
                public void onCountTick(boolean isCaptcha, boolean isDisableButton, long millisUntilFinished) {
                    try {
                        if (!isCaptcha)
                            return;

                        if (isDisableButton) {
                            // Seconds left are truncated: 45300 ms remaining gives 45, shown as
                            // the label followed by "45S". The button is disabled again after the
                            // text change, so it stays unclickable during the count.
                            String text = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000 + "S";
                            captchaButton.setEnabled(true);
                            captchaButton.setText(text);
                            captchaButton.setEnabled(false);
                        }
                    } catch (Exception e) {
                        logger.error(tag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackTick", e));
                    }
                }

                @Override
                public void onCountFinished(boolean isCaptcha, boolean isDisableButton) {
                    try {
                        if (!isCaptcha)
                            return;

                        // The stop call resets both button texts, so the retry label must be set
                        // after it or it would be overwritten.
                        stopSmsCountdown();
                        if (isDisableButton) {
                            captchaButton.setEnabled(true);
                            captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));
                        }

                        // This is the only place the speech captcha row and remark checkbox are
                        // revealed, so speech codes are offered only after a full SMS countdown.
                        showSpeechCaptchaLayout();
                    } catch (Exception e) {
                        logger.error(tag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
                    }
                }
            });
            // The countdown starts before the request is sent; if the request fails, onError
            // undoes it through resetCaptchaState.
            smsTimer.start();
            requestCaptcha(true);
        } else {
            Functions.getMyApplication().showToastMessage(getString(R.string.str_timecount_error_repeat));
        }
    }

    /**
     * When no timer is running this leaves timers untouched, but it still resets both button
     * labels, including the speech button's.
     */
    private void stopSmsCountdown() {
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        resetCaptchaText();
    }

    private void startSpeechCountdown() {
        if (!validateInputs())
            return;

        if (smsTimer == null && speechTimer == null) {
            // Uses the same 90-second scheme as SMS, but on speechCaptchaButton with the captcha
            // flag false, so these callbacks return early when isCaptcha is true.
            speechTimer = new TimeCount(this, speechCaptchaButton, 90000, 1000, false, true, new TimeCount.TimeCountCallbackInterface() {
                @Override
                public void onCountTick(boolean isCaptcha, boolean isDisableButton, long millisUntilFinished) {
                    try {
                        if (isCaptcha)
                            return;

                        if (isDisableButton) {
                            String text = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000 + "S";
                            speechCaptchaButton.setEnabled(true);
                            speechCaptchaButton.setText(text);
                            speechCaptchaButton.setEnabled(false);
                        }
                    } catch (Exception e) {
                        logger.error(tag, logger.formatException("getTimecountSpeechCaptcha :: onTimeCountCallbackTick", e));
                    }
                }

                @Override
                public void onCountFinished(boolean isCaptcha, boolean isDisableButton) {
                    try {
                        if (isCaptcha)
                            return;

                        // Unlike the SMS finish, nothing new is revealed here; the button just
                        // returns to its retry label.
                        stopSpeechCountdown();
                        if (isDisableButton) {
                            speechCaptchaButton.setEnabled(true);
                            speechCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));
                        }
                    } catch (Exception e) {
                        logger.error(tag, logger.formatException("getTimecountSpeechCaptcha :: onTimeCountCallbackFinish", e));
                    }
                }
            });
            speechTimer.start();
            requestCaptcha(false);
        } else {
            Functions.getMyApplication().showToastMessage(getString(R.string.str_timecount_error_repeat));
        }
    }

    private void stopSpeechCountdown() {
        if (speechTimer != null) {
            speechTimer.cancel();
            speechTimer = null;
        }
        resetCaptchaText();
    }

    /**
     * Returns both captcha buttons to their idle, clickable state with default labels after a
     * failed send.
     */
    private void resetCaptchaState() {
        stopSmsCountdown();
        stopSpeechCountdown();
        captchaButton.setEnabled(true);
        speechCaptchaButton.setEnabled(true);
        resetCaptchaText();
    }

    private void resetCaptchaText() {
        captchaButton.setText(getString(R.string.str_captcha));
        speechCaptchaButton.setText(getString(R.string.str_captcha_speech));
    }

    /**
     * Checks in order: the password is non-empty and in trade-password format, then the
     * confirmation likewise, then the password does not contain the account display name, then
     * both match. The first failure focuses its field, shows an error on it and returns false;
     * true means every check passed.
     */
    private boolean validateInputs() {
        MyApplication myApplication = MyApplication.getInstance();
        String password = Functions.removeSpaces(passwordInput.getTrimmedString());
        String confirmPassword = Functions.removeSpaces(confirmPasswordInput.getTrimmedString());
        // Falls back to a single space when no account or display name exists, so the contains
        // check below always gets a non-null argument.
        String username = myApplication.getAccountInfo() == null || myApplication.getAccountInfo().getDisplay_name() == null ? " " : myApplication
                .getAccountInfo().getDisplay_name();

        logger.debug(tag, "username" + username);

        String value = "";
        XEditText editText = null;
        if (StringUtils.isEmpty(password)) {
            editText = passwordInput;
            value = getString(R.string.str_password_trade_error_null);
        } else if (!MatchUtil.isPasswordTradeNew(password)) {
            editText = passwordInput;
            value = getString(R.string.str_password_login_error_format_new);
        } else if (StringUtils.isEmpty(confirmPassword)) {
            editText = confirmPasswordInput;
            value = getString(R.string.str_password_trade_error_null);
        } else if (!MatchUtil.isPasswordTradeNew(confirmPassword)) {
            editText = confirmPasswordInput;
            value = getString(R.string.str_password_login_error_format_new);
        } else {
            if (password.contains(username)) {
                editText = passwordInput;
                value = getString(R.string.str_password_trade_error_contains_username);
            } else if (!password.equals(confirmPassword)) {
                editText = confirmPasswordInput;
                value = getString(R.string.str_password_trade_error_different);
            } else
                return true;
        }
        if (editText != null) {
            editText.requestFocus();
            Functions.setEditTextError(this, editText, Functions.toWhiteHtml(value));
        }

        return false;
    }

    private void submitSetTradePassword() {
        try {
            if (!validateInputs())
                return;

            String captcha = Functions.removeSpaces(captchaInput.getTrimmedString());
            // A captcha is required only when phone verification is on; otherwise an empty
            // rnd_code is sent.
            if ((canSetResult != null && canSetResult.getIs_verify_phone() != 0) && StringUtils.isEmpty(captcha)) {
                captchaInput.requestFocus();
                Functions.getMyApplication().showToastMessage(getString(R.string.str_captcha_error_null));
                return;
            }

            String password = Functions.removeSpaces(passwordInput.getTrimmedString());
            requestParams.clear();
            // Only a 32-character MD5 hash of the space-stripped password is sent, not the plain
            // text.
            requestParams.put("dealpwd", MD5.md5(password, 32));
            requestParams.put("verifi_id", (canSetResult != null && canSetResult.getIs_verify_phone() != 0 && captchaResult != null) ? captchaResult.getVerifi_id() : ""); // 验证码 ID
            requestParams.put("rnd_code", captcha); // 验证码
        } catch (Exception ex) {
            logger.error(tag, logger.formatException("requestSetTradePassword", ex));
        }

        Request taskSelfLoad = new Request(Urls.getTradePasswordSet(), Request.RequestMethod.POST, requestParams);
        taskSelfLoad.setCallBack(new JsonCallBack<TradePasswordSetResult>() {
            @Override
            public void onError(AppException e) {}

            @Override
            public void onSuccess(TradePasswordSetResult object) {
                // A non-empty errorMsg from the server is shown as is; otherwise the built-in
                // success text is used. Either way the screen then closes.
                String msg = object == null || StringUtils.isEmpty(object.getErrorMsg()) ? getString(R.string.str_account_set_trade_password_success) : object
                        .getErrorMsg();
                Functions.getMyApplication().showToastMessage(msg);
                onBackClick();
            }
        }.setReturnClass(TradePasswordSetResult.class));
        taskSelfLoad.executeInBackground(TradePasswordSetActivity.this);
    }

    @Override
    protected void initViews() {
        if (titleView != null)
            titleView.setText(getString(R.string.str_account_set_trade_password_title));
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is routed through onBackClick, so running countdowns are cancelled before the
        // activity is removed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        passwordInput = (XEditText) findViewById(R.id.editTxt_account_set_tradePassword_psw);
        confirmPasswordInput = (XEditText) findViewById(R.id.editTxt_account_set_tradePassword_confirmPsw);
        phoneLayout = (LinearLayout) findViewById(R.id.linLayout_account_set_trade_password_tel);
        phoneText = (TextView) findViewById(R.id.txt_account_set_tradePassword_tel);
        captchaInput = (XEditText) findViewById(R.id.editTxt_account_set_tradePassword_captcha);
        captchaButton = (Button) findViewById(R.id.btn_account_set_tradePassword_captcha);
        speechCaptchaLayout = (RelativeLayout) findViewById(R.id.relLayout_account_set_tradePassword_speechCaptcha);
        speechCaptchaButton = (Button) findViewById(R.id.btn_account_set_tradePassword_speechCaptcha);
        remarkCheckBox = (CheckBox) findViewById(R.id.checkBox_account_set_tradePassword_remark);
        okButton = (Button) findViewById(R.id.btn_account_set_tradePassword_ok);

        captchaButton.setOnClickListener(this);
        speechCaptchaButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Any edit in the three inputs calls startTimeout on the shared TimeoutTimer with this
        // activity.
        XEditText.OnXTextChangeListener textChangeListener = new XEditText.OnXTextChangeListener() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                TimeoutTimer.getInstance().startTimeout(TradePasswordSetActivity.this);
            }
        };
        passwordInput.setOnXTextChangeListener(textChangeListener);
        confirmPasswordInput.setOnXTextChangeListener(textChangeListener);
        captchaInput.setOnXTextChangeListener(textChangeListener);
    }

    @Override
    protected void onBackClick() {
        // Cancels both countdowns and clears their fields before the activity is removed from
        // ActivityManager.
        stopSmsCountdown();
        stopSpeechCountdown();
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            // Each button id maps to one action, and exceptions from those actions are logged
            // rather than thrown.
            switch (v.getId()) {
                case R.id.btn_account_set_tradePassword_captcha:
                    startSmsCountdown();
                    break;
                case R.id.btn_account_set_tradePassword_speechCaptcha:
                    startSpeechCountdown();
                    break;
                case R.id.btn_account_set_tradePassword_ok:
                    submitSetTradePassword();
                    break;
            }
        } catch (Exception ex) {
            logger.error(tag, logger.formatException("onClickView", ex));
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        try {
            super.onCreate(arg0);
            ActivityManager.getInstance().addActivity(this);

            // Read from the launch extras before the layout is set. A missing entry leaves it
            // null, which later means no phone verification.
            canSetResult = (AccountIsCanSetTradePasswordResult) Functions.getMyApplication().getBundleSerializable(extras,
                    "BundleKey_isCanSetTradePasswordDataName");
            setContentView(R.layout.layout_trade_password_set);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();

            boolean we_can_verified = canSetResult != null && canSetResult.getIs_verify_phone() != 0;
            // The phone row is shown only when verification is required.
            phoneLayout.setVisibility(we_can_verified ? View.VISIBLE : View.GONE);
            String phone = canSetResult == null ? "" : canSetResult.getPhone();
            if (!StringUtils.isEmpty(phone)) {
                int count = phone.length();
                // Keeps the first three and last four characters, so "12345678901" becomes
                // "123****8901". For lengths 4 to 6 the two parts overlap, for example "12345"
                // becomes "123****2345". Phones of 1 to 3 characters are shown unmasked.
                if (count > 3)
                    phone = phone.substring(0, 3) + "****" + phone.substring(count - 4, count);
            }
            phoneText.setText(phone);
        } catch (Exception ex) {
            logger.error(tag, logger.formatException("onCreate", ex));
        }
    }
}
