/*
 * Runs the second registration step: the user enters the verification code for the phone number
 * passed in the launch bundle, a password and an optional coupon code, then submits. Two TimeCount
 * timers of 90 seconds drive the SMS and voice code buttons. At most one of them runs at a time,
 * and a failed code request stops both and restores the buttons. refreshSubmitState enables the
 * submit button from the text listeners and the clause checkbox. submitRegister repeats the
 * checks, shows the risk notice on the first complete attempt and then posts the registration. On
 * success the user state is stored in the application, the gesture password setup page is opened
 * and the login and registration pages are closed.
 */
package com.my089.activity.register.registerFlow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gesturepassword.GesturePasswordLoginActivity;
import com.my089.activity.gesturepassword.GesturePasswordResetActivity;
import com.my089.activity.gesturepassword.GesturePasswordSetActivity;
import com.my089.activity.investment.FengxianTestUtils;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.UserInfo;
import com.my089.newnet.result.UserRegPhoneForVerificationCodeEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.MySharedPreferences;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

/**
 *
 * 注册密码页
 *
 */
public class RegisterActivityPassword extends BaseActivity {
  private final String tag= RegisterActivityPassword.class.getSimpleName();// LOG标记

  /**
   * Static, so these three values are shared by every instance of this activity and outlive it;
   * onCreate overwrites all three from the launch bundle.
   */
  private static String      telephone                     = "";                        // 电话
  /**
   * Starts as the bundle value and is replaced by the sno of each successful code request;
   * submitRegister sends whatever value it holds at that moment.
   */
  private static String      sno                           = "";                        //
  private static String      sessionId                     = null;                      // 会话ID，有值才上传给后台

  private XEditText          verifyCodeEdit; // 验证码
  private LinearLayout       verifyCodeNotification;                                    // 验证码提示
  private XEditText          passwordEdit;                                              // 输入密码
  private LinearLayout       passwordErrorLayout;
  private TextView           passwordErrorText;

  private XEditText          couponCodeEdit;                                            // 优惠码
  private CheckBox           clauseCheckBox; // 是否同意清单
  private TextView           clauseAgreementText;// 注册协议
  private TextView           clauseRulesText;// 注册规则
  private Button             okButton, captchaButton, voiceCaptchaButton;               // 确定按钮
  private TextView           phoneTitleText;
  private TextView           riskRuleText;// 风险揭示书
  /**
   * Holds the last code response that carried an sno; only its sno is read in this class.
   */
  private UserRegPhoneForVerificationCodeEntity phoneEntity                         = null;                     // 语音、短信验证码
  /**
   * Set by the first complete submit attempt or by opening the risk notice link; while false,
   * submitRegister shows the notice instead of registering.
   */
  private boolean            riskAssessDone                = false;        // 是否已展示风险揭示

  /**
   * At most one of the two timers is non-null at a time, because both start methods refuse to
   * start while either is set.
   */
  private TimeCount          captchaTimer                  = null; // 短信倒计时
  private TimeCount          voiceCaptchaTimer             = null; // 语音倒计时

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Any exception during setup is only logged and not rethrown.
    try {
      // The TimeoutTimer is cancelled when the page opens; the text listeners restart it on every
      // edit.
      TimeoutTimer.getInstance().cancelTimeout();
      super.onCreate(savedInstanceState);
      myApplication.attachContext(this);
      ActivityManager.getInstance().addActivity(this);
      setContentView(R.layout.layout_register_activity_password);
      // These bundle values must be stored before initData formats the phone title with telephone.
      sno = bundleData.getString("bundle_key_message_sno", "");// 短信sno
      sessionId = bundleData.getString("BUNDLE_KEY_SESSION_ID", "");
      telephone = myApplication.getBundleString(bundleData, "BundleKey_telName", "");
      initDataFor(this);
      initTopMenu(this);
      setStatusBarColor();
      // Starts the SMS countdown at once without calling requestCaptcha, so the submitted sno
      // stays the bundle value until the user asks for a new code.
      startCaptchaCountdown();// 启动定时
      // initInputViews calls methods on verifyCodeEdit, passwordEdit and couponCodeEdit, which
      // initData assigns, so those lookups must have run first.
      initInputViews();
    } catch (Exception e) {
      logger.e(tag, logger.buildMessage("onCreate", e));
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    myApplication.attachContext(this);
  }

