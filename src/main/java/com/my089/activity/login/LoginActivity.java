/*
 * Runs the login screen, where the user signs in by username or by phone number. The screen
 * refills a saved account with its middle masked, validates the typed fields, and can ask for a
 * captcha. It then posts the login and, on success, stores the user data and sends the user to
 * gesture-password setup, username setup or back toward the main screen. The input methods and the
 * network callbacks share state through fields: `username`, `phoneNumber`, `password`,
 * `loginType`, `loginCaptchaResult` and `captchaCode`. `resolveAccountFromInput` must run before
 * the validators, because they read those fields rather than the edit boxes.
 */
package com.my089.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.birthday.BirthdayActivity;
import com.my089.activity.forgetpassword.NewForgetPasswordActivity;
import com.my089.activity.gesturepassword.GesturePasswordLoginActivity;
import com.my089.activity.gesturepassword.GesturePasswordResetActivity;
import com.my089.activity.gesturepassword.GesturePasswordSetActivity;
import com.my089.activity.investment.FengxianTestUtils;
import com.my089.activity.main.MainActivity;
import com.my089.activity.register.registerFlow.RegisterActivityPhone;
import com.my089.activity.register.registerFlow.RegisterActivityUsername;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.image.ImageLoaderConfig;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.InitEntity;
import com.my089.newnet.result.LoginCaptchaResult;
import com.my089.newnet.result.UserInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.Exit;
import com.my089.utils.Functions;
import com.my089.utils.GraphicsCaptchaUtil;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.MySharedPreferences;
import com.my089.utils.SafetyUtils;
import com.my089.utils.StringUtils;
import com.my089.widgets.dialog.TipsDialog;
import com.xw.repo.XEditText;

public class LoginActivity extends BaseActivity {
    private TextView registerText, forgetPasswordText;
    private Button loginButton, usernameCheckbox, phoneCheckbox;

    private XEditText usernameEdit, passwordEdit, captchaEdit;
    private LinearLayout usernameErrorLayout, passwordErrorLayout, captchaLayout;
    private TextView usernameErrorText, passwordErrorText;
    private ImageView captchaImage;
    private final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Set only by a successful captcha-check response and cleared on every login-type switch;
     * while it is null, `doLogin` treats the captcha as not required.
     */
    private LoginCaptchaResult loginCaptchaResult = null;
    /**
     * Defaults to true when the bundle lacks the key. It decides whether Back and Cancel return
     * toward `MainActivity` or exit through `Exit`.
     */
    private boolean backToMain = true;
    /**
     * `savedAccount` is the stored account for the current login type, and `maskedAccount` is the
     * masked text shown for it. Matching the input against `maskedAccount` is how
     * `resolveAccountFromInput` recovers the real account.
     */
    private String captchaCode = "", loginType = MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_USERNAME.getLoginType(), phoneNumber = "", username = "", password = "", savedAccount = "", maskedAccount = "";
    /**
     * 0 selects username login and 1 selects phone login; `switchLoginType` derives `loginType`
     * from it.
     */
    private int loginTypeIndex = 0;
    private boolean captchaRequired = false;

    /**
     * Receives the result of loading a captcha image. A non-empty key replaces `captchaCode`,
     * which `doLogin` sends in preference to the key from `loginCaptchaResult`.
     */
    private class GraphicsCaptcha implements GraphicsCaptchaUtil.GraphicsCaptchaInterface {
        @Override
        public void onCaptchaResult(String codekey, boolean forceReload) {
            if (StringUtils.isEmpty(codekey)) {
                captchaCode = "";
                // Only a forced reload resets the image, as on a failed captcha request; an empty
                // key alone just clears the stored code.
                if (forceReload) {
                    captchaImage.setImageBitmap(GraphicsCaptchaUtil.getInstance().getPlaceholderBitmap(LoginActivity.this));
                }
            } else {
                captchaCode = codekey;
            }
        }
    }
    
