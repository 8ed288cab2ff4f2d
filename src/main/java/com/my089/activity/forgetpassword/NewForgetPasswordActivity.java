/*
 * Runs the first step of a forgotten-password flow. The user enters a cellphone number, which is
 * checked locally, and the server is asked how many accounts are bound to it. When the returned
 * count string is "0", the activity posts an identity request with an empty username; any other
 * value opens NewForgetPasswordDetermineActivity with the phone and that value. If the identity
 * request fails with a message asking for the last four ID digits, a PopEnterPassword popup takes
 * over and reports back through a listener. Both requests clear and refill the same params map,
 * and the identity path reads cellphoneBoundEntity, which the count query's callback sets first.
 */
package com.my089.activity.forgetpassword;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ForgetPasswordIdentityResult;
import com.my089.newnet.result.ForgetPasswordSetNewPasswordGetCaptchaResult;
import com.my089.newnet.result.HomeQueryCountOnCellphoneBoundEntity;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.widgets.SecurityCodeView.PopEnterPassword;
import com.xw.repo.XEditText;

/**
 * 新忘记密码页面
 ***/
public class NewForgetPasswordActivity extends BaseActivity {

    private final String logTag = NewForgetPasswordActivity.class.getSimpleName();
    private XEditText phoneEditText;
    private Button nextButton;
    /**
     * Set in the count query's success callback. jumpToDetermine reads its moreUser value, so that
     * callback must run before any identity result is handled.
     */
    private HomeQueryCountOnCellphoneBoundEntity cellphoneBoundEntity = null;
    private ForgetPasswordSetNewPasswordGetCaptchaResult captchaResult = null;
    private String accountName = "";
    private String verifyId = "";
    private String userId = "";
    private Context context = this;
    private String cellphone = "";
    private String captcha = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup errors are caught and logged here instead of propagating out of onCreate.
        try {
            super.onCreate(savedInstanceState);
            // Registers with ActivityManager so that onBackClick can later finish this activity
            // through the same manager.
            ActivityManager.getInstance().addActivity(this);
            this.setContentView(R.layout.layout_new_forget_password_activity);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
        } catch (Exception ex) {
            logger.e(logTag, logger.formatException("onCreate", ex));
        }
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.tv_title_forget_password_reset));
        }
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is routed to onBackClick, which finishes the activity; every other key returns
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        phoneEditText = (XEditText) findViewById(R.id.editTxt_forget_login_password_binding_phoneNumber);
        nextButton = (Button) findViewById(R.id.btn_forget_login_password_next);
        nextButton.setOnClickListener(this);
        /**
         * 绑定输入状态监听事件
         */
        XEditText.OnXTextChangeListener oXTextChangeListener = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calls startTimeout on the shared TimeoutTimer after each edit, so typing in the
                // field counts as user activity.
                TimeoutTimer.getInstance().startTimeout(NewForgetPasswordActivity.this);
            }
        };
        phoneEditText.setOnXTextChangeListener(oXTextChangeListener);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(NewForgetPasswordActivity.this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            int viewId = v.getId();
            if (viewId == R.id.btn_forget_login_password_next) {//下一步
                // On failure, validatePhoneNumber has already put an error on the field, so no
                // request is sent for an empty or malformed number.
                if (!validatePhoneNumber()) {
                    return;
                }
                queryCellphoneBoundCount();
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("onClickView", e));
        }
    }

    /**
     * 根据手机号获取绑定的个数
     */
    private void queryCellphoneBoundCount() {

        // Spaces are removed the same way as in validatePhoneNumber, so the number sent matches
        // the one validated; for example, "123 4567" becomes "1234567".
        final String phone = Functions.removeSpaces(phoneEditText.getTrimmedString());

        // params is shared with requestIdentity, so it is cleared first to drop keys left by the
        // previous request.
        params.clear();
        params.put("cellPhone", phone);
        Request request = new Request(Urls.getHomeQueryCountOnCellphoneBound(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<HomeQueryCountOnCellphoneBoundEntity>() {
            @Override
            public void onSuccess(HomeQueryCountOnCellphoneBoundEntity result) {
                try {
                    cellphoneBoundEntity = result;
                    // A null result or a null moreUser ends the callback with no message shown to
                    // the user.
                    if (cellphoneBoundEntity != null && cellphoneBoundEntity.getMoreUser() != null) {
                        // The count is compared as a string. "0" goes straight to the identity
                        // request with an empty username, while for example "2" forwards the phone
                        // and "2" to the determine screen without an identity check.
                        if (cellphoneBoundEntity.getMoreUser().equals("0")) {
                            requestIdentity("", phone);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("BundleKey_phoneName", phone);
                            bundle.putString("bundle_key_phone_with_account_number", cellphoneBoundEntity.getMoreUser());
                            ActivitySkip.getInstance().startActivity(NewForgetPasswordActivity.this, NewForgetPasswordDetermineActivity.class, bundle);
                        }
                    }
                } catch (Exception e) {
                    logger.e(logTag, logger.formatException(Urls.getHomeQueryCountOnCellphoneBound() + " :: onSuccess", e));
                }
            }


            @Override
            public void onError(AppException exception) {
                // The server's error message is shown as a snackbar; no navigation happens.
                showSnackbar(exception.getExceptionMessage());
            }

        }.setReturnClass(HomeQueryCountOnCellphoneBoundEntity.class));
        request.disableCallback();
        request.executeInBackground(this);
    }

    /**
     * 判断手机号格式
     *
     * @return 手机号是否正确
     */
    private boolean validatePhoneNumber() {
        String phone = Functions.removeSpaces(phoneEditText.getTrimmedString());
        // The empty check comes first, so an empty field shows the missing-number message rather
        // than the format message.
        if (StringUtils.isEmpty(phone)) {
            phoneEditText.requestFocus();
            Functions.setEditTextError(this, phoneEditText,
                    getString(R.string.str_tel_error_null));
            return false;
        } else if (!MatchUtil.isPhone(phone)) {
            phoneEditText.requestFocus();
            Functions.setEditTextError(this, phoneEditText,
                    getString(R.string.str_tel_error_format));
            return false;
        }
        return true;
    }

    /***
     * 新 用户身份验证
     */
    private void requestIdentity(final String username, final String phone) {
        params.clear();
        params.put("username", username);// 用户名
        params.put("bd_mobile", phone);// 手机号
        // last4ID is sent empty at first; if the server asks for it, onError opens the popup to
        // collect it.
        params.put("last4ID", "");
        final Request request = new Request(Urls.getForgetPasswordIdentity(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<ForgetPasswordIdentityResult>() {
            @Override
            public void onSuccess(ForgetPasswordIdentityResult result) {
                jumpToDetermine(result, phone);
            }

            @Override
            public void onError(AppException exception) {
                try {
                    // The case is detected by matching the server's message text, which asks for
                    // the last four digits of the real-name ID. Any other wording falls through to
                    // the snackbar branch.
                    if (exception.getExceptionMessage().contains("请输入实名证件号后四位")) {
                        String[] datas = {Urls.getForgetPasswordIdentity(), "1"};
                        // The popup receives the identity URL, a "1" entry and the params map that
                        // was just filled for this request.
                        PopEnterPassword popEnterPassword = new PopEnterPassword(NewForgetPasswordActivity.this, datas, params);
                        popEnterPassword.setInputSuccessListener(new PopEnterPassword.InputSuccessToMainListener() {
                            @Override
                            public void onIdentityVerified(ForgetPasswordIdentityResult data) {
                                // A success reported by the popup takes the same route as a direct
                                // success.
                                jumpToDetermine(data, phone);
                            }

                            @Override
                            public void onReturnEntity(PublicReturnEntity entity) {
                            }
                        });
                        // The popup is shown at the bottom centre of the ll_parent view.
                        popEnterPassword.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        showSnackbar(exception.getExceptionMessage());
                    }
                } catch (Exception e) {
                    logger.e(logTag, logger.formatException(Urls.getForgetPasswordIdentity() + " :: onFailure", e));
                }
            }
        }.setReturnClass(ForgetPasswordIdentityResult.class));
        request.disableCallback();
        request.executeInBackground(this);
    }

    /**
     * 跳转至新页面
     *
     * @param data  下个页面需要携带的数据
     * @param phone 手机号
     */
    private void jumpToDetermine(ForgetPasswordIdentityResult data, String phone) {
        try {
            // A missing result or an empty verify id returns without navigating and without any
            // message.
            if (data == null || StringUtils.isEmpty(data.getVerify_id())) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_phoneName", phone);
            // This path is reached only after the count query returned "0", so the value forwarded
            // here is "0". If cellphoneBoundEntity were null, the exception would be caught and
            // logged below.
            bundle.putString("bundle_key_phone_with_account_number", cellphoneBoundEntity.getMoreUser());

            // The verify id and user id from the identity result are forwarded so the next screen
            // can continue the reset.
            bundle.putString("bundle_key_forget_password_verify_id", data.getVerify_id());
            bundle.putString("bundle_key_forget_password_user_id", data.getUserId());

            ActivitySkip.getInstance().startActivity(NewForgetPasswordActivity.this, NewForgetPasswordDetermineActivity.class, bundle);
        } catch (Exception e) {
            logger.e(logTag, logger.formatException(Urls.getForgetPasswordIdentity() + " :: onSuccess", e));
        }
    }
}
