/*
 * Handles the middle step of the trade-password reset. The user types a new trade password twice;
 * it is checked locally, and both values are passed through MD5.md5 and posted with the verify id
 * from the identity step. On success, bundleData is replaced by the verify id and the bound phone
 * returned by the server, and the first SMS code is requested. TradePasswordConfirmActivity opens
 * with that bundle only once that request returns a non-null result. Typing in either field
 * restarts the shared TimeoutTimer.
 */
package com.my089.activity.security.tradepassword;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.SafeSetNewTransPwdEntity;
import com.my089.newnet.result.TradePasswordResetGetCaptchaResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

public class TradePasswordResetActivity extends BaseActivity {

    private final String tag = TradePasswordResetActivity.class.getSimpleName();

    //控件
    private XEditText newPasswordInput;
    private XEditText confirmPasswordInput;
    private Button nextButton;

    //接收的ID
    private String verifyId = "";
    /**
     * telName and nickname are read from the bundle but not passed on; the phone given to the next
     * screen comes from the server reply.
     */
    private String telName = "";
    private String nickname = "";

    /**
     * These hold the last validated input, which submitNewPassword overwrites with the MD5
     * digests. validateInputs reads them fresh from the fields on every call, so a retry never
     * hashes a digest.
     */
    private String newPassword = "";
    private String confirmPassword = "";

    private TradePasswordResetGetCaptchaResult captchaResult = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            // The keys match the bundle built by TradePasswordResetIdentityActivity; missing keys
            // give empty strings.
            verifyId = myApplication.getBundleString(
                    bundleData,
                    "BundleKey_verifyIdName",
                    "");
            telName = myApplication.getBundleString(
                    bundleData,
                    "BundleKey_telName",
                    "");
            nickname = myApplication.getBundleString(
                    bundleData,
                    "BundleKey_nicenameName",
                    "");

            setContentView(R.layout.layout_trade_password_reset);

