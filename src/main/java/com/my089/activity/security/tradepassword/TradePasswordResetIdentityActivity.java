/*
 * Handles the first step of the trade-password reset. The user enters a real name and an ID
 * number, which are checked locally and then posted to the identity endpoint. A successful reply
 * supplies the verify id, phone and display name. These are packed under the bundle keys that
 * TradePasswordResetActivity reads and passed to it when it starts. Edits to either field restart
 * the shared TimeoutTimer, and the activity registers with ActivityManager, which the confirm
 * screen later asks to finish this class.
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
import com.my089.newnet.result.TradePasswordResetIdentityResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

public class TradePasswordResetIdentityActivity extends BaseActivity {

    private final String tag = TradePasswordResetIdentityActivity.class.getSimpleName();

   //控件
    private XEditText realNameInput;
    private XEditText idNumberInput;
    private Button okButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            setContentView(R.layout.layout_trade_password_reset_identity);

            super.initDataFor(this);
            super.initTopMenu(this);// 顶部菜单
            super.setStatusBarColor();
        } catch (Exception e) {
            // Any setup exception is caught and only logged.
            logger.e(tag, logger.formatException("onCreate", e));
        }
    }

    @Override
    protected void onClickView(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_account_reset_tradePassword_identity_ok:
                    submitIdentity();
                    break;
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatException("onClickView", e));
        }
    }

    @Override
    protected void onBackClick() {
        // Back only unregisters the activity from ActivityManager.
        ActivityManager.getInstance().removeActivity(this);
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
    protected void initViews() {
        // The title uses the set-password string, while the next two screens use the reset title.
        if(titleView != null)
            titleView.setText(getString(R.string.str_account_set_trade_password_title));
    }

    @Override
    protected void initData() {
            realNameInput = (XEditText)findViewById(
                    R.id.editTxt_account_reset_tradePassword_identity_realname);
            idNumberInput = (XEditText)findViewById(
                    R.id.editTxt_account_reset_tradePassword_identity_idNumber);
            okButton = (Button)findViewById(
                    R.id.btn_account_reset_tradePassword_identity_ok);


        okButton.setOnClickListener(this);


        // One listener serves both fields; each finished edit restarts TimeoutTimer for this
        // activity.
        XEditText.OnXTextChangeListener listener = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TimeoutTimer.getInstance().startTimeout(TradePasswordResetIdentityActivity.this);
            }
        };

        realNameInput.setOnXTextChangeListener(listener);
        idNumberInput.setOnXTextChangeListener(listener);
    }

    /**
     * The name is trimmed and stripped of spaces, then must be non-blank and at most 50
     * characters; e.g. 51 characters fails with the format message. The failing field gets focus
     * and a white HTML error.
     */
    private boolean validateRealName(){
        String realName = Functions.removeSpaces(realNameInput.getTrimmedString());
        XEditText focusedEditText = null;
        String errorString = null;
        if (StringUtils.isBlank(realName)) {
            realNameInput.requestFocus();
            focusedEditText = realNameInput;
            errorString = getString(R.string.str_realname_error_null);
        }else if(realName.length()>50) {
            realNameInput.requestFocus();
            focusedEditText = realNameInput;
            errorString = getString(R.string.str_realname_error_format);
        }

        if ((focusedEditText != null) && (errorString != null)) {
            Functions.setEditTextError(this, focusedEditText,
                    Functions.toWhiteHtml(errorString));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only emptiness is checked here; any non-blank value passes and no format check is made.
     */
    private boolean validateIdNumber() {
        String idCard = Functions.removeSpaces(idNumberInput.getTrimmedString());
        XEditText focusedEditText = null;
        String errorString = null;


        if (StringUtils.isBlank(idCard)) {
            idNumberInput.requestFocus();
            focusedEditText = idNumberInput;
            errorString = getString(R.string.str_idCard_error_null);
        }

        if ((focusedEditText != null) && (errorString != null)) {
            Functions.setEditTextError(this, focusedEditText,
                    Functions.toWhiteHtml(errorString));
            return false;
        } else {
            return true;
        }
    }



    /**
     * The name is checked before the ID number, so only one error shows at a time; both values are
     * read again from the fields after validation.
     */
    private void submitIdentity() {
        if (!validateRealName()) {
            return ;
        }
        if (!validateIdNumber()) {
            return ;
        }
        String realName = Functions.removeSpaces(realNameInput.getTrimmedString());
        String idNumber = Functions.removeSpaces(idNumberInput.getTrimmedString());

        params.clear();
        params.put("username", realName);
        // The ID number is upper-cased, so a trailing x is sent as X; the name goes under the
        // username key.
        params.put("idcard", idNumber.toUpperCase());

        Request request = new Request(Urls.getTradePasswordResetIdentity(),
                Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<TradePasswordResetIdentityResult>() {
            @Override
            public void onSuccess(TradePasswordResetIdentityResult entity) {
                try {

                        // These three keys are the ones TradePasswordResetActivity.onCreate reads.
                        // A null entity throws here and is only logged, so the next screen does
                        // not open.
                        Bundle bundle = new Bundle();
                        bundle.putString("BundleKey_verifyIdName",
                                entity.getVerify_id());
                        bundle.putString("BundleKey_telName",
                                entity.getPhone());
                        bundle.putString("BundleKey_nicenameName",
                                entity.getDisplay_name());
                        ActivitySkip.getInstance().startActivity(TradePasswordResetIdentityActivity.this,
                                TradePasswordResetActivity.class, bundle);

                } catch (Exception e) {
                    logger.e(tag, logger.formatException(Urls.getTradePasswordResetIdentity()+" :: onSuccess", e));
                }
            }
            @Override
            public void onError(AppException e) {
            }
        }.setResultClass(TradePasswordResetIdentityResult.class));
        request.execute(this);
    }
}
