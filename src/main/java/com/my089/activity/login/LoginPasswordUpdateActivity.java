/*
 * Lets a logged-in user change the login password. The three inputs are checked locally, both
 * passwords are MD5-hashed and POSTed, and on success the session is cleared and the app returns
 * to the login screen. If the server's error text asks for an identity check, a PopEnterPassword
 * popup collects it and resends to the same URL with the same params, and its result goes through
 * the same success handler. Clicking the new-password field shows a format tip through the shared
 * tip helper, every keystroke restarts TimeoutTimer, and onTimeout hides the tip again.
 */
package com.my089.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.main.MainActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ForgetPasswordIdentityResult;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.receiver.TimeoutTimerEditTextTipNotification;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.MySharedPreferences;
import com.my089.utils.StringUtils;
import com.my089.widgets.SecurityCodeView.PopEnterPassword;
import com.xw.repo.XEditText;

public class LoginPasswordUpdateActivity extends BaseActivity implements TimeoutTimerEditTextTipNotification.TimeoutTimerEditTextInterface {
    private final String TAG = LoginPasswordUpdateActivity.class.getSimpleName();

    /**
     * Input fields read through getTrimmedString; every reader also strips inner spaces, so the
     * validated and the submitted values are identical.
     */
    private XEditText oldPasswordInput,
            confirmPasswordInput, newPasswordInput;
    private Button okButton;
    /**
     * Anchor view for the identity popup shown from onError.
     */
    private LinearLayout parentLayout;

    /***已经编辑过添加显示tip**/
    private TextView notificationView;
    /**
     * Show/Hide input tips if necessary
     *
     * @param visibility
     * @param tip
     */
    private void showNotification(int visibility, String tip) {
        // Visibility and text always change together, so hiding with an empty string also clears
        // the old tip text.
        notificationView.setVisibility(visibility);
        notificationView.setText(tip);
    }

    /**
     * Handle or GoTo next interface after password's update success
     *
     * @param entity
     */
    private void handleUpdateResult(PublicReturnEntity entity) {
        try {
            // The account-change flag is set first, before the toast and logout, so it is recorded
            // even if a later step throws into the catch below.
            MySharedPreferences.getInstance().setAccountChangeStatus(LoginPasswordUpdateActivity .this,true);

            // Prefers the server's message; only an empty one falls back to the local success
            // string.
            String notification = entity.getErrorMsg();
            if (StringUtils.isEmpty(notification))
                notification = getString(R.string.str_loginpassword_update_success);

            Functions.getMyApplication().showToast(notification);

            // Session data is cleared before leaving for login, so the next screen starts logged
            // out.
            userSession.clear();
            ExitUtils.clearJpushAlias(this);
            ExitUtils.exitToLogin(this,false);

            // Closes every tracked activity except MainActivity, then this screen itself, which
            // onCreate registered with ActivityManager.
            ActivityManager.getInstance().finishOtherActivities(MainActivity.class);
            ActivityManager.getInstance().finishActivityByClass(LoginPasswordUpdateActivity.class);
        } catch (Exception e) {
            logger.e(TAG, logger.formatError(Urls.getLoginPasswordUpdate() + " :: onSuccess", e));
        }
    }