    /**
     * Treats a null result or a result code of "0" as failure, toasting the server message when
     * one is present. Otherwise it saves the user and routes on by the gesture-password flag.
     * Exceptions are logged, not rethrown.
     */
    private void handleLoginResult(UserInfo result) {
        try {
            // Returns before `saveUserInfo`, so a failed login leaves the logged-in state
            // untouched.
            if (result == null || "0".equals(result.getResult())) {
                String msg = getString(com.my089.R.string.str_login_fail);
                if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    msg = result.getMessage();
                }
                app.showToastMessage(msg);
                return;
            }
            saveUserInfo(result);
            
            // A gesture flag of "0" sends the user to gesture setup. Any other value, including
            // null, takes the else branch.
            if (result.getIs_gesture_password() != null && result.getIs_gesture_password().equals("0")) {
                ActivityManager.getInstance().finishActivityByClass(GesturePasswordSetActivity.class);
                // Drops `requestCode` so the forwarded bundle does not carry it into the setup
                // screen, and marks that the screen was reached from login.
                if (bundle != null && bundle.containsKey("requestCode")) {
                    bundle.remove("requestCode");
                }
                app.putBundleBoolean(bundle, "bundle_key_from_login_flag", true);
                ActivitySkip.getInstance().startActivity(this, GesturePasswordSetActivity.class, bundle);
                // This screen and any open gesture reset or gesture login screens are finished
                // after the setup screen starts, so Back cannot return to them.
                ActivityManager.getInstance().finishActivity(this);
                ActivityManager.getInstance().finishActivityByClass(GesturePasswordResetActivity.class);
                ActivityManager.getInstance().finishActivityByClass(GesturePasswordLoginActivity.class);
            } else {
                // When the server reports no username set, the username registration screen is
                // restarted first. `onBackClick` still runs afterwards and closes this screen.
                if (!app.isUsernameSet()) {
                    app.putBundleBoolean(bundle, "bundle_key_from_login_flag", true);
                    ActivityManager.getInstance().finishActivityByClass(RegisterActivityUsername.class);
                    ActivitySkip.getInstance().startActivity(this, RegisterActivityUsername.class, bundle);
                }
                onBackClick();
            }
            // The success toast and the birthday check run after either branch.
            app.showToastMessage(getString(com.my089.R.string.str_login_success));
            if (app.isBirthday()) {
                ActivitySkip.getInstance().startActivity(this, BirthdayActivity.class, bundle);
            }
        } catch (Exception e) {
            logger.e(TAG, logger.buildMessage(Urls.getLogin() + " :: onSuccess", e));
        }
    }

    private void setCaptchaVisible(boolean captchaRequired) {
        captchaLayout.setVisibility(captchaRequired ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the server's user data into the application state. It runs only from
     * `handleLoginResult` on success, after `doLogin` has replaced `password` with its MD5 hash,
     * so the stored password is that hash.
     */
    private void saveUserInfo(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getUSID())) {
            // 保存USID为JPUSH的别名
            Functions.saveJPushSid(this, userInfo.getUSID());
            Functions.setJPushAlias(this, 10010, userInfo.getUSID());
        }
        
        // Each flag is true only when the server value is exactly "1"; empty, null or any other
        // value gives false.
        app.setPassAudit(!StringUtils.isEmpty(userInfo.getIs_pass_audit()) && "1".equals(userInfo.getIs_pass_audit()));
        app.setBirthday(!StringUtils.isEmpty(userInfo.getIs_birthday()) && "1".equals(userInfo.getIs_birthday()));
        app.setUsernameSet(!StringUtils.isEmpty(userInfo.getIsSetUsername()) && "1".equals(userInfo.getIsSetUsername()));
        
        // 登录成功后清空测试结果
        FengxianTestUtils.getInstance().setSurveyEntity(null);
        app.setLoggedIn(true);
        app.setUserInfo(userInfo);
        // Stores the account under the active login type. The server's value is preferred, and the
        // typed `username` or `phoneNumber` is used when the server's is empty.
        if (loginType.equals(MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_USERNAME.getLoginType())) {
            app.setUserInfoUsername(StringUtils.isEmpty(userInfo.getUser_Name()) ? username : userInfo.getUser_Name());
        } else {
            app.setUserInfoTel(StringUtils.isEmpty(userInfo.getBoundCellphone()) ? phoneNumber : userInfo.getBoundCellphone());
        }
        
        app.setUserInfoPassword(password);
        // The account info is removed before the login type is saved. `onCreate` later reads the
        // login category to pick the default tab.
        app.removeAccountInfo();
        app.putSharedString("sharedPreKey_loginType", loginType);
    }

    @Override
    protected void initViews() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (topMenuCancelText != null) {
            topMenuCancelText.setText(getString(com.my089.R.string.str_cancel));
            // The Cancel button is shown only when leaving the screen returns to main rather than
            // exiting the app.
            topMenuCancelText.setVisibility(backToMain ? View.VISIBLE : View.GONE);
        }
        if (topMenuTitleText != null) {
            topMenuTitleText.setText(getString(com.my089.R.string.str_login_title));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        TimeoutTimer.getInstance().cancelTimeout();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backToMain) {
                onBackClick();
            } else {
                new Exit().exit(this);
            }
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        usernameEdit = (XEditText) findViewById(com.my089.R.id.editTxt_login_username);
        usernameErrorLayout = (LinearLayout) findViewById(com.my089.R.id.ll_login_username_errorNotification);
        usernameErrorText = (TextView) findViewById(com.my089.R.id.txt_login_username_errorNotification);

        passwordEdit = (XEditText) findViewById(com.my089.R.id.editTxt_login_password);
        passwordErrorLayout = (LinearLayout) findViewById(com.my089.R.id.ll_login_password_errorNotification);
        passwordErrorText = (TextView) findViewById(com.my089.R.id.txt_login_password_errorNotification);

        // 验证码
        captchaLayout = (LinearLayout) findViewById(com.my089.R.id.linLayout_login_captcha);
        captchaEdit = (XEditText) findViewById(com.my089.R.id.editTxt_login_captcha);
        captchaImage = (ImageView) findViewById(com.my089.R.id.imgView_login_get_captcha);
        loginButton = (Button) findViewById(com.my089.R.id.btn_login_ok);
        registerText = (TextView) findViewById(com.my089.R.id.txt_login_user_register);
        forgetPasswordText = (TextView) findViewById(com.my089.R.id.tv_forget_password);

        captchaImage.setImageBitmap(ImageLoaderConfig.getDefaultBitmap(this));

        // 登录方式切换
        usernameCheckbox = (Button) findViewById(com.my089.R.id.checkbox_login_username);
        phoneCheckbox = (Button) findViewById(com.my089.R.id.checkbox_login_phone);
        usernameCheckbox.setOnClickListener(this);
        phoneCheckbox.setOnClickListener(this);

        // The listener is shared by the username and password boxes. Each edit re-evaluates the
        // submit button and cancels the timeout; the captcha box has no listener.
        XEditText.OnXTextChangeListener listener = new XEditText.OnXTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TimeoutTimer.getInstance().cancelTimeout();
                updateSubmitButton();
            }
        };
        usernameEdit.setOnXTextChangeListener(listener);
        passwordEdit.setOnXTextChangeListener(listener);
        // The exception tip is shown only when the launching intent sets the flag to true.
        if (getIntent().getBooleanExtra("Login_Exception_Tips", false)) {
            findViewById(com.my089.R.id.loginTvExceptionTips).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBackClick() {
        try {
            if (ActivityManager.getInstance().hasActivity(MainActivity.class)) {
                ActivityManager.getInstance().finishActivity(this);
            } else {
                Bundle tempBundle = new Bundle();
                tempBundle.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());
                ActivitySkip.getInstance().startActivity(this, MainActivity.class, tempBundle);
                ActivityManager.getInstance().finishActivity(this);
            }
        } catch (Exception e) {
            logger.e(TAG, logger.buildMessage("back", e));
        }
    }

    @Override
    protected void onClickView(View v) {
        TimeoutTimer.getInstance().cancelTimeout();
        try {
            switch (v.getId()) {
                case com.my089.R.id.txt_top_menu_left_cancel:
                    onBackClick();
                    break;
                case com.my089.R.id.imgView_login_get_captcha:
                    // Tapping the captcha image fetches a fresh captcha rather than only reloading
                    // the picture.
                    requestLoginCaptcha();
                    break;
                case com.my089.R.id.btn_login_ok:
                    checkSafetyAndLogin();
                    break;
                case com.my089.R.id.txt_login_user_register:
                    ActivitySkip.getInstance().startActivity(this, RegisterActivityPhone.class, this.bundle);
                    break;
                case com.my089.R.id.tv_forget_password:
                    ActivitySkip.getInstance().startActivity(this, NewForgetPasswordActivity.class, this.bundle);
                    break;
                case com.my089.R.id.checkbox_login_phone:
                case com.my089.R.id.checkbox_login_username:
                    // The username button maps to index 0 and the phone button to index 1. The
                    // saved account for that type is read before `switchLoginType` masks and shows
                    // it.
                    loginTypeIndex = v.getId() == com.my089.R.id.checkbox_login_username ? 0 : 1;
                    savedAccount = loginTypeIndex==0 ? app.getUserInfoUsername():app.getUserInfoTel();
                    switchLoginType();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.e(TAG, logger.buildMessage("onClickView", e));
        }
    }
    
    /**
     * 安全检查
     */
    private void checkSafetyAndLogin() {
        boolean isRoot = SafetyUtils.isRooted();
        boolean isHttpProxy = SafetyUtils.isProxyEnabled();
        if (!isRoot && !isHttpProxy) {
            doLogin(); // 手机没Root也没使用拦截工具，直接登录
            return;
        }
        String message = getString(isRoot && isHttpProxy ? com.my089.R.string.safety_tips_root_and_proxy 
                : (isRoot ? com.my089.R.string.safety_tips_root : com.my089.R.string.safety_tips_http_proxy));
        new TipsDialog.Builder(this).setMessage(message).setConfirmButton("继续登录", () -> doLogin())
                .setCancelButton(() -> {
                }).show();
    }
    
    /**
     * Applies `loginTypeIndex` to both toggle buttons, the account input type and hint, and
     * `loginType`. It then clears the password, captcha and error views and resets
     * `loginCaptchaResult`, so a captcha from the other mode is not reused.
     */
    private void switchLoginType() {
        try {
            // 检查第一个Checkbox
            usernameCheckbox.setBackgroundResource(loginTypeIndex == 0 ? com.my089.R.drawable.selector_login_checkbox_checked : com.my089.R.drawable.selector_login_checkboc_unchecked);
            usernameCheckbox.setTextColor(this.getResources().getColor(loginTypeIndex == 0 ? com.my089.R.color.color_font_login_checked : com.my089.R.color.color_font_login_unchecked));
            loginType = loginTypeIndex == 0 ? MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_USERNAME.getLoginType() : MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_TEL.getLoginType();
            // 检查第二个Checkbox
            phoneCheckbox.setBackgroundResource(loginTypeIndex == 0 ? com.my089.R.drawable.selector_login_checkboc_unchecked : com.my089.R.drawable.selector_login_checkbox_checked);
            phoneCheckbox.setTextColor(this.getResources().getColor(loginTypeIndex == 0 ? com.my089.R.color.color_font_login_unchecked : com.my089.R.color.color_font_login_checked));
            // Phone mode limits the account box to numeric input, while username mode allows text.
            usernameEdit.setInputType(loginTypeIndex == 0 ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
            usernameEdit.requestFocus();
            
            // 回填已保存的账号，首尾字符之间用*遮掩
            StringBuilder mask = new StringBuilder();
            // Keeps the first and last characters and replaces every character between them with
            // one asterisk. For example, "user01" has length 6, giving 4 asterisks and "u****1". A
            // two-character account gets no asterisks.
            if (!savedAccount.equals("")) {
               int count = savedAccount.length() - 2;
               if (count > 0) {
                   for (int i = 0; i < count; i++) {
                       mask.append("*");
                   }
               }
               maskedAccount = savedAccount.substring(0, 1) + mask.toString() + savedAccount.substring(savedAccount.length()-1, savedAccount.length());
               usernameEdit.setText(maskedAccount);
           } else {
               usernameEdit.setText("");
           }
            
           usernameEdit.setHint(loginTypeIndex == 0 ? com.my089.R.string.str_login_username_email_hint
           : com.my089.R.string.str_login_phone_number_hint);
            passwordEdit.setText("");
            captchaEdit.setText("");

            usernameErrorLayout.setVisibility(View.GONE);
            passwordErrorLayout.setVisibility(View.GONE);
            // The captcha row stays hidden until a captcha-check response says one is needed.
            setCaptchaVisible(false);

            loginCaptchaResult = null;
        } catch (Exception e) {
            logger.e(TAG, logger.buildMessage("setBackGround", e));
        }
    }

    /**
     * Writes the trimmed, space-free account text into `username`, which may be the masked text
     * until `resolveAccountFromInput` runs. The button is enabled only when that text is
     * non-empty; the password is not checked here.
     */
    private void updateSubmitButton() {
        username = Functions.removeSpaces(usernameEdit.getTrimmedString());
        loginButton.setEnabled(!StringUtils.isEmpty(username)); // 用户名输入框非空
        loginButton.setBackgroundResource(StringUtils.isEmpty(username) ? com.my089.R.mipmap.img_btn_submit_enabled
                : com.my089.R.drawable.img_btn_submit);
    }

    // 验证用户名
    private boolean validateUsername() {
        if (StringUtils.isEmpty(username)) {
            usernameEdit.requestFocus();
            usernameErrorLayout.setVisibility(View.VISIBLE);
            usernameErrorText.setText(getString(com.my089.R.string.str_username_error_null));
        } else if (MatchUtil.isNicknameValid(false, username)) {
            usernameErrorLayout.setVisibility(View.GONE);
            usernameErrorText.setText("");
            return true;
        } else {
            usernameEdit.requestFocus();
            usernameErrorLayout.setVisibility(View.VISIBLE);
            usernameErrorText.setText(getString(com.my089.R.string.str_username_error_format_login));
        }
        return false;
    }

    // 验证密码
    private boolean validatePassword() {
        // Reads the password from the box with spaces removed. Only characters matched by the
        // given letter, digit and underscore pattern pass the check in `MatchUtil.isPasswordOld`.
        password = Functions.removeSpaces(passwordEdit.getTrimmedString());
        if (StringUtils.isEmpty(password)) {
            passwordEdit.requestFocus();
            passwordErrorLayout.setVisibility(View.VISIBLE);
            passwordErrorText.setText(getString(com.my089.R.string.str_password_login_error_null));
        } else if (MatchUtil.isPasswordOld(password, "^[A-Za-z0-9_]+$")) {
            passwordErrorLayout.setVisibility(View.GONE);
            passwordErrorText.setText("");
            return true;
        } else {
            passwordEdit.requestFocus();
            passwordErrorLayout.setVisibility(View.VISIBLE);
            passwordErrorText.setText(getString(com.my089.R.string.str_password_login_error_format));
        }
        return false;
    }
    
    /**
     * Uses the same error row as `validateUsername`, because both modes share one account box.
     * `phoneNumber` must already be set from the input.
     */
    private boolean validatePhone() {
        if (StringUtils.isEmpty(phoneNumber)) {
            usernameEdit.requestFocus();
            usernameErrorLayout.setVisibility(View.VISIBLE);
            usernameErrorText.setText(getString(com.my089.R.string.str_phone_error_null));
        } else if (MatchUtil.isPhone(phoneNumber)) {
            usernameErrorLayout.setVisibility(View.GONE);
            usernameErrorText.setText("");
            return true;
        } else {
            usernameEdit.requestFocus();
            usernameErrorLayout.setVisibility(View.VISIBLE);
            usernameErrorText.setText(getString(com.my089.R.string.str_tel_error_format));
        }
        return false;
    }

    /**
     * Validates the password and then the account for the active login type. It checks the captcha
     * when one is required, hashes the password and posts the login. On a login error, it shows
     * the message and fetches a new captcha.
     */
    private void doLogin() {

        // 从输入框解析登录账号
        resolveAccountFromInput();

        // 验证密码输入
        if (!validatePassword()) {
            return;
        }

        // 验证用户名输入
        if (loginType.equals(MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_USERNAME.getLoginType()) && !validateUsername()) {
            return;
        } else if (loginType.equals(MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_TEL.getLoginType()) && !validatePhone()) {
            
            // 验证电话输入
            return;
        }
        
        // A captcha is required only when a captcha-check result exists and its code is present
        // and not "0". If no check has been made since the last type switch, login proceeds
        // without one.
        String captcha = Functions.removeSpaces(captchaEdit.getTrimmedString());
        // 判断验证码输入框是否需要显示
        boolean requirecaptcha = loginCaptchaResult != null && loginCaptchaResult.getResult() != null
                && !"0".equals(loginCaptchaResult.getResult());
        setCaptchaVisible(requirecaptcha);
        if (requirecaptcha && StringUtils.isEmpty(captcha)) {
            captchaEdit.requestFocus();
            Functions.setEditTextError(LoginActivity.this, captchaEdit,
                    Functions.toWhiteHtml(getString(com.my089.R.string.str_captcha_error_null)));
            return;
        }

        password = Functions.removeSpaces(passwordEdit.getTrimmedString());

        InitEntity init = Functions.getMyApplication().getInitInfo();
        String blackBox = MyApplication.getInstance().getBlackBoxToken();

        // `requestParams` is shared with the captcha request, so it is cleared before each use to
        // avoid leaking keys such as `cellPhone`.
        requestParams.clear();
        password = MD5.md5(password, 32);
        requestParams.put("userpwd", password);
        // Without a required captcha, both captcha fields are sent empty. Otherwise the key from
        // the image callback wins, falling back to the key in the check response.
        requestParams.put("codekey", !requirecaptcha ? "" : (!StringUtils.isEmpty(captchaCode) ? captchaCode : loginCaptchaResult
                .getCodekey()));
        requestParams.put("rnd_code", !requirecaptcha ? "" : captcha);
        requestParams.put("source", "11");
        requestParams.put("black_box", blackBox);
        requestParams.put("tdtkid", init == null ? "" : init.getTdtkid());
        requestParams.put("loginCategory", loginType);
        
        // Only one account key is sent: `username` in username mode, and `boundCellphone`
        // otherwise.
        if (loginType.equals(MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_USERNAME.getLoginType())) {
            requestParams.put("username", username);
        } else {
            requestParams.put("boundCellphone", phoneNumber);
        }
        Request request = new Request(Urls.getLogin(), Request.RequestMethod.POST, requestParams);
        request.setCallBack(new JsonCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                handleLoginResult(result);
            }
            
            @Override
            public void onError(AppException exception) {
                showToastMessage(exception.getExceptionMessage());
                // A failed login refreshes the captcha, so a captcha can appear after failures
                // even when none was shown before.
                requestLoginCaptcha();
            }
        }.setReturnClass(UserInfo.class));
        request.disableCallback();
        request.executeInBackground(this);
    }

    /**
     * Uses `savedAccount` when the box still shows exactly the masked text. For example, "u****1"
     * gives back "user01", while any edit makes the typed text be used. `phoneNumber` always
     * mirrors `username`.
     */
    private void resolveAccountFromInput() {
        username = Functions.removeSpaces(usernameEdit.getTrimmedString()).equals(maskedAccount) ? savedAccount:Functions.removeSpaces(usernameEdit.getTrimmedString());
        phoneNumber = username;
    }
    
    /**
     * Asks the server whether this account needs a captcha and, if so, loads its image. It clears
     * the captcha box and does nothing when the account fails validation.
     */
    private void requestLoginCaptcha() {
        captchaEdit.setText("");
        // This check runs before `resolveAccountFromInput`, so it validates the value `username`
        // or `phoneNumber` held from the last update.
        if (loginType.equals(MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_USERNAME.getLoginType()) && !validateUsername()) {
            return;
        } else if (loginType.equals(MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_TEL.getLoginType()) && !validatePhone()) {
            return;
        }
        requestParams.clear();
        requestParams.put("loginCategory", loginType);

        resolveAccountFromInput();
        
        if (loginType.equals(MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_USERNAME.getLoginType()) && validateUsername()) {
            requestParams.put("username", username);
        } else if (loginType.equals(MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_TEL.getLoginType()) && validatePhone()) {
            // The captcha check sends the phone under `cellPhone`, while the login request uses
            // `boundCellphone`.
            requestParams.put("cellPhone", phoneNumber);
        }
        
        Request request = new Request(Urls.getLoginCaptcha(), Request.RequestMethod.POST, requestParams);
        request.setCallBack(new JsonCallBack<LoginCaptchaResult>() {
            @Override
            public void onSuccess(LoginCaptchaResult result) {
                try {
                    loginCaptchaResult = result;
                    // A captcha counts as required unless the result code is empty or "0". The row
                    // is shown or hidden to match, and the image is loaded only when a code URL is
                    // present.
                    captchaRequired = !(StringUtils.isEmpty(loginCaptchaResult.getResult()) || loginCaptchaResult.getResult()
                            .equals("0"));
                    setCaptchaVisible(captchaRequired);
                    if (!captchaRequired || StringUtils.isEmpty(result.getCodeurl())) {
                        return;
                    }
                    GraphicsCaptchaUtil.getInstance().loadCaptchaImage(LoginActivity.this, 
                            new GraphicsCaptcha(), result.getCodekey(), result.getCodeurl(), captchaImage);
                } catch (Exception e) {
                    CrashExceptionHelper.getInstance().saveCrashException(getApplicationContext(), e);
                    logger.e(TAG, logger.buildMessage(Urls.getLoginCaptcha() + " :: onSuccess", e));
                }
            }
            
            @Override
            public void onError(AppException exception) {
                // A failed captcha request clears the stored key and puts the placeholder image
                // back.
                new GraphicsCaptcha().onCaptchaResult("", true); // 获取验证码失败时，图片回到默认状态
            }
        }.setReturnClass(LoginCaptchaResult.class));
        request.executeWithOption(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            app.attachContext(this);
            TimeoutTimer.getInstance().cancelTimeout();
            ActivityManager.getInstance().addActivity(this);
            app.putSharedBoolean("sharedPreKey_isInitialLoadingMain", true);
            // When the bundle does not set the key, the screen behaves as if opened from main.
            backToMain = app.getBundleBoolean(bundle, "bundle_key_login_is_back", true);
            captchaCode = "";

            // The layout must be set before `initDataFor`, because `initData` looks up views from
            // it.
            setContentView(com.my089.R.layout.layout_login_activity);

            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();

            UserInfo info = app.getUserInfo();
            // The stored user name is shown only briefly: `switchLoginType` below replaces the
            // text with the masked saved account, or with empty text.
            usernameEdit.setText(info == null ? "" : info.getUser_Name());

            captchaImage.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            forgetPasswordText.setOnClickListener(this);
            registerText.setOnClickListener(this);

            updateSubmitButton();
            
            // A stored login category of "6" opens the phone tab; any other value opens the
            // username tab.
            loginTypeIndex = app.getUserInfoLoginCategory().equals("6") ? 1 : 0;
            savedAccount = loginTypeIndex==0 ? app.getUserInfoUsername():app.getUserInfoTel();
            
            switchLoginType();
        } catch (Exception e) {
            logger.debug("mytest", e.getMessage());
            logger.e(TAG, logger.buildMessage("onCreate", e));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TimeoutTimer.getInstance().cancelTimeout();
    }

    @Override
    public void onResume() {
        super.onResume();
        TimeoutTimer.getInstance().cancelTimeout();
        Functions.getMyApplication().attachContext(this);
    }
    
}
