/*
 * Runs the second step of password recovery, using the verifyId passed by ForgetPasswordActivity.
 * The user types the new password twice and requests a code by SMS or by voice. Each request first
 * passes checkPasswords, then starts a 90-second countdown, then posts verify_id, the hashed
 * password and the channel. textCountTimer and speechCountTimer act as a shared lock, so only one
 * countdown runs at a time. When the SMS countdown ends, the voice option appears. Submitting
 * sends verify_id with the typed code. On success the timers are cancelled, the app exits to
 * login, the stack is reset to MainActivity and this screen closes.
 */
package com.my089.activity.forgetpassword;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.main.MainActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ForgetPasswordSetNewPasswordGetCaptchaResult;
import com.my089.newnet.result.ForgetPasswordSetNewPasswordResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

/**
 * 忘记密码修改
 *
 */
public class ForgetPasswordUpdateActivity extends BaseActivity {
    private final String TAG = ForgetPasswordUpdateActivity.class.getSimpleName();

    private XEditText newPasswordInput, confirmPasswordInput, captchaInput; //新密码、确认密码、验证码
    private Button captchaButton, speechCaptchaButton; //获取验证码按钮、获取语音验证码按钮

    private RelativeLayout speechCaptchaLayout; //语音验证布局
    private CheckBox remarkCheckBox; //备注

    private Button okButton; //提交修改

    /**
     * Read from the extras in onCreate and sent with both request types. It stays "" if the extra
     * is missing.
     */
    private String verifyId = ""; //用于修改新密码

    /**
     * These two fields are non-null exactly while their countdown runs. Together they gate new
     * code requests: the start methods refuse while either is set, and each cancel method sets its
     * own field back to null.
     */
    private TimeCount textCountTimer = null; //获取验证码倒计时
    private TimeCount speechCountTimer = null; //语音获取验证码倒计时