    /**********************************需要输入4位实名认证时，参数列表不变************************************/
    /**
     * Update or Change one's login password
     */
    private void submitUpdate() {
        //Validate input, return as soon as any input is invalid
        if (!validateInput())
            return;

        // Same trimming and space removal as validateInput, so the hashed values are exactly the
        // ones that passed the checks.
        String originPass = Functions.removeSpaces(oldPasswordInput.getTrimmedString());
        String newPass = Functions.removeSpaces(newPasswordInput.getTrimmedString());

        final String url = Urls.getLoginPasswordUpdate();

        /**********************************修改登录密码************************************/
        params.clear();
        // Only MD5 hashes of the passwords go into params; the plain text is never sent.
        params.put("OldPwd", MD5.md5(originPass, 32));
        params.put("NewPwd", MD5.md5(newPass, 32));

        Request request = new Request(url, Request.RequestMethod.POST, params);
        JsonCallBack<PublicReturnEntity> callback = new JsonCallBack<PublicReturnEntity>() {

            @Override
            public void onSuccess(PublicReturnEntity entity) {
                handleUpdateResult(entity);
            }

            @Override
            public void onError(AppException e) {
                //这里主要是判断登录传递的参数 是否需要四位实名认证
                if (e.getExceptionMessage().contains("请输入实名证件号后四位")) {
                    // The popup gets the same URL and the same params map, so its resend carries
                    // the already hashed passwords.
                    String[] urls = {url,"0"};
                    //弹出输入窗口
                    PopEnterPassword popEnterPassword = new PopEnterPassword(LoginPasswordUpdateActivity.this, urls, params);
                    popEnterPassword.setInputSuccessListener(new PopEnterPassword.InputSuccessToMainListener() {
                        @Override
                        public void onIdentityVerified(ForgetPasswordIdentityResult result) {
                        }

                        @Override
                        public void onReturnEntity(PublicReturnEntity entity) {
                            // A successful resend from the popup ends exactly like a direct
                            // success.
                            handleUpdateResult(entity);
                        }
                    });
                    // Shown at the bottom centre of the root layout.
                    popEnterPassword.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    // Any other server or network error is only shown in a snackbar; the inputs
                    // stay as typed.
                    showSnackbar(e.getExceptionMessage());
                }
            }
        }.setReturnClass(PublicReturnEntity.class);

        request.setCallBack(callback);
        request.disableCallback();
        request.execute(this);
    }

    /**
     * 校验旧密码、新密码及确认密码的输入
     *
     * @return
     */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, which focuses that field and
        // sets an error on it, so the user sees one error at a time. Example: new "abc123x" and
        // confirm "abc123y" both pass the format checks and fail only at the equality step,
        // marking the confirm field.
        try {
            String originPass = Functions.removeSpaces(oldPasswordInput.getTrimmedString());
            String newPass = Functions.removeSpaces(newPasswordInput.getTrimmedString());
            String confirmPass = Functions.removeSpaces(confirmPasswordInput.getTrimmedString());
            String name = Functions.getMyApplication().getUserInfo().getUser_Name();
            if (StringUtils.isEmpty(originPass)) {
                oldPasswordInput.requestFocus();
                Functions.setEditTextError(this, oldPasswordInput, Functions.toWhiteHtml(getString(R.string.str_password_login_error_null)));
                return false;
            }

            // The old password only needs letters, digits or underscore, so "pa-ss" fails here;
            // new and confirm passwords use the separate isPasswordLoginNew rule.
            if (!MatchUtil.isPasswordOld(originPass, "^[A-Za-z0-9_]+$")) {
                oldPasswordInput.requestFocus();
                Functions.setEditTextError(this, oldPasswordInput, Functions.toWhiteHtml(getString(R.string.str_password_login_error_format)));
                return false;
            }

            if (StringUtils.isEmpty(newPass)) {
                newPasswordInput.requestFocus();
                Functions.setEditTextError(this, newPasswordInput, Functions.toWhiteHtml(getString(R.string.str_password_login_error_null)));
                return false;
            }

            if (!MatchUtil.isPasswordLoginNew(newPass) ){
                newPasswordInput.requestFocus();
                Functions.setEditTextError(this, newPasswordInput, Functions.toWhiteHtml(getString(R.string.str_password_login_error_format_new)));
                return false;
            }

            if (StringUtils.isEmpty(confirmPass)) {
                confirmPasswordInput.requestFocus();
                Functions.setEditTextError(this, confirmPasswordInput, Functions.toWhiteHtml(getString(R.string.str_password_login_error_null)));
                return false;
            }

            if (!MatchUtil.isPasswordLoginNew(confirmPass)){
                confirmPasswordInput.requestFocus();
                Functions.setEditTextError(this, confirmPasswordInput, Functions.toWhiteHtml(getString(R.string.str_password_login_error_format_new)));
                return false;
            }

            // Equality is checked only after both values pass the format rule.
            if (!newPass.equals(confirmPass)) {
                confirmPasswordInput.requestFocus();
                Functions.setEditTextError(this, confirmPasswordInput, Functions.toWhiteHtml(getString(R.string.str_password_login_error_different)));
                return false;
            }

            // The new password may not contain the account's user name.
            if (newPass.contains(name)){
                newPasswordInput.requestFocus();
                Functions.setEditTextError(this, newPasswordInput, Functions.toWhiteHtml(getString(R.string.str_password_login_error_contains_username)));
                return false;
            }


            // Last check: a new password equal to the old one is refused.
            if (newPass.equals(originPass)){
                newPasswordInput.requestFocus();
                Functions.setEditTextError(this, newPasswordInput, Functions.toWhiteHtml(getString(R.string.str_password_login_error_the_same)));
                return false;
            }

        } catch (Exception e) {
            logger.e(TAG, logger.formatError("isPassword", e));
        }

