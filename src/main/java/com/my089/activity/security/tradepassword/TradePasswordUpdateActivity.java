/*
 * Lets a user change an existing trade password and links to the reset flow for a forgotten one.
 * onCreate asks the server whether a reset is allowed and stores the answer in
 * canResetTradePassword, resetInfo or toastMessage for the reset link's click handler. Submitting
 * validates the three inputs, then posts MD5 hashes of the old and new passwords. If the server
 * replies that the last four digits of the real-name ID are needed, a PopEnterPassword popup
 * collects them and hands its result to the same handler as a direct success. Tapping the
 * new-password field starts an edit-text tip, and this activity implements the tip callbacks that
 * show and hide the notification text.
 */
package com.my089.activity.security.tradepassword;

import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountIsCanResetTradePasswordResult;
import com.my089.newnet.result.ForgetPasswordIdentityResult;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.receiver.TimeoutTimerEditTextTipNotification;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.widgets.SecurityCodeView.PopEnterPassword;
import com.xw.repo.XEditText;

/**
 * 修改交易密码界面
 *
 */
public class TradePasswordUpdateActivity extends BaseActivity implements TimeoutTimerEditTextTipNotification.TimeoutTimerEditTextInterface {
    private final String tag = TradePasswordUpdateActivity.class.getSimpleName();

    /**
     * 重置交易密码所需信息
     */
    private AccountIsCanResetTradePasswordResult resetInfo = null;
    /**
     * 是否可以进入重置交易密码流程
     */

    private boolean canResetTradePassword = false;

    /**
     * 原始交易密码
     */
    private XEditText oldPasswordInput;
    /**
     * 新交易密码
     */
    private XEditText newPasswordInput;
    /**
     * 新交易密码确认密码
     */
    private XEditText confirmPasswordInput;

    /**
     * 确认按钮
     */
    private Button okButton;
    /**
     * 忘记交易密码
     */
    private TextView resetText;
    /**
     * 密码错误提示文本框
     */
    private TextView notificationText;
    /**
     * 当不能进入重新设置交易密码流程时，弹出toast！
     */
    private String toastMessage = "";

    /****************************************************
     * 方法区
     ******************************************************/

    /**
     * 设置提示
     */
    private void setNotification(int visibility, String message) {
        notificationText.setVisibility(visibility);
        notificationText.setText(message);
    }

    /**
     * 调用结束
     */
    private void handleUpdateResult(PublicReturnEntity object) {
        try {
            // A null response or empty errorMsg yields the default success text. In every case the
            // screen closes afterwards, including when the result comes from the popup.
            String message = object == null || StringUtils.isEmpty(object.getErrorMsg()) ? getString(R.string.str_account_update_trade_password_success) : object
                    .getErrorMsg();
            Functions.getMyApplication().showToastMessage(message);
            onBackClick();
        } catch (Exception ex) {
            logger.error(tag, logger.formatException(Urls.getLoginPasswordUpdate() + " :: onSuccess", ex));
        }
    }

