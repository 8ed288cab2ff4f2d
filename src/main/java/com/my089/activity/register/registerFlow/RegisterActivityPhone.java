/*
 * Runs the first registration step: it takes a phone number, checks it, asks the server to send a
 * verification code, and then opens the password step. On creation it asks the server whether a
 * no-captcha check is needed and what rewards apply, shows the rewards, and saves them for later
 * steps. On Next, checkPhoneInput(true) runs first. Then requestVerifyCode is called either
 * directly or after the verification SDK returns a sessionID. gotoPasswordPage passes the phone,
 * sno and any sessionId on. afsRequired is set only by the asynchronous status query, so a click
 * before that reply arrives takes the direct path.
 */
package com.my089.activity.register.registerFlow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.UserRegPhoneForVerificationCodeEntity;
import com.my089.newnet.result.VerifyEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

import java.util.Map;

/**
 * 注册
 *
 */

public class RegisterActivityPhone extends BaseActivity {

    private final String TAG = RegisterActivityPhone.class.getSimpleName();

    private TextView vipLabel;
    private TextView vipText;
    private TextView moneyLabel;
    private TextView moneyText;

    private XEditText phoneInput;
    private LinearLayout phoneErrorLayout;
    private TextView phoneErrorText;
    private Button nextButton;
    private TextView loginLink;

    /**
     * Last code-request response whose sno was non-null; a response without sno leaves it
     * unchanged.
     */
    private UserRegPhoneForVerificationCodeEntity registerResult;
    /**
     * Starts as "" so the password step always gets a non-null sno, even when no response carried
     * one.
     */
    private String sno = "";
    /**
     * Set only on the no-captcha path; it stays null otherwise, and then gotoPasswordPage leaves
     * the session key out of the bundle.
     */
    private String sessionId;

    /**
     * False until queryVerifyStatus reads "1" from the status response; no shown code sets it back
     * to false.
     */
    boolean afsRequired;

    /**
     * 更新vip和现金
     */
    private void updateRewardInfo(VerifyEntity verifyEntity) {
        // Each amount is handled on its own, so the VIP amount can show while gold is hidden. With
        // a null entity, which is what initData passes, both labels read "0" and both texts are
        // hidden.
        boolean vipIsEmpty = false;
        boolean goldIsEmpty = false;

        if (verifyEntity == null || StringUtils.isEmpty(verifyEntity.getVipAmt())) {
            vipIsEmpty = true;
        }
        vipLabel.setText(vipIsEmpty ? "0" : verifyEntity.getVipAmt());
        vipText.setVisibility(vipIsEmpty ? View.GONE : View.VISIBLE);
        vipText.setText(vipIsEmpty ? "" : getString(R.string.str_home_newuser_vip1) + verifyEntity.getVipAmt() + getString(R.string.str_home_newuser_vip2));

        if (verifyEntity == null || StringUtils.isEmpty(verifyEntity.getExperienceGoldAmt())) {
            goldIsEmpty = true;
        }
        moneyLabel.setText(goldIsEmpty ? "0" : verifyEntity.getExperienceGoldAmt());
        moneyText.setVisibility(goldIsEmpty ? View.GONE : View.VISIBLE);
        moneyText.setText(goldIsEmpty ? "" : verifyEntity.getExperienceGoldAmt() + getString(R.string.str_home_newuser_money));

        // Empty amounts are saved as "", overwriting older values. The username step reads
        // register_vipAmt to build its hint.
        myApplication.saveStringPref(this, "register_vipAmt", vipIsEmpty ? "" : verifyEntity.getVipAmt());
        myApplication.saveStringPref(this, "register_goldAmt", goldIsEmpty ? "" : verifyEntity.getExperienceGoldAmt());

        logger.warn(TAG, "vipAmt= " + myApplication.getStringPref(this, "register_vipAmt")
                + " :: goldAmt= " + myApplication.getStringPref(this, "register_goldAmt"));
    }