        return true;
    }

    @Override
    protected void initViews() {
        // titleText comes from the base class and may be absent from this layout.
        if (titleText != null)
            titleText.setText(getString(R.string.str_loginpassword_update_title));
    }

    /**
     * Tip-helper callback: returns true when the tip is already showing so it is not shown twice;
     * otherwise shows the format tip and returns false. The id is not used.
     */
    @Override
    public boolean shouldSkip(int id) {
        //若已经编辑过，添加显示tip则直接
        if (notificationView.getVisibility() == View.VISIBLE)
            return true;
        showNotification(View.VISIBLE, getString(R.string.str_password_login_error_format_new));
        return false;
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key goes through onBackClick, which closes via ActivityManager, and returns
        // false; all other keys return true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void initData() {
        oldPasswordInput = (XEditText) findViewById(R.id.editTxt_loginpassword_update_oldPass);
        newPasswordInput = (XEditText) findViewById(R.id.editTxt_loginpassword_update_newPass);
        confirmPasswordInput = (XEditText) findViewById(R.id.editTxt_loginpassword_update_newPassConfirm);//再次确认输入的新密码
        okButton = (Button) findViewById(R.id.btn_loginpassword_update_ok);
        notificationView = (TextView) findViewById(R.id.tv_update_login_passward_notification);
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        // Clicks on the new-password field start the tip in onClickView.
        newPasswordInput.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // One listener is shared by all three fields; every text change restarts the timeout.
        XEditText.OnXTextChangeListener textChangeListener =new XEditText.OnXTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {

                TimeoutTimer.getInstance().startTimeout(LoginPasswordUpdateActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        oldPasswordInput.setOnXTextChangeListener(textChangeListener);
        newPasswordInput.setOnXTextChangeListener(textChangeListener);
        confirmPasswordInput.setOnXTextChangeListener(textChangeListener);
    }

    @Override
    public void onTimeout(int id) {
        //隐藏提示
        showNotification(View.INVISIBLE, "");
    }

    @Override
    protected void onBackClick() {
        // Finishing through ActivityManager keeps its list in step with addActivity in onCreate.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_loginpassword_update_ok:
                    submitUpdate();
                    break;
                //增加显示tip
                case R.id.editTxt_loginpassword_update_newPass:
                    // Tip id 0 is passed back to shouldSkip and onTimeout, which ignore it.
                    TimeoutTimerEditTextTipNotification.getInstance().startTip(this, this, 0);
                    Functions.toggleInputMethod(this);
                    break;
            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatError(("onClickView"), e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Registering here lets handleUpdateResult close this screen by class.
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_loginpassword_update);
            super.initDataFor(this);//调用initData，需放在setContentView之后
            super.initTopMenu(this);
            super.setStatusBarColor();
        } catch (Exception e) {
            logger.e(TAG, logger.formatError("onCreate", e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any tip still pending for this screen once it is destroyed.
        TimeoutTimerEditTextTipNotification.getInstance().cancelTip();
    }
}
