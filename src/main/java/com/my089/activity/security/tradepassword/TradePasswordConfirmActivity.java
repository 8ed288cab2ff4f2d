/*
 * Runs the last step of the trade-password reset. It shows the bound phone with its middle digits
 * masked, runs a 90-second countdown on the SMS or voice code button, and posts the code the user
 * types. The verify id and phone arrive in bundleData from TradePasswordResetActivity, which has
 * already requested the first SMS code, so onCreate only starts the SMS countdown and sends no
 * request. The two TimeCount fields work as a shared lock: a countdown may start only while both
 * are null, and the stop methods null them again. A successful submit finishes the identity and
 * password screens by class, then leaves this one through onBackClick.
 */
package com.my089.activity.security.tradepassword;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.TradePasswordResetGetCaptchaResult;
import com.my089.newnet.result.TradePasswordResetResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

/*交易密码:确认短信码*/
public class TradePasswordConfirmActivity extends BaseActivity {

    private final String tag = TradePasswordConfirmActivity.class.getSimpleName();

    private TextView titleText;
    private XEditText captchaInput;
    private Button captchaButton;
    private Button speechCaptchaButton;
    private Button okButton;
    private RelativeLayout speechCaptchaLayout;
    private CheckBox remarkCheckBox;


    /*接收的ID*/
    private String verifyId = "";
    /**
     * Raw bound phone number from the bundle; it is read only in onCreate to build maskedPhone.
     */
    private String telName = "";

    /*请求获取短信验证码*/
    private TradePasswordResetGetCaptchaResult captchaResult = null;