  @Override
  protected void onDestroy() {
    // Both timers are cancelled and dropped so their tick and finish callbacks stop updating this
    // page's buttons once it is destroyed.
    if(captchaTimer!=null){
      captchaTimer.cancel();
      captchaTimer = null;
    }
    if(voiceCaptchaTimer!=null){
      voiceCaptchaTimer.cancel();
      voiceCaptchaTimer = null;
    }
    super.onDestroy();
  }

  /**
   * 默认渠道优惠码
   */
  private String getDefaultCouponCode(int qudao) {
    // The parameter is reused to hold a string resource id. Values 1, 2 and 3 pick their own
    // channel strings, and any other value picks the default branch. This class only ever passes
    // 0, so it always gets the default string.
    switch (qudao) {
      case 1:
        qudao = R.string.str_register_coupon_code_default_qudao_360;
        break;

      case 2:
        qudao = R.string.str_register_coupon_code_default_qudao_baidu;
        break;

      case 3:
        qudao = R.string.str_register_coupon_code_default_qudao_tencent;
        break;

      default:// 0
        qudao = R.string.str_register_coupon_code_default_qudao_hongling;
        break;
    }
    return getString(qudao);
  }

  /**
   * 设置提交按钮是否可用
   */
  private void setSubmitEnabled(boolean enabled) {
    // The enabled flag and the background are changed together, so the button's look follows its
    // state.
    okButton.setEnabled(enabled);
    okButton.setBackgroundResource(enabled ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
  }

  /**
   * 校验密码是否符合规则
   */
  private boolean checkPasswordValid(boolean isTopMessage){
    // Spaces are removed from the trimmed text before checking, so the value validated is the same
    // one submitRegister hashes and sends.
    String passwordStr=Functions.removeSpaces(passwordEdit.getTrimmedString());
    logger.d(tag," ::: len="+passwordStr.length());
    // Empty input and a value rejected by MatchUtil.isPasswordLoginNew each show their own message
    // in the error row and return false; isTopMessage only decides whether focus moves to the
    // password field.
    if(StringUtils.isEmpty(passwordStr)){
      if(isTopMessage){
        passwordEdit.requestFocus();
      }
      passwordErrorLayout.setVisibility(View.VISIBLE);
      passwordErrorText.setText(getString(R.string.str_password_login_error_null));
      return false;
    }
    else if(!MatchUtil.isPasswordLoginNew(passwordStr)){
      if(isTopMessage){
        passwordEdit.requestFocus();
      }
      passwordErrorLayout.setVisibility(View.VISIBLE);
      passwordErrorText.setText(getString(R.string.str_password_login_error_format_new));
      return false;
    }
    else {
      // A valid password clears and hides the error row, so a message from an earlier failure does
      // not stay on screen.
      passwordErrorText.setText("");
      passwordErrorLayout.setVisibility(View.GONE);
      return true;
    }
  }

  /**
   * 请求验证码
   *
   * @param captcha true-请求短信；false-请求语音
   */
  private void requestCaptcha(boolean captcha){
    // Posts the phone number, the code type, the black box token from MyApplication and, when
    // present, the session ID to the code endpoint.
    String blackBox = MyApplication.getInstance().getBlackBoxToken();
    // params is also filled by submitRegister, so it is cleared first to drop keys left by an
    // earlier request.
    params.clear();
    params.put("boundCellphone", telephone);// 手机号
    params.put("send_cate", captcha ? "0" : "10");// send_cate：10：发送语音，0发送短信
    params.put("black_box", blackBox);
    if(!TextUtils.isEmpty(sessionId)){
      params.put("sessionId",sessionId);
    }
    Request request = new Request(Urls.getUserRegPhoneForVerificationCode(), Request.RequestMethod.POST,params);
    request.setCallBack(
            new JsonCallBack<UserRegPhoneForVerificationCodeEntity>(){
              @Override
              public void onError(AppException appException){
                // A failed request shows the error and calls resetCountdowns, which stops
                // whichever timer is running and re-enables both buttons so the user can ask
                // again.
                showSnackbar(appException.getExceptionMessage());
                resetCountdowns();
              }

              @Override
              public void onSuccess(UserRegPhoneForVerificationCodeEntity dataInto){
                try{
                  // A response without an sno is ignored, which keeps the previous sno for
                  // submission.
                  if(dataInto==null || dataInto.getSno()==null){
                    return;
                  }
                  phoneEntity = dataInto;
                  sno= phoneEntity.getSno();
                }
                catch(Exception e){
                  logger.e(tag, logger.buildMessage(Urls.getUserRegPhoneForVerificationCode() + " :: onSuccess", e));
                }
              }
            }
                    .setReturnClass(UserRegPhoneForVerificationCodeEntity.class)
    );
    request.disableCallback();
    request.executeInBackground(this);
  }

  /**
   * 初始化输入框
   */
  private void initInputViews(){
    // One listener serves both the code and the password field; each edit restarts the
    // TimeoutTimer and recomputes whether submit is allowed.
    XEditText.OnXTextChangeListener onXTextChangeListener = new XEditText.OnXTextChangeListener() {

      @Override
      public void afterTextChanged(Editable editable) {
        TimeoutTimer.getInstance().startTimeout(RegisterActivityPassword.this);
        refreshSubmitState();
      }

      @Override
      public void beforeTextChanged(CharSequence chars, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence chars, int start, int count, int after) {
      }
    };

    //监听验证码、密码改变
    verifyCodeEdit.setOnXTextChangeListener(onXTextChangeListener);
    //监听输入的密码改变
    passwordEdit.setOnXTextChangeListener(onXTextChangeListener);

    // The coupon field is prefilled with getDefaultCouponCode(0), and submitRegister falls back to
    // the same value if the user clears the field.
    couponCodeEdit.setHint(getString(R.string.str_register_coupon_code_hint_focus_null));
    couponCodeEdit.setHintTextColor(getResources().getColor(R.color.color_font_register_captcha_hint));

    couponCodeEdit.setText(getDefaultCouponCode(0));
    couponCodeEdit.setTextColor(getResources().getColor(R.color.color_font_register_captcha));
  }

  /**
   * Enables submit only when the code and password fields are non-empty after trimming and the
   * clause box is checked; each failed condition disables it and returns early. Format rules are
   * not checked here, so submitRegister validates again on click.
   */
  private void refreshSubmitState(){
    if(StringUtils.isEmpty(verifyCodeEdit.getText().toString().trim())){
      setSubmitEnabled(false);
      return;
    }

    if(StringUtils.isEmpty(passwordEdit.getText().toString().trim())){
      setSubmitEnabled(false);
      return;
    }

    if(!clauseCheckBox.isChecked()){
      setSubmitEnabled(false);
      return;
    }

    setSubmitEnabled(true);
  }

  /**
   * 显示语音验证码提示
   */
  private void showVoiceCaptchaEntry(){
    // This page calls it only when the SMS countdown finishes, which reveals the notice row and
    // the voice button after an SMS wait.
    verifyCodeNotification.setVisibility(View.VISIBLE);
    voiceCaptchaButton.setVisibility(View.VISIBLE);
  }

  /**
   * 短信验证码减计时器，90秒
   */
  private void startCaptchaCountdown(){
    // While either timer exists, a toast is shown instead, so the SMS and voice countdowns never
    // overlap.
    if(captchaTimer != null || voiceCaptchaTimer!=null){
      myApplication.showToastMessage(getString(R.string.str_timecount_error_repeat));
      return;
    }

    // Counts 90000 ms in 1000 ms steps on captchaButton; both callbacks drop calls whose
    // isSmsCaptcha flag is false.
    captchaTimer = new TimeCount(RegisterActivityPassword.this, captchaButton, 90 * 1000L, 1000L,
            true,true,
            new TimeCount.TimeCountCallbackInterface() {
              @Override
              public void onCountFinished(boolean isSmsCaptcha, boolean canSend) {
                if(!isSmsCaptcha){
                  return;
                }

                try {
                  // Clearing the timer first lets a later click start a new countdown; it also
                  // resets both labels before the SMS label gets its retry text.
                  stopCaptchaCountdown();
                  if(canSend){
                    captchaButton.setEnabled(true);
                    captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));
                    voiceCaptchaButton.setEnabled(true);
                  }
                  showVoiceCaptchaEntry();
                } catch (Exception e) {
                  logger.e(tag, logger.buildMessage("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
                }
              }

              @Override
              public void onCountTick(boolean isSmsCaptcha, boolean canSend, long millisUntilFinished) {
                if(!isSmsCaptcha){
                  return;
                }

                if(canSend){
                  try {
                    // The label uses whole seconds left by integer division: with
                    // millisUntilFinished of 45300 it appends 45 and S to the
                    // str_timecount_captcha_last text.
                    String strCaptchaLast = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000L + "S";
                    captchaButton.setEnabled(true);
                    captchaButton.setText(strCaptchaLast);
                    // Both buttons stay disabled while the countdown runs, so the user cannot
                    // request another code of either kind.
                    captchaButton.setEnabled(false);
                    voiceCaptchaButton.setEnabled(false);
                  }
                  catch (Exception e) {
                    logger.e(tag, logger.buildMessage("getTimecountCaptcha :: onTimeCountCallbackTick", e));
                  }
                }
              }
            });
    captchaTimer.start();
  }

  /**
   * 停止短信验证码倒计时
   */
  private void stopCaptchaCountdown(){
    // When the timer is already null only the labels are reset; both button labels are reset in
    // every case.
    if(captchaTimer!=null){
      captchaTimer.cancel();
      captchaTimer = null;
    }

    resetCaptchaTexts();
  }

  /**
   * 启动语音验证码减计时器，90秒
   */
  private void startVoiceCountdown(){
    // Same guard as the SMS countdown. When it returns early, the voice code request at the end of
    // this method is skipped too.
    if(captchaTimer != null || voiceCaptchaTimer!=null){
      myApplication.showToastMessage(getString(R.string.str_timecount_error_repeat));
      return;
    }

    //语音验证码
    voiceCaptchaTimer = new TimeCount(RegisterActivityPassword.this,voiceCaptchaButton, 90 * 1000L, 1000L,
            false, true,
            new TimeCount.TimeCountCallbackInterface() {

              // Same 90 second, one second step countdown as the SMS timer but on
              // voiceCaptchaButton; these callbacks ignore calls flagged as SMS.
              @Override
              public void onCountFinished(boolean isSmsCaptcha, boolean canSend) {
                if(isSmsCaptcha){
                  return;
                }

                try {
                  // On finish the voice button gets its retry label and the SMS button is
                  // re-enabled; unlike the SMS finish, the notice row is not touched here.
                  stopVoiceCountdown();
                  if(canSend){
                    voiceCaptchaButton.setEnabled(true);
                    voiceCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));
                    captchaButton.setEnabled(true);
                  }
                }
                catch (Exception e) {
                  logger.e(tag, logger.buildMessage("getTimecountSpeechCaptcha :: onTimeCountCallbackFinish", e));
                }
              }

              @Override
              public void onCountTick(boolean isSmsCaptcha, boolean canSend, long millisUntilFinished) {
                if(isSmsCaptcha){
                  return;
                }

                if (canSend) {
                  try {
                    // Same whole-second label as the SMS tick, for example 30999 ms left gives 30
                    // followed by S.
                    String strCaptchaLast = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000L + "S";
                    voiceCaptchaButton.setEnabled(true);
                    voiceCaptchaButton.setText(strCaptchaLast);
                    voiceCaptchaButton.setEnabled(false);
                    captchaButton.setEnabled(false);
                  } catch (Exception e) {
                    logger.e(tag, logger.buildMessage("getTimecountSpeechCaptcha :: onTimeCountCallbackTick", e));
                  }
                }
              }
            }
    );