    /**
     * 获取新密码的验证码
     * @param isBySMS 是否通过文字验证码获取验证码
     */
    private void sendNewPasswordCaptcha(final boolean isBySMS) {
        if (!checkPasswords()) {
            return;
        }

        final String newPassword = Functions.removeSpaces(newPasswordInput.getTrimmedString());

        params.clear();
        params.put("verify_id", verifyId);
        // The new password is sent only in this request, passed through MD5.md5 with 32 rather
        // than as typed. submitNewPassword later sends only verify_id and rnd_code, so a code has
        // to be requested after the final password is entered.
        params.put("newpwd", MD5.md5(newPassword, 32));
        // The flag maps to the send category: true (SMS) sends "0", false (voice) sends "10".
        params.put("send_cate", (isBySMS ? "0" : "10"));

        final Request request = new Request(Urls.getForgetPasswordSetNewPasswordGetCaptcha(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<ForgetPasswordSetNewPasswordGetCaptchaResult>() {
            @Override
            public void onError(AppException appException) {
                // On failure, both countdowns stop and both buttons are restored, so the user can
                // ask again at once instead of waiting out the 90 seconds.
                showSnackbar(appException.getExceptionMessage());

                //重置验证按钮
                resetCaptchaButtons();
            }

            // Nothing happens here because the countdown was already started before the request
            // went out.
            @Override
            public void onSuccess(ForgetPasswordSetNewPasswordGetCaptchaResult result) {
                //提交成功
            }
        }.setReturnClass(ForgetPasswordSetNewPasswordGetCaptchaResult.class));

        //取消父类回调
        request.disableCallback();

        //执行访问
        request.execute(this);
    }

    /**
     * 显示语音验证界面
     */
    private void showSpeechCaptchaLayout() {
        // This is called only when the SMS countdown finishes, so the voice option appears after
        // the first SMS wait.
        speechCaptchaLayout.setVisibility(View.VISIBLE);
        remarkCheckBox.setVisibility(View.VISIBLE);
    }


    /**
     * 使用文字验证码获取验证码，并开始倒计时
     */
    private void startTextCaptchaCountdown() {
        if (!checkPasswords()) {
            return;
        }

        // Only one countdown may run across both channels. Tapping SMS while the voice countdown
        // is active shows the repeat toast and sends nothing.
        if (null != textCountTimer || null != speechCountTimer) {
            Functions.getMyApplication().showToast(getString(R.string.str_timecount_error_repeat));
            return;
        }

        //开始倒计时
        textCountTimer = new TimeCount(this, captchaButton, 90000L, 1000L, true, true, new TimeCount.TimeCountCallbackInterface() {
            @Override
            public void onCountFinished(boolean isTextCountTimer, boolean buttonEnable) {
                // Events flagged as belonging to the voice timer are ignored by this callback.
                if (!isTextCountTimer) {
                    return;
                }

                try {
                    // The button is re-enabled and relabelled only when buttonEnable is set.
                    // Either way, the voice option is shown and the timer is released.
                    if (buttonEnable) {
                        captchaButton.setEnabled(true);
                        captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));
                    }

                    //显示语音验证码
                    showSpeechCaptchaLayout();

                    //取消倒计时
                    cancelTextCaptchaCountdown();

                } catch (Exception e) {
                    logger.e(TAG, logger.buildErrorMessage("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
                }
            }

            @Override
            public void onCountTick(boolean isTextCountTimer, boolean buttonEnable, long millisUntilFinished) {
                if (!isTextCountTimer) {
                    return;
                }

                if (buttonEnable) {
                    try {
                        //剩余时间
                        String remainingTime = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000 + "S";

                        // The label is set between enabling and disabling, so the button ends each
                        // tick disabled and cannot be tapped again during the countdown.
                        captchaButton.setEnabled(true);
                        captchaButton.setText(remainingTime);
                        captchaButton.setEnabled(false);

                    } catch (Exception e) {
                        logger.e(TAG, logger.buildErrorMessage("getTimecountCaptcha :: onTimeCountCallbackTick", e));
                    }
                }
            }
        });

        //开始计时
        textCountTimer.start();

        //发送验证码
        sendNewPasswordCaptcha(true);
    }

    /**
     * 取消使用文字验证码获取验证码的倒计时
     */
    private void cancelTextCaptchaCountdown() {
        // This does nothing when no SMS countdown is running, so reset, success and back can all
        // call it unconditionally.
        if (null != textCountTimer) {
            textCountTimer.cancel();
            textCountTimer = null;
        }
    }


    /**
     * 开始语音验证
     */
    private void startSpeechCaptchaCountdown() {
        if (!checkPasswords()) {
            return;
        }

        if (null != textCountTimer || null != speechCountTimer) {
            Functions.getMyApplication().showToast(getString(R.string.str_timecount_error_repeat));
            return;
        }

        //开始倒计时
        speechCountTimer = new TimeCount(this, speechCaptchaButton, 90000L, 1000L, false, true, new TimeCount.TimeCountCallbackInterface() {
            @Override
            public void onCountFinished(boolean isTextCountTimer, boolean buttonEnable) {
                // This mirrors the SMS timer: events flagged as text-timer events are ignored
                // here.
                if (isTextCountTimer) {
                    return;
                }

                try {
                    if (buttonEnable) {
                        speechCaptchaButton.setEnabled(true);
                        speechCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));
                    }

                    //取消倒计时
                    cancelSpeechCaptchaCountdown();

                } catch (Exception e) {
                    logger.e(TAG, logger.buildErrorMessage("getTimecountSpeechCaptcha :: onTimeCountCallbackFinish", e));
                }
            }

            @Override
            public void onCountTick(boolean isTextCountTimer, boolean buttonEnable, long millisUntilFinished) {
                if (isTextCountTimer) {
                    return;
                }

                if (buttonEnable) {
                    try {
                        //剩余时间
                        String remainingTime = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000 + "S";

                        speechCaptchaButton.setEnabled(true);
                        speechCaptchaButton.setText(remainingTime);
                        speechCaptchaButton.setEnabled(false);

                    } catch (Exception e) {
                        logger.e(TAG, logger.buildErrorMessage("getTimecountSpeechCaptcha :: onTimeCountCallbackTick", e));
                    }
                }
            }
        });

        //开始计时
        speechCountTimer.start();