    /**
     * Phone text put into the title by initData; it stays empty when telName is blank or has three
     * or fewer characters.
     */
    private String maskedPhone = "";
    //定时器
    private TimeCount captchaTimer = null;
    /**
     * Running voice-code countdown, or null. Together with captchaTimer it decides whether a new
     * countdown may start, and only the stop methods set it back to null.
     */
    private TimeCount speechCaptchaTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The activity registers with ActivityManager here so that onBackClick can remove it
            // through the same manager.
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_trade_password_confirm_activity);
            MyApplication myapp = Functions.getMyApplication();
            // Both keys match the bundle built in TradePasswordResetActivity.submitNewPassword; a
            // missing key gives the empty default.
            verifyId = myapp.getBundleString(
                    bundleData,
                    "BundleKey_verifyIdName",
                    "");
            telName = myapp.getBundleString(
                    bundleData,
                    "BundleKey_telName",
                    "");

            // 隐藏手机号中间部分
            if(!StringUtils.isBlank(telName))
            {
                int len = telName.length();
                // Longer numbers keep the first three and last four characters around four
                // asterisks, e.g. 12345678901 becomes 123****8901; length 3 or less leaves
                // maskedPhone empty.
                if(len > 3)
                    maskedPhone = telName.substring(0,3)+"****"+telName.substring(len-4,len);
            }
            logger.d(tag, "::::::::::::::::::::::::;"+maskedPhone);
            // maskedPhone is filled before these base calls because initData reads it for the
            // title text.
            super.initDataFor(this);
            super.initTopMenu(this);// 顶部菜单
            super.setStatusBarColor();
            // The first SMS code was already sent by the previous screen, so only the countdown
            // starts here, which also blocks both code buttons for the next 90 seconds.
            startCaptchaCountdown();
        } catch (Exception e) {
            // Any setup exception is caught and only logged.
            logger.e(tag,logger.formatException( "onCreate",e));
        }
    }

    @Override
    protected void onClickView(View view) {
        try {
            // Each code button first tries to start its own countdown, then posts a code request
            // of the matching kind; the okay button submits the typed code.
            switch (view.getId()) {
                case R.id.btn_account_reset_tradePassword_captcha:
                    startCaptchaCountdown();
                    requestCaptcha(true);//短信验证码
                    break;

                case R.id.btn_account_reset_tradePassword_speechCaptcha:
                    startSpeechCountdown();
                    requestCaptcha(false);//语音验证码
                    break;

                case R.id.btn_account_reset_tradePassword_okay:
                    submitReset();
                    break;
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatException("onClickView", e));
        }
    }

    @Override
    protected void onBackClick() {
        // Each stop call cancels its timer, nulls the field and resets both button texts before
        // the activity is removed.
        stopCaptchaCountdown();	//停止倒计时
        stopSpeechCountdown();
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same cleanup as onBackClick; false is returned
        // for back and true for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        if(titleView != null)
            titleView.setText(getString(R.string.str_account_reset_trade_password_title));
    }

    @Override
    protected void initData() {
        titleText=(TextView) findViewById(R.id.tv_trade_password_confirm_title_phone_number);
        captchaInput = (XEditText) findViewById(
                R.id.editTxt_account_reset_tradePassword_captcha);
        captchaButton = (Button) findViewById(
                R.id.btn_account_reset_tradePassword_captcha);
        speechCaptchaLayout = (RelativeLayout) findViewById(
                R.id.relLayout_account_reset_tradePassword_speechCaptcha);
        speechCaptchaButton = (Button) findViewById(
                R.id.btn_account_reset_tradePassword_speechCaptcha);
        remarkCheckBox = (CheckBox) findViewById(
                R.id.checkBox_account_reset_tradePassword_remark);
        okButton = (Button) findViewById(
                R.id.btn_account_reset_tradePassword_okay);

        // The title resource is formatted with maskedPhone as its argument, so the user sees only
        // the masked number.
        titleText.setText(String.format(getString(R.string.str_reset_password_confirm_title),maskedPhone));

        // onClickView switches on the ids of exactly these three buttons.
        okButton.setOnClickListener(this);
        captchaButton.setOnClickListener(this);
        speechCaptchaButton.setOnClickListener(this);
    }

    //发送验证码
    private void requestCaptcha(boolean isCaptCha) {
        // params is also used by submitReset, so it is cleared to drop keys left from an earlier
        // request.
        params.clear();
        params.put("verify_id", verifyId);
        // send_cate is "0" for an SMS code and "10" for a voice code, matching the calls in
        // onClickView.
        params.put("send_cate", isCaptCha ? "0":"10");
        Request request = new Request(Urls.getTradePasswordResetGetCaptcha(),
                Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<TradePasswordResetGetCaptchaResult>() {
            @Override
            public void onSuccess(TradePasswordResetGetCaptchaResult entity) {
                if (entity != null) {
                    captchaResult = entity;
                }
            }
            @Override
            public void onError(AppException e) {
                // A failed request cancels any countdown and re-enables both buttons with their
                // default texts, so the user can ask again at once.
                resetCountdowns();
            }
        }.setResultClass(TradePasswordResetGetCaptchaResult.class));
        request.execute(this);
    }

    //发送完短信后，显示语音提示部分UI
    private void showSpeechCaptchaViews() {
        // Reveals the voice-code row and the remark checkbox; it is called each time the SMS
        // countdown finishes.
        speechCaptchaLayout.setVisibility(RelativeLayout.VISIBLE);
        remarkCheckBox.setVisibility(CheckBox.VISIBLE);
    }

    //短信验证码倒计时
    private void startCaptchaCountdown() {
        // 90000 ms at 1000 ms steps gives 90 ticks; millisUntilFinished / intervals turns e.g.
        // 45000 into 45 for the button text.
        long delayMillisFirst = 90000L;
        long intervals = 1000L;

        // Only one countdown may run at a time: if either timer exists, the user gets a
        // repeat-request toast and nothing starts.
        if (captchaTimer != null || speechCaptchaTimer != null) {
            MyApplication myapp = Functions.getMyApplication();
            myapp.showToastMessage(getString(R.string.str_timecount_error_repeat));
            return;
        }

        captchaTimer = new TimeCount(this,
                captchaButton, delayMillisFirst, intervals,
                true, true,
                new TimeCount.TimeCountCallbackInterface() {
                    @Override
                    public void onCountTick(boolean isCaptcha, boolean isShowTip, long millisUntilFinished) {
                        // This handler acts only when isCaptcha is true; the voice countdown has
                        // its own callback in startSpeechCountdown.
                        if(!isCaptcha) return;
                        try {
                            if (isShowTip) {
                                String tickTime = getString(R.string.str_timecount_captcha_last)
                                        + (millisUntilFinished / intervals) + "S";
                                // While counting, the SMS button shows the remaining seconds plus
                                // "S", and both code buttons stay disabled.
                                captchaButton.setEnabled(true);
                                captchaButton.setText(tickTime);
                                captchaButton.setEnabled(false);
                                speechCaptchaButton.setEnabled(false);
                            }
                        } catch (Exception e) {
                            logger.e(tag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackTick", e));
                        }
                    }

                    @Override
                    public void onCountFinished(boolean isCaptcha, boolean isShowTip) {
                        if(!isCaptcha) return;
                        try {
                            // Stopping comes first because it nulls captchaTimer, allowing a new
                            // start, and resets the texts, which would otherwise overwrite the
                            // again-get text set next.
                            stopCaptchaCountdown();
                            if (isShowTip) {
                                captchaButton.setEnabled(true);
                                captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));
                                speechCaptchaButton.setEnabled(true);
                            }

                            // The voice option is revealed after every SMS countdown, whether or
                            // not isShowTip is set.
                            showSpeechCaptchaViews();
                        } catch (Exception e) {
                            logger.e(tag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
                        }
                    }
                });
        captchaTimer.start();
    }

    //停止短信验证码倒计时
    private void stopCaptchaCountdown() {
        // With no countdown running, only the button texts are reset.
        if (captchaTimer != null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }
        resetCaptchaButtonTexts();
    }

    //语音验证码倒计时
    private void startSpeechCountdown() {
        long delayMillisFirst = 90000L;
        long intervals = 1000L;

        if (captchaTimer != null || speechCaptchaTimer != null) {
            MyApplication myapp = Functions.getMyApplication();
            myapp.showToastMessage(getString(R.string.str_timecount_error_repeat));
            return;
        }

        // Same 90-second, 1000 ms setup as the SMS countdown, but on speechCaptchaButton with
        // false, so the callbacks below act only when isCaptcha is false.
        speechCaptchaTimer = new TimeCount(this,
                speechCaptchaButton, delayMillisFirst, intervals,
                false, true,
                new TimeCount.TimeCountCallbackInterface(){
                    @Override
                    public void onCountTick(boolean isCaptcha, boolean isShowTip, long millisUntilFinished) {
                        if(isCaptcha) return;
                        try {
                            if (isShowTip) {
                                String tickTime = getString(R.string.str_timecount_captcha_last)
                                        + (millisUntilFinished / intervals) + "S";
                                speechCaptchaButton.setEnabled(true);
                                speechCaptchaButton.setText(tickTime);
                                speechCaptchaButton.setEnabled(false);
                                // The SMS button is disabled as well, so neither kind of code can
                                // be requested while the voice countdown runs.
                                captchaButton.setEnabled(false);
                            }
                        } catch (Exception e) {
                            logger.e(tag, logger.formatException("getTimecountSpeechCaptcha :: onTimeCountCallbackTick", e));
                        }
                    }

                    @Override
                    public void onCountFinished(boolean isCaptcha, boolean isShowTip) {
                        if(isCaptcha) return;
                        try {
                            // Stopping first clears speechCaptchaTimer and resets both texts, so
                            // the again-get voice text set next is the one that stays; unlike the
                            // SMS finish, no views are revealed here.
                            stopSpeechCountdown();
                            if (isShowTip) {
                                speechCaptchaButton.setEnabled(true);
                                speechCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));
                                captchaButton.setEnabled(true);
                            }
                        } catch (Exception e) {
                            logger.e(tag, logger.formatException("getTimecountSpeechCaptcha :: onTimeCountCallbackFinish", e));
                        }
                    }
                });
        speechCaptchaTimer.start();
    }

    //停止语音验证码倒计时
    private void stopSpeechCountdown() {
        if (speechCaptchaTimer != null) {
            speechCaptchaTimer.cancel();
            speechCaptchaTimer = null;
        }
        resetCaptchaButtonTexts();
    }

    //停止验证码倒计时
    private void resetCountdowns() {
        // Beyond the two stops, this re-enables both buttons, which the stop methods leave as they
        // are.
        stopCaptchaCountdown();
        stopSpeechCountdown();
        captchaButton.setEnabled(true);
        speechCaptchaButton.setEnabled(true);
        resetCaptchaButtonTexts();
    }

    //设置验证码文字
    private void resetCaptchaButtonTexts() {
       // Both stop methods call this, so stopping either countdown also resets the other button's
       // text.
       captchaButton.setText(getString(R.string.str_captcha));
       speechCaptchaButton.setText(getString(R.string.str_captcha_speech));
    }

    //点击确定按钮，提交短信重置码
    private void submitReset() {
        // Spaces are removed after trimming, so "12 34" becomes "1234"; a blank result keeps focus
        // in the field and shows a toast instead of posting.
        String captcha = Functions.removeSpaces(captchaInput.getTrimmedString());
        if (StringUtils.isBlank(captcha)) {
            captchaInput.requestFocus();
            MyApplication myapp = Functions.getMyApplication();
            myapp.showToastMessage(getString(R.string.str_captcha_error_null));
            return;
        }

        params.clear();
        params.put("verify_id", verifyId);
        // rnd_code carries the typed code, and verify_id ties it to the identity check made two
        // screens earlier.
        params.put("rnd_code", captcha);
        Request request = new Request(Urls.getTradePasswordReset(),
                Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<TradePasswordResetResult>() {
            @Override
            public void onSuccess(TradePasswordResetResult entity) {
                String infoMsg = null;
                // A non-blank errorMsg from the server is shown in place of the success text, and
                // the screens are closed in both cases.
                if (entity != null && !StringUtils.isBlank(entity.getErrorMsg())) {
                    infoMsg = entity.getErrorMsg();
                } else {
                    infoMsg = getString(R.string.str_account_reset_trade_password_success);
                }
                MyApplication myapp = Functions.getMyApplication();
                myapp.showToastMessage(infoMsg);
                // The identity and password screens are finished by class, then onBackClick stops
                // the timers and removes this activity.
                ActivityManager.getInstance().finishActivity(TradePasswordResetIdentityActivity.class);
                ActivityManager.getInstance().finishActivity(TradePasswordResetActivity.class);
                onBackClick();
            }
            @Override
            public void onError(AppException e) {
            }
        }.setResultClass(TradePasswordResetResult.class));
        request.execute(this);
    }
}