    /**
     * Checks run in order and stop at the first failure. Old password: non-empty, letters and
     * digits only. New password and confirmation: each non-empty and in trade format. Then: new
     * equals confirmation, new does not contain the user name, new differs from old. The failing
     * field gets focus and an error; true means every check passed.
     */
    private boolean validateNewPassword() {
        String password = Functions.removeSpaces(oldPasswordInput.getTrimmedString());
        String passwordNew = Functions.removeSpaces(newPasswordInput.getTrimmedString());
        String passwordConfirm = Functions.removeSpaces(confirmPasswordInput.getTrimmedString());
        String username = Functions.getMyApplication().getUserInfo().getUser_Name();
        XEditText editText = null;
        String value = "";

        if (StringUtils.isEmpty(password)) {
            editText = oldPasswordInput;
            value = getString(R.string.str_password_trade_error_null);
        } else if (!MatchUtil.isPasswordOld(password, "^[A-Za-z0-9]+$")) {
            editText = oldPasswordInput;
            value = getString(R.string.str_password_error_format);
        } else {
            if (StringUtils.isEmpty(passwordNew)) {
                editText = newPasswordInput;
                value = getString(R.string.str_password_trade_error_null);
            } else if (!MatchUtil.isPasswordTradeNew(passwordNew)) {
                editText = newPasswordInput;
                value = getString(R.string.str_password_login_error_format_new);
            } else {
                if (StringUtils.isEmpty(passwordConfirm)) {
                    editText = confirmPasswordInput;
                    value = getString(R.string.str_password_trade_error_null);
                } else if (!MatchUtil.isPasswordTradeNew(passwordConfirm)) {
                    editText = confirmPasswordInput;
                    value = getString(R.string.str_password_login_error_format_new);
                } else {
                    if (!passwordNew.equals(passwordConfirm)) {
                        editText = confirmPasswordInput;
                        value = getString(R.string.str_password_trade_error_different);
                    } else {
                        // The user-name check is skipped when the name is empty, since every
                        // string contains the empty string.
                        if (!StringUtils.isEmpty(username) && passwordNew.contains(username)) {
                            editText = newPasswordInput;
                            value = getString(R.string.str_password_trade_error_contains_username);
                        } else if (passwordNew.equals(password)) {
                            editText = newPasswordInput;
                            value = getString(R.string.str_password_trade_error_the_same_with_old);
                        } else
                            return true;
                    }
                }
            }
        }
        if (editText != null) {
            editText.requestFocus();
            Functions.setEditTextError(this, editText, Functions.toWhiteHtml(value));
        }

        return false;
    }

    /**
     * 提交更新交易密码
     */
    private void submitUpdate() {
        if (!validateNewPassword())
            return;

        // Spaces are stripped the same way as in validation, so the hashed values are exactly the
        // validated ones.
        String passwordOld = Functions.removeSpaces(oldPasswordInput.getTrimmedString());
        String passwordNew = Functions.removeSpaces(newPasswordInput.getTrimmedString());
        requestParams.clear();
        // Both passwords are sent only as 32-character MD5 hashes.
        requestParams.put("OldDealPwd", MD5.md5(passwordOld, 32)); // 旧密码
        requestParams.put("NewDealPwd", MD5.md5(passwordNew, 32)); // 新密码

        Request taskSelfLoad = new Request(Urls.getTradePasswordUpdate(), Request.RequestMethod.POST, requestParams);
        taskSelfLoad.setCallBack(new JsonCallBack<PublicReturnEntity>() {

            @Override
            public void onError(AppException e) {

                // The server error asking for the last four digits of the real-name ID is matched
                // by substring; any other error is shown as a toast.
                if (e.getExceptionMessage().contains("请输入实名证件号后四位")) {
                    String[] url = new String[]{Urls.getTradePasswordUpdate(), "0"};
                    // The popup receives the update URL, the string "0" and the same parameter
                    // map, which still holds both hashed passwords.
                    PopEnterPassword enterPassword = new PopEnterPassword(TradePasswordUpdateActivity.this, url, requestParams);
                    enterPassword.setInputSuccessListener(new PopEnterPassword.InputSuccessToMainListener() {

                        @Override
                        public void onIdentityVerified(ForgetPasswordIdentityResult obj) {
                        }

                        @Override
                        public void onReturnEntity(PublicReturnEntity returnEntity) {
                            // Routes the popup's final response through the normal success
                            // handling, so that path also shows a toast and closes the screen.
                            handleUpdateResult(returnEntity);
                        }
                    });
                    // Shown at the bottom centre of the ll_parent view.
                    enterPassword.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    application.showToastMessage(e.getExceptionMessage());
                }

            }

            @Override
            public void onSuccess(PublicReturnEntity object) {
                handleUpdateResult(object);
            }
        }.setReturnClass(PublicReturnEntity.class));
        taskSelfLoad.disableCallback();
        taskSelfLoad.executeInBackground(TradePasswordUpdateActivity.this);
    }

    /**
     * Asks the server whether a reset is allowed. Until it replies, canResetTradePassword stays
     * false and toastMessage is empty, so tapping the reset link before the reply takes the toast
     * branch with an empty message.
     */
    private void loadResetEligibility() {
        Request taskSelfLoad = new Request(Urls.getIsCanResetTradePassword(), Request.RequestMethod.POST, null);
        taskSelfLoad.setCallBack(new JsonCallBack<AccountIsCanResetTradePasswordResult>() {
            @Override
            public void onError(AppException e) {
                // Failure keeps reset disabled and saves the server message to show when the reset
                // link is tapped.
                canResetTradePassword = false;
                toastMessage = e.getExceptionMessage();
            }

            @Override
            public void onSuccess(AccountIsCanResetTradePasswordResult object) {
                // Success enables reset even if object is null, in which case the click handler
                // passes empty strings on.
                canResetTradePassword = true;
                resetInfo = object;
            }
        }.setReturnClass(AccountIsCanResetTradePasswordResult.class));
        taskSelfLoad.executeInBackground(TradePasswordUpdateActivity.this);
    }