            super.initDataFor(this);
            super.initTopMenu(this);// 顶部菜单
            super.setStatusBarColor();
            String maskedPhone = "";
            if (!StringUtils.isBlank(telName)) {
                int len = telName.length();
                if (len > 3)
                    maskedPhone = telName.substring(0, 3) + "****" + telName.substring(len - 4, len);
            }
            logger.d(tag, "onCreateView :: verifyId= " + verifyId + " ::phone= " + telName + " :: nickname= " + nickname);
        } catch (Exception e) {
            // Any setup exception is caught and only logged.
            logger.e(tag, logger.formatException("onCreate", e));
        }
    }

    @Override
    protected void onClickView(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_account_reset_tradePassword_next:
                    submitNewPassword();
                    break;
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatException("onClickView", e));
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The hardware back key goes through onBackClick; false is returned for back and true for
        // other keys.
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
            newPasswordInput = (XEditText)findViewById(
                    R.id.editTxt_account_reset_tradePassword_newPsw);
            confirmPasswordInput = (XEditText)findViewById(
                    R.id.editTxt_account_reset_tradePassword_confirmPsw);
            nextButton = (Button)findViewById(
                    R.id.btn_account_reset_tradePassword_next);


        nextButton.setOnClickListener(this);


        // One listener serves both password fields; each finished edit restarts TimeoutTimer for
        // this activity.
        XEditText.OnXTextChangeListener listener = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TimeoutTimer.getInstance().startTimeout(TradePasswordResetActivity.this);
            }
        };

        newPasswordInput.setOnXTextChangeListener(listener);
        confirmPasswordInput.setOnXTextChangeListener(listener);
    }

    /**
     * Asks for the first code of the confirm step, "0" for SMS and "10" otherwise as on the
     * confirm screen. It opens the confirm screen only after a non-null reply, so the countdown
     * started there belongs to a code already sent.
     */
    private void requestCaptcha(boolean isCaptcha){
        params.clear();
        params.put("verify_id", verifyId);
        params.put("send_cate", isCaptcha ? "0" : "10");

        Request request = new Request(Urls.getTradePasswordResetGetCaptcha(),
                Request.RequestMethod.POST, params);

        request.setCallBack(new JsonCallBack<TradePasswordResetGetCaptchaResult>() {
            @Override
            public void onSuccess(TradePasswordResetGetCaptchaResult entity) {


                if (entity != null) {
                    captchaResult = entity;
                    // At this point bundleData is the bundle built in submitNewPassword, holding
                    // the two keys the confirm screen reads.
                    ActivitySkip.getInstance().startActivity(TradePasswordResetActivity.this,TradePasswordConfirmActivity.class,bundleData);
                }
            }
            @Override
            public void onError(AppException e) {
            }
        }.setResultClass(TradePasswordResetGetCaptchaResult.class));
        request.execute(this);
    }

    /**
     * Checks run in a fixed order and the first failure wins: new blank, new format, confirm
     * blank, confirm format, mismatch, then username inside the password. The failing field gets
     * focus and an error shown as white HTML, and true means every check passed.
     */
    private boolean validateInputs() {
        newPassword = Functions.removeSpaces(newPasswordInput.getTrimmedString());
        confirmPassword = Functions.removeSpaces(confirmPasswordInput.getTrimmedString());
        XEditText focusedEditText = null;
        String errorString = null;
        String username= Functions.getMyApplication().getUserInfo().getUser_Name();
        if (StringUtils.isBlank(newPassword)) {
            newPasswordInput.requestFocus();
            focusedEditText = newPasswordInput;
            errorString = getString(R.string.str_password_trade_error_null);
        }else if(!MatchUtil.isPasswordTradeNew(newPassword)) {
            newPasswordInput.requestFocus();
            focusedEditText = newPasswordInput;
            errorString = getString(R.string.str_password_login_error_format_new);
        } else if(StringUtils.isBlank(confirmPassword)) {
            confirmPasswordInput.requestFocus();
            focusedEditText = confirmPasswordInput;
            errorString = getString(R.string.str_password_trade_error_null);
        }else if(!MatchUtil.isPasswordTradeNew(confirmPassword)) {
            confirmPasswordInput.requestFocus();
            focusedEditText = confirmPasswordInput;
            errorString = getString(R.string.str_password_login_error_format_new);
        }else if (!newPassword.equals(confirmPassword)) {
            confirmPasswordInput.requestFocus();
            focusedEditText = confirmPasswordInput;
            errorString = getString(R.string.str_password_trade_error_different);
        }else if (!StringUtils.isEmpty(username) && newPassword.contains(username)) {
            newPasswordInput.requestFocus();
            focusedEditText = newPasswordInput;
            errorString = getString(R.string.str_password_trade_error_contains_username);
        }

        if ((focusedEditText != null) && (errorString != null)) {
            Functions.setEditTextError(this, focusedEditText,
                    Functions.toWhiteHtml(errorString));
            return false;
        } else {
            return true;
        }
    }

    private void submitNewPassword() {
        if (!validateInputs()) {
            return ;
        }
        params.clear();
        params.put("verify_id", verifyId);

        // Hashing runs only after validation, so every check sees the plain text and only the
        // digests are sent, each field hashed on its own.
        newPassword=MD5.md5(newPassword,32);
        confirmPassword=MD5.md5(confirmPassword,32);

        params.put("new_transpwd",newPassword);
        params.put("check_transpwd", confirmPassword);


        Request request = new Request(Urls.getSafeSetNewTransPwd(),
                Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<SafeSetNewTransPwdEntity>() {
            @Override
            public void onSuccess(SafeSetNewTransPwdEntity entity) {
                try {

                        // The new bundle keeps the verify id but takes the phone from the server
                        // reply; requestCaptcha later passes it to the confirm screen. A null
                        // entity throws here and is only logged, so no code is requested.
                        Bundle bundle = new Bundle();
                        bundle.putString("BundleKey_verifyIdName",
                                verifyId);
                        bundle.putString("BundleKey_telName",
                                entity.getBoundCellphone());
                        bundleData = bundle;
                        requestCaptcha(true);

                } catch (Exception e) {
                    logger.e(tag, logger.formatException(Urls.getSafeSetNewTransPwd()+" :: onSuccess", e));
                }
            }
            @Override
            public void onError(AppException e) {
            }
        }.setResultClass(SafeSetNewTransPwdEntity.class));

        request.executeWithOption(this,false);

    }
}