    voiceCaptchaTimer.start();

    // The voice code is requested here after the timer starts, whereas the SMS request is sent
    // from onClickView.
    requestCaptcha(false);
  }

  /***************************************************************************************************************
   * 停止语音验证码倒计时
   */
  private void stopVoiceCountdown(){
    if(voiceCaptchaTimer!=null){
      voiceCaptchaTimer.cancel();
      voiceCaptchaTimer = null;
    }

    resetCaptchaTexts();
  }

  /***************************************************************************************************************
   * 重置短信、语音验证码倒计时
   */
  private void resetCountdowns(){
    // Each stop already resets the labels; the explicit enabling below makes both buttons usable
    // even when no timer was running.
    stopCaptchaCountdown();
    stopVoiceCountdown();

    captchaButton.setEnabled(true);
    voiceCaptchaButton.setEnabled(true);

    resetCaptchaTexts();
  }

  private void resetCaptchaTexts(){
    // Restores the default labels of both buttons; both stop methods and resetCountdowns call it.
    captchaButton.setText(getString(R.string.str_captcha));
    voiceCaptchaButton.setText(getString(R.string.str_captcha_speech));
  }
  /***************************************************************************************************************
   * 注册请求
   */
  private void submitRegister() {
    // The checks run in order: code non-empty, password format, clause box, then the risk notice.
    // The first check that fails shows its message and stops the submit.
    if (checkVerifyCode()) {
      if(!checkPasswordValid(true)){
        return;
      }

      String pwd = Functions.removeSpaces(passwordEdit.getTrimmedString());
      String inviteVCode = Functions.removeSpaces(couponCodeEdit.getTrimmedString());
      if (!clauseCheckBox.isChecked()) {
        myApplication.showToastMessage(getString(R.string.str_register_error_clause));
        return;
      }
      // The first attempt that passes every other check only shows the risk notice and marks it
      // shown, so the user must press submit again to register. Opening the risk link in
      // onClickView also sets the flag, which skips this step.
      if (!riskAssessDone) {
        FxHelper.showRiskReveal(RegisterActivityPassword.this);
        riskAssessDone = true;
        return;
      }
      String blackBox = MyApplication.getInstance().getBlackBoxToken();
      params.clear();
      // The password is sent as MD5.md5(pwd, 32) of the space-stripped text, and the same hash is
      // stored in the application on success.
      params.put("userpwd", MD5.md5(pwd, 32));// password
      params.put("verificationCode", Functions.removeSpaces(verifyCodeEdit.getTrimmedString()));
      params.put("boundCellphone", telephone);
      params.put("sno", sno);
      // An empty coupon field falls back to the default channel code instead of sending the empty
      // text.
      params.put("vcode", StringUtils.isEmpty(inviteVCode) ? getDefaultCouponCode(0) : inviteVCode);
      params.put("source", "11");// 請傳送 11
      params.put("black_box", blackBox);
      Request request = new Request(Urls.getUserRegister(), Request.RequestMethod.POST,params);
      request.setCallBack(
              new JsonCallBack<UserInfo>(){
                @Override
                public void onError(AppException appException){
                  // onSuccess calls this with null on a rejected registration, and this check
                  // makes that call do nothing after its toast.
                  if (appException != null) {
                    showSnackbar(appException.getExceptionMessage());
                  }
                }

                @Override
                public void onSuccess(UserInfo dataInto) {
                  try {
                    // A null body or a result of "0" counts as failure. The server message is
                    // shown when present, otherwise str_register_fail; for example, result "0"
                    // with an empty message shows str_register_fail.
                    if (dataInto == null || dataInto.getResult().equals("0")) {
                      myApplication.showToastMessage(dataInto != null && !StringUtils.isEmpty(dataInto.getMessage()) ? dataInto.getMessage() : getString(R.string.str_register_fail));
                      onError((AppException)null);
                      return;
                    }
                    // A non-empty USID is passed to Functions.saveJPushSid and
                    // Functions.setJPushAlias.
                    if (!TextUtils.isEmpty(dataInto.getUSID())) {
                      Functions.saveJPushSid(RegisterActivityPassword.this, dataInto.getUSID());
                      Functions.setJPushAlias(RegisterActivityPassword.this, 10010, dataInto.getUSID());
                    }
                    // Each flag is true only when the server sends "1"; an empty or any other
                    // value gives false.
                    myApplication.setPassAudit(!StringUtils.isEmpty(dataInto.getIs_pass_audit()) ? dataInto.getIs_pass_audit().equals("1") : false);
                    myApplication.setBirthday(!StringUtils.isEmpty(dataInto.getIs_birthday()) ? dataInto.getIs_birthday().equals("1") : false);
                    myApplication.setUsernameSet(!StringUtils.isEmpty(dataInto.getIsSetUsername()) ? dataInto.getIsSetUsername().equals("1") : false);
                    FengxianTestUtils.getInstance().setSurveyEntity(null);
                    myApplication.setLoggedIn(true);
                    myApplication.setUserInfo(dataInto);
                    // Prefers the phone number returned by the server and falls back to the one
                    // this page was opened with.
                    String telNumber = dataInto != null && !StringUtils.isEmpty(dataInto.getBoundCellphone()) ? dataInto.getBoundCellphone() : telephone;
                    myApplication.setUserInfoTel(telNumber);
                    myApplication.setUserInfoPassword(MD5.md5(Functions.removeSpaces(passwordEdit.getTrimmedString()), 32));
                    myApplication.removeAccountInfo();
                    myApplication.putSharedString("sharedPreKey_loginType", MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_TEL.getLoginType());

                    // Closes any open gesture password setup page before a new one is started with
                    // this page's launch bundle.
                    ActivityManager.getInstance().finishActivityByClass(GesturePasswordSetActivity.class);
                    Bundle bundle=bundleData;
                    // 跳转到设置手势密码页
                    ActivitySkip.getInstance().startActivity(RegisterActivityPassword.this, GesturePasswordSetActivity.class, bundle);
                    // 关闭登录、手势密码及手机注册页
                    ActivityManager.getInstance().finishActivityByClass(LoginActivity.class);
                    ActivityManager.getInstance().finishActivityByClass(GesturePasswordResetActivity.class);
                    ActivityManager.getInstance().finishActivityByClass(GesturePasswordLoginActivity.class);
                    ActivityManager.getInstance().finishActivityByClass(RegisterActivityPhone.class);
                    // This page is finished last, after the login, gesture and phone registration
                    // pages were closed.
                    onBackClick();
                  }
                  catch(Exception e){
                    logger.e(tag, logger.buildMessage(Urls.getUserRegister() + " :: onSuccess", e));
                  }
                }
              }
                      .setReturnClass(UserInfo.class)
      );
      request.disableCallback();
      request.executeInBackground(this);
    }
  }

  private boolean checkVerifyCode() {
    // Only checks that the code is non-empty after removing spaces; no format check is done here.
    if (StringUtils.isEmpty(Functions.removeSpaces(verifyCodeEdit.getTrimmedString()))) {
      myApplication.showToastMessage(getString(R.string.str_register_error_format_verify_code));
      return false;
    }
    return true;
  }

  @Override
  protected void initViews() {
    // The page title is set only when titleView is present.
    if (titleView != null) {
      titleView.setText(getString(R.string.str_register_phone_title));
    }
  }

  @Override
  protected boolean onKeyAction(int keyCode, KeyEvent event) {
    // Back closes this page through onBackClick and returns false, while every other key returns
    // true.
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
    // Looks up every view and registers this activity as click listener for the buttons, the
    // password field and the three links, so all of them are handled in onClickView.
    phoneTitleText = (TextView) findViewById(R.id.tv_register_password_title_phone);
    // The title shows telephone, so telephone must be set before this runs.
    phoneTitleText.setText(String.format(getString(R.string.str_register_phone_title_info), telephone));
    verifyCodeEdit = (XEditText) findViewById(R.id.editTxt_register_verifyCode);
    captchaButton = (Button) findViewById(R.id.btn_register_phone_verify_code);
    voiceCaptchaButton = (Button) findViewById(R.id.btn_register_phone_voice_verify_code);
    verifyCodeNotification = (LinearLayout) findViewById(R.id.ll_login_verify_code_notification);
    passwordErrorLayout = (LinearLayout) findViewById(R.id.ll_login_password_errorNotification);
    passwordErrorText = (TextView) findViewById(R.id.txt_register_password_errorNotification);
    
    passwordEdit = (XEditText) findViewById(R.id.editTxt_register_password);
    couponCodeEdit = (XEditText) findViewById(R.id.editTxt_register_couponCode);
    clauseCheckBox = (CheckBox) findViewById(R.id.checkBox_register_clause);
    clauseAgreementText = (TextView) findViewById(R.id.str_register_clause_xieyi);
    clauseRulesText = (TextView) findViewById(R.id.txt_register_clause_guize);
    okButton = (Button) findViewById(R.id.btn_register_ok);
    riskRuleText = (TextView) findViewById(R.id.txt_riskAnnounceRule);

    okButton.setOnClickListener(this);
    captchaButton.setOnClickListener(this);
    voiceCaptchaButton.setOnClickListener(this);
    passwordEdit.setOnClickListener(this);
    clauseAgreementText.setOnClickListener(this);
    clauseRulesText.setOnClickListener(this);
    riskRuleText.setOnClickListener(this);

    // Toggling the clause box recomputes submit availability, just as edits in the code and
    // password fields do.
    clauseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        refreshSubmitState();
      }
    });
  }

  /***************************************************************************************************************
   * 页面点击事件：返回&左菜单
   */
  @Override
  protected void onBackClick() {
    // Closes this page through ActivityManager; the back key and the end of a successful
    // registration both come here.
    ActivityManager.getInstance().finishActivity(RegisterActivityPassword.this);
  }

  /***************************************************************************************************************
   * 外部点击事件：子视图
   */
  @Override
  protected void onClickView(View v) {
    try {
      // A new bundle per click carries the web page options for the three links; the other cases
      // do not use it.
      Bundle bundle = new Bundle();
      String url = "";
      switch (v.getId()) {
        case R.id.btn_register_ok:// 注册
          submitRegister();
          break;

        case R.id.btn_register_phone_verify_code:
          // requestCaptcha(true) runs after startCaptchaCountdown even when its guard refuses to
          // start a new timer.
          startCaptchaCountdown();
          requestCaptcha(true);
          break;

        case R.id.btn_register_phone_voice_verify_code:
          startVoiceCountdown();
          break;

        case R.id.editTxt_register_password:// 密码
          passwordEdit.requestFocus();
          // Tapping the password field focuses it and toggles the soft keyboard.
          Functions.toggleInputMethod(RegisterActivityPassword.this);// 密码
          break;

        case R.id.str_register_clause_xieyi:// 注册协议

          // The agreement and rules pages open with the token, cookie sync and ssl flags off,
          // while the risk notice below turns cookie sync and ssl on and also sets a title.
          url = HttpUtil.getBaseUrl() + Urls.getRegisterClauseXY();
          bundle.putString("BundleKey_web_url", url);
          bundle.putBoolean("BundleKey_web_is_token", false);
          bundle.putBoolean("BundleKey_web_is_synCookie", false);
          bundle.putBoolean("BundleKey_web_is_ssl", false);
          bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
          bundle.putInt("BundleKey_web_text_size", -1);
          ActivitySkip.getInstance().startActivity(RegisterActivityPassword.this, CordovaWebViewActivity.class, bundle);
          break;

        case R.id.txt_register_clause_guize:// 注册规则

          url = HttpUtil.getBaseUrl() + Urls.getRegisterClauseGZ();
          bundle.putString("BundleKey_web_url", url);
          bundle.putBoolean("BundleKey_web_is_token", false);
          bundle.putBoolean("BundleKey_web_is_synCookie", false);
          bundle.putBoolean("BundleKey_web_is_ssl", false);
          bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
          bundle.putInt("BundleKey_web_text_size", -1);
          ActivitySkip.getInstance().startActivity(RegisterActivityPassword.this, CordovaWebViewActivity.class, bundle);
          break;

        case R.id.txt_riskAnnounceRule:// 风险揭示书
          // Opening the notice here counts as having seen it, so the next complete submit
          // registers directly.
          riskAssessDone = true;
          url = HttpUtil.getBaseUrl() + "/home/riskReveal";
          bundle.putString("BundleKey_web_url", url);
          bundle.putString("BundleKey_web_title", getString(R.string.str_home_title));
          bundle.putBoolean("BundleKey_web_is_token", false);
          bundle.putBoolean("BundleKey_web_is_synCookie", true);
          bundle.putBoolean("BundleKey_web_is_ssl", true);
          bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
          bundle.putInt("BundleKey_web_text_size", -1);
          ActivitySkip.getInstance().startActivity(RegisterActivityPassword.this, CordovaWebViewActivity.class, bundle);
          break;
      }
    }
    catch(Exception e){
      // An exception from any click handler is only logged.
      logger.e(tag, logger.buildMessage("onClickView", e));
    }
  }
}