        //发送验证码
        sendNewPasswordCaptcha(false);
    }

    /**
     * 取消语音验证
     */
    private void cancelSpeechCaptchaCountdown() {
        if (null != speechCountTimer) {
            speechCountTimer.cancel();
            speechCountTimer = null;
        }
    }

    /**
     * 重置验证码按钮
     */
    private void resetCaptchaButtons() {
        // Called from the code request's onError. Whichever channel was used, both timers are
        // stopped and nulled, both buttons become clickable, and both get their default labels.
        cancelTextCaptchaCountdown();
        cancelSpeechCaptchaCountdown();

        //可点击
        captchaButton.setEnabled(true);
        speechCaptchaButton.setEnabled(true);

        //重置验证码按钮文字
        resetCaptchaTexts();
    }

    /**
     * 重置验证码文字
     */
    private void resetCaptchaTexts() {
        //重置验证码按钮文字
        captchaButton.setText(getString(R.string.str_captcha));
        speechCaptchaButton.setText(getString(R.string.str_captcha_speech));
    }


    /**
     * 使用新密码修改忘记密码
     */
    private void submitNewPassword() {
        if (!checkPasswords()) {
            return;
        }

        // An empty code is reported with a toast, not with the inline field error that
        // checkPasswords uses.
        final String captcha = Functions.removeSpaces(captchaInput.getTrimmedString());

        //检查验证码
        if (StringUtils.isEmpty(captcha)) {
            captchaInput.requestFocus();
            Functions.getMyApplication().showToast(getString(R.string.str_captcha_error_null));

            return;
        }

        params.clear();
        // Only the verify id and the typed code are sent; the password already went out with the
        // code request.
        params.put("verify_id", verifyId);
        params.put("rnd_code", captcha);

        final Request request = new Request(Urls.getForgetPasswordSetNewPassword(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<ForgetPasswordSetNewPasswordResult>() {
            @Override
            public void onError(AppException appException) {
                //网络请求异常回调
            }

            @Override
            public void onSuccess(ForgetPasswordSetNewPasswordResult result) {
                try {
                    //取出实体类的返回值
                    String errorMsg = null == result || StringUtils.isEmpty(result.getErrorMsg()) ?
                            getString(R.string.str_forget_password_update_success) : result.getErrorMsg();

                    //Toast提醒
                    Functions.getMyApplication().showToast(errorMsg);

                    //取消倒计时
                    cancelTextCaptchaCountdown();
                    // Both countdowns are stopped before the screen is left, so no countdown keeps
                    // running after it closes.
                    cancelSpeechCaptchaCountdown();

                    //退出登录
                    ExitUtils.exitToLogin(ForgetPasswordUpdateActivity.this, true);

                    //将主页界面重置
                    ActivityManager.getInstance().resetToActivity(MainActivity.class);

                    //关闭此界面
                    ActivityManager.getInstance().finishActivity(ForgetPasswordUpdateActivity.class);

                } catch (Exception e) {
                    logger.e(TAG, logger.buildErrorMessage(Urls.getForgetPasswordSetNewPassword() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(ForgetPasswordSetNewPasswordResult.class));

        //执行访问
        request.execute(this);
    }


    /**
     * 密码
     */
    private boolean checkPasswords() {
        try {
            // 新密码
            String newPassword = newPasswordInput
                    .getTrimmedString();
            // 确认密码
            String confirmPassword = confirmPasswordInput
                    .getTrimmedString();

            newPassword = Functions
                    .removeSpaces(newPassword);
            confirmPassword = Functions
                    .removeSpaces(confirmPassword);

            // The checks run in this order: new password empty, new password format, confirm
            // empty, confirm format, then equality. The first failure focuses its field, shows the
            // error and returns false.
            if (StringUtils.isEmpty(newPassword)) {
                newPasswordInput.requestFocus();

                Functions.showInputError(this, newPasswordInput, Functions
                        .formatErrorText(getString(R.string.str_password_login_error_null)));
                return false;
            }

            if (!MatchUtil.isPasswordLoginNew(newPassword)) {
                newPasswordInput.requestFocus();

                Functions.showInputError(this, newPasswordInput, Functions
                        .formatErrorText(getString(R.string.str_password_login_error_format)));

                return false;
            }

            if (StringUtils.isEmpty(confirmPassword)) {
                confirmPasswordInput.requestFocus();

                Functions.showInputError(this, confirmPasswordInput, Functions
                        .formatErrorText(getString(R.string.str_password_login_error_null)));
                return false;
            }

            if (!MatchUtil.isPasswordLoginNew(confirmPassword)) {
                confirmPasswordInput.requestFocus();

                Functions.showInputError(this, confirmPasswordInput, Functions
                        .formatErrorText(getString(R.string.str_password_login_error_format)));

                return false;
            }

            // Equality is tested on the cleaned strings. For example, "abc123" and "abc124" both
            // pass the format checks but fail here, with the error placed on the confirm field.
            if (!newPassword.equals(confirmPassword)) {
                confirmPasswordInput.requestFocus();

                Functions.showInputError(this, confirmPasswordInput, Functions
                        .formatErrorText(getString(R.string.str_password_login_error_different)));

                return false;
            }

        } catch (Exception e) {
            logger.e(TAG, logger.buildErrorMessage("isPassword", e));
        }

        return true;
    }



    @Override
    protected void initViews() {
        if (null != titleView) {
            titleView.setText(getString(R.string.str_forget_password_title));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }

        return true;
    }

    @Override
    protected void initData() {

        newPasswordInput = (XEditText) findViewById(R.id.editTxt_forgetPassword_update_newPassword);
        confirmPasswordInput = (XEditText) findViewById(R.id.editTxt_forgetPassword_update_newConfirmPassword);
        captchaInput = (XEditText) findViewById(R.id.editTxt_forgetPassword_update_captcha);

        captchaButton = (Button) findViewById(R.id.btn_forgetPassword_update_captcha);
        speechCaptchaLayout = (RelativeLayout) findViewById(R.id.relLayout_forgetPassword_update_speechCaptcha);
        speechCaptchaButton = (Button) findViewById(R.id.btn_forgetPassword_update_speechCaptcha);
        remarkCheckBox = (CheckBox) findViewById(R.id.checkBox_forgetPassword_update_remark);

        okButton = (Button) findViewById(R.id.btn_forgetPassword_update_ok);

        // All three buttons use the activity as listener, and onClickView dispatches them by view
        // id.
        captchaButton.setOnClickListener(this);
        speechCaptchaButton.setOnClickListener(this);
        okButton.setOnClickListener(this);


        //监听器
        final XEditText.OnXTextChangeListener onXTextChangeListener = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //重新计时
                TimeoutTimer.getInstance().startTimeout(ForgetPasswordUpdateActivity.this);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        //添加监听器
        newPasswordInput.setOnXTextChangeListener(onXTextChangeListener);
        confirmPasswordInput.setOnXTextChangeListener(onXTextChangeListener);
        captchaInput.setOnXTextChangeListener(onXTextChangeListener);
    }

    @Override
    protected void onBackClick() {
        //取消倒计时
        cancelTextCaptchaCountdown();
        cancelSpeechCaptchaCountdown();

        //退出Activity
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_forgetPassword_update_captcha:
                    startTextCaptchaCountdown();
                    break;
                case R.id.btn_forgetPassword_update_speechCaptcha:
                    startSpeechCaptchaCountdown();
                    break;
                case R.id.btn_forgetPassword_update_ok:
                    submitNewPassword();
                    break;
            }

        } catch (Exception e) {
            logger.e(TAG, logger.buildErrorMessage("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            //添加此Activity到堆栈
            ActivityManager.getInstance().addActivity(this);

            //取出返回值
            verifyId = Functions.getMyApplication().getBundleString(extras,
                    "BundleKey_forgetPasswordIdentityVerifyIdName",
                    "");

            //设置内容布局
            setContentView(R.layout.layout_forget_password_update);

            // Called after setContentView, because the findViewById lookups in initData need the
            // inflated layout.
            super.initDataFor(this);

            //设置标题栏
            super.initTopMenu(this);

            //设置状态栏颜色
            super.setStatusBarColor();

        } catch (Exception e) {
            logger.e(TAG, logger.buildErrorMessage("onCreate", e));
        }
    }



}