    @Override
    protected void initViews() {
        if (titleView != null)
            titleView.setText(getString(R.string.str_account_update_trade_password_title));
    }

    /**
     * 是否可以跳过提示
     */
    @Override
    public boolean shouldSkip(int what) {
        // Returns true when the hint is already showing; otherwise it shows the trade-password
        // format hint and returns false.
        if (notificationText.getVisibility() == View.VISIBLE)
            return true;

        setNotification(View.VISIBLE, getString(R.string.str_password_login_error_format_new));
        return false;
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
        oldPasswordInput = (XEditText) findViewById(R.id.editTxt_account_update_tradePassword_oldPsw);
        newPasswordInput = (XEditText) findViewById(R.id.editTxt_account_update_tradePassword_newPsw);
        confirmPasswordInput = (XEditText) findViewById(R.id.editTxt_account_update_tradePassword_confirmPsw);
        okButton = (Button) findViewById(R.id.btn_account_update_tradePassword_ok);
        resetText = (TextView) findViewById(R.id.txt_account_update_tradePassword_reset);
        notificationText = (TextView) findViewById(R.id.tv_update_trade_passward_notification);

        // The click listener on the new-password input is what starts the format tip in
        // onClickView.
        newPasswordInput.setOnClickListener(this);
        okButton.setOnClickListener(this);
        resetText.setOnClickListener(this);

        XEditText.OnXTextChangeListener textChangeListener = new XEditText.OnXTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                TimeoutTimer.getInstance().startTimeout(TradePasswordUpdateActivity.this);
            }
        };
        oldPasswordInput.setOnXTextChangeListener(textChangeListener);
        newPasswordInput.setOnXTextChangeListener(textChangeListener);
        confirmPasswordInput.setOnXTextChangeListener(textChangeListener);
    }

    @Override
    public void onTimeout(int what) {
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so nothing shifts when
        // it hides.
        setNotification(View.INVISIBLE, "");
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_account_update_tradePassword_ok:
                    submitUpdate();
                    break;
                case R.id.editTxt_account_update_tradePassword_newPsw:
                    // Starts the tip with what 0 and this activity as the callback target, then
                    // toggles the soft keyboard.
                    TimeoutTimerEditTextTipNotification.getInstance().startTip(this, this, 0);
                    Functions.toggleInputMethod(this);
                    break;
                case R.id.txt_account_update_tradePassword_reset:// 忘记交易密码

                    if (canResetTradePassword) {
                        Bundle bundle = new Bundle();
                        // A null resetInfo yields empty strings for all three extras passed to the
                        // identity step.
                        String codekey = resetInfo == null ? "" : resetInfo.getCodekey();
                        String codeurl = resetInfo == null ? "" : resetInfo.getCodeurl();
                        bundle.putString("BundleKey_codeKeyName", codekey);
                        bundle.putString("BundleKey_codeUrlName", codeurl);
                        bundle.putString("BundleKey_cardCateName", resetInfo == null ? "" : resetInfo.getCard_cate());
                        logger.info(tag, "  ::::: codekey= " + codekey + " codeurl= " + codeurl);
                        ActivitySkip.getInstance().skipTo(TradePasswordUpdateActivity.this, TradePasswordResetIdentityActivity.class, bundle);
                    } else {
                        Functions.getMyApplication().showToastMessage(toastMessage);
                    }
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
            setContentView(R.layout.layout_trade_password_update);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();

            // Issued once here and not refreshed later, so the reset link always acts on this
            // single answer.
            loadResetEligibility();
        } catch (Exception ex) {
            logger.error(tag, logger.formatException("onCreate", ex));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the tip started from the new-password field once the activity is destroyed.
        TimeoutTimerEditTextTipNotification.getInstance().cancelTip();
    }
}