    /**
     * 设置下一步按钮状态
     */
    private void setNextButtonEnabled(boolean enable) {
        nextButton.setEnabled(enable);
        // Disabled state uses the mipmap resource and enabled state uses the drawable; only the
        // background changes here, alongside setEnabled.
        nextButton.setBackgroundResource(enable ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode(boolean useVoice, String sessionId) {
        final String blackBoxToken = MyApplication.getInstance().getBlackBoxToken();

        // params is a shared field reused across requests, so it is cleared first; otherwise keys
        // from an earlier request could be sent again.
        params.clear();
        // Spaces are removed so a spaced-out number reaches the server as plain digits, the same
        // string that checkPhoneInput validated.
        params.put("boundCellphone", Functions.removeSpaces(phoneInput.getTrimmedString()));
        // Sends "1" when the flag is true and "10" otherwise; every call in this class passes
        // true.
        params.put("send_cate", useVoice ? "1" : "10");//获取验证码
        params.put("black_box", blackBoxToken);
        // The direct path passes "", so the key is sent only after the verification SDK has
        // supplied a session id.
        if (!TextUtils.isEmpty(sessionId))
            params.put("sessionId", sessionId);
        Logger.getInstance().debug("mytest", Urls.getUserRegPhoneForVerificationCode());
        Request request = new Request(Urls.getUserRegPhoneForVerificationCode(), Request.RequestMethod.POST, params);

        request.setCallBack(new JsonCallBack<UserRegPhoneForVerificationCodeEntity>() {
            @Override
            public void onError(AppException e) {
                showSnackbar(e.getExceptionMessage());
            }

            @Override
            public void onSuccess(UserRegPhoneForVerificationCodeEntity result) {
                try {
                    // The password page opens even when the result or its sno is null; in that
                    // case the previous sno, or "", goes forward.
                    if (result != null && result.getSno() != null) {
                        registerResult = result;
                        sno = registerResult.getSno();
                    }

                    gotoPasswordPage();
                } catch (Exception e) {
                    logger.error(TAG, logger.formatCrash(Urls.getUserRegPhoneForVerificationCode() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(UserRegPhoneForVerificationCodeEntity.class));

        request.disableCallback();
        request.executeInBackground(this);
    }

    /**
     * 验证手机号码；不高亮时总是通过
     */
    private boolean checkPhoneInput(boolean highlight) {
        // Uses the same space-stripped value that requestVerifyCode and gotoPasswordPage send.
        String phone = Functions.removeSpaces(phoneInput.getTrimmedString());

        // Both failure branches need highlight. With highlight false the method clears the error
        // and returns true for any text, even empty, so typing always enables Next and the real
        // check happens only on click.
        if (StringUtils.isEmpty(phone) && highlight) {
            phoneInput.requestFocus();
            phoneErrorLayout.setVisibility(View.VISIBLE);
            phoneErrorText.setText(getString(R.string.str_register_error_empty_phone));
            return false;
        }
        if (!MatchUtil.isPhone(phone) && highlight) {
            phoneInput.requestFocus();
            phoneErrorLayout.setVisibility(View.VISIBLE);
            phoneErrorText.setText(getString(R.string.str_register_error_format_phone));
            return false;
        }

        phoneErrorText.setText("");
        phoneErrorLayout.setVisibility(View.GONE);
        return true;
    }

    /**
     * 下一步
     */
    private void onNextClick() {
        // A failed check shows the error, focuses the field, and sends nothing.
        if (!checkPhoneInput(true)) return;
        if (!afsRequired) {
            requestVerifyCode(true, "");
        } else {
            // Opens the SDK's no-captcha screen. Its callback either continues the code request or
            // shows the reported error, then closes the screen.
            VerifyActivity.startSimpleVerifyUI(this, VerifyType.NOCAPTCHA, "0335", null, new IActivityCallback() {
                @Override
                public void onResult(int code, Map result) {
                    // Result code 1 carries the sessionID. It is stored in the field so
                    // gotoPasswordPage can forward it after the code request succeeds.
                    if (code == 1) {
                        sessionId = result.get("sessionID").toString();
                        if (TextUtils.isEmpty(sessionId)) {
                            return;
                        }
                        requestVerifyCode(true, sessionId);
                    }
                    // errorCode comes back as a string. Only a value of 1 shows errorMsg, as a
                    // long toast.
                    String errorCodeStr = (String) result.get("errorCode");
                    if (!TextUtils.isEmpty(errorCodeStr)) {
                        int errorCode = Integer.valueOf(errorCodeStr).intValue();
                        if (errorCode == 1) {
                            String errorMessage = (String) result.get("errorMsg");
                            Toast.makeText(RegisterActivityPhone.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Closes the verification screen after either outcome, so the user returns to
                    // this step.
                    VerifyActivity.finishVerifyUI();
                }

                @Override
                public void onNotifyBackPressed() {
                    VerifyActivity.finishVerifyUI();
                }
            });
        }
    }

    /**
     * 是否验证
     */
    private void queryVerifyStatus() {
        logger.warn(TAG, "----isVerify--");
        // A plain GET with no parameters; its reply both sets the captcha switch and fills the
        // reward display.
        Request request = new Request(Urls.getIsVerify(), Request.RequestMethod.GET, null);

        request.setCallBack(new JsonCallBack<VerifyEntity>() {
            @Override
            public void onError(AppException e) {
                showSnackbar(e.getExceptionMessage());
            }

            @Override
            public void onSuccess(VerifyEntity result) {
                try {
                    // Only the exact string "1" turns the captcha step on; null, other values or a
                    // failed request leave the direct path in place.
                    if (result != null && "1".equals(result.getAppAfsSwitch())) {
                        afsRequired = true;
                    }

                    // Runs even when result is null, which resets the labels to "0" and clears the
                    // saved amounts.
                    updateRewardInfo(result);
                } catch (Exception e) {
                    logger.error(TAG, logger.formatCrash(Urls.getUserRegPhoneForVerificationCode() + " :: onSuccess", e));
                }
                Logger.getInstance().debug("Request", "---mIsVerify-----:" + afsRequired);
            }
        }.setReturnClass(VerifyEntity.class));

        request.disableCallback();
        request.executeInBackground(this);
    }

    /**
     * 跳转
     */
    private void gotoPasswordPage() {
        Bundle bundle = new Bundle();
        // Passes on the flag from this activity's own incoming bundle, defaulting to false when it
        // is absent.
        boolean fromXinshou = myApplication.getBundleBoolean(bundleData, "bundle_key_from_xinshou_task_flag", false);
        bundle.putBoolean("bundle_key_from_xinshou_task_flag", fromXinshou);
        // Reads the phone from the field at the moment of navigation, not from the number that was
        // sent. An edit made while the request was in flight would therefore be carried forward.
        bundle.putString("BundleKey_telName", Functions.removeSpaces(phoneInput.getTrimmedString()));
        bundle.putString("bundle_key_message_sno", sno);
        if (!TextUtils.isEmpty(sessionId)) {
            bundle.putString("BUNDLE_KEY_SESSION_ID", sessionId);
        }
        ActivitySkip.getInstance().startActivity(this, RegisterActivityPassword.class, bundle);
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_register_phone_title));
        }
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back goes through onBackClick, which only drops this activity from ActivityManager's
        // tracking.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        vipLabel = (TextView) findViewById(R.id.txt_register_phone_vip_label);
        vipText = (TextView) findViewById(R.id.txt_register_phone_vip);
        moneyLabel = (TextView) findViewById(R.id.txt_register_phone_money_label);
        moneyText = (TextView) findViewById(R.id.txt_register_phone_money);

        phoneInput = (XEditText) findViewById(R.id.editTxt_register_phone);
        phoneErrorLayout = (LinearLayout) findViewById(R.id.ll_register_phone_errorNotification);
        phoneErrorText = (TextView) findViewById(R.id.txt_register_phone_errorNotification);

        nextButton = (Button) findViewById(R.id.btn_register_next);
        loginLink = (TextView) findViewById(R.id.tv_register_activity_login);
        // Both views dispatch to onClickView through the base class's click handling.
        nextButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);

        // Shows zeros and clears the saved amounts until the status reply arrives and calls
        // updateRewardInfo again.
        updateRewardInfo(null);

        XEditText.OnXTextChangeListener phoneListener = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts the shared timeout that onCreate cancels on entry.
                TimeoutTimer.getInstance().startTimeout(RegisterActivityPhone.this);
                // Passes false so typing never moves focus or shows an error; see checkPhoneInput.
                boolean valid = checkPhoneInput(false);
                setNextButtonEnabled(valid);
            }
        };
        phoneInput.setOnXTextChangeListener(phoneListener);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_register_next:
                    onNextClick();
                    break;
                case R.id.tv_register_activity_login:
                    // Logs out to the login screen, then drops this registration step from
                    // tracking.
                    ExitUtils.logoutToLogin(null, this);
                    onBackClick();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error(TAG, logger.formatCrash("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The timeout is cancelled before anything else; text edits restart it later.
            TimeoutTimer.getInstance().cancelTimeout();
            super.onCreate(savedInstanceState);
            myApplication.attachContext(this);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_register_activity);
            // The status query starts before initDataFor and initTopMenu; its reply later calls
            // updateRewardInfo, which writes to the reward views.
            queryVerifyStatus();
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
        } catch (Exception e) {
            logger.error(TAG, logger.formatCrash("onCreate", e));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any verification screen still open so it does not outlive this step.
        VerifyActivity.finishVerifyUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches this activity to the application on every resume, as onCreate does.
        myApplication.attachContext(this);
    }

}
