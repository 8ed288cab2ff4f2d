/*
 * Asks for the trading password in a centred dialog and checks it with the server before reporting
 * back. showPasswordDialog closes any earlier dialog that is still showing and stores the
 * callback. It then inflates the input layout and shows the dialog together with the soft
 * keyboard. The OK button rejects empty input and otherwise calls checkTradePwd, which posts an
 * MD5 hash of the password. On success the dialog closes and onSuccess runs; on error the message
 * appears inside the dialog and onFailure runs. The dialog, input and error fields are shared by
 * these steps, so they always refer to the most recent showPasswordDialog call.
 */
package com.my089.activity.account.autobid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.my089.R;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.url.Urls;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.MD5;
import com.my089.utils.StringUtils;

import java.util.HashMap;

public class TrandePwdUtil {

    private final String tag = TrandePwdUtil.class.toString();
    private Logger logger = Logger.getInstance();
    private Context context;

    private CenterDialog tradePwdDialog;// 交易密码验证框
    private EditText passwordEditText;
    private TextView errorTextView;

    public TrandePwdUtil(Context context) {
        this.context = context;
    }

    /**
     * The parameter map is reused: it is cleared before each check, so only trans_pwd is sent.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * Set by showPasswordDialog; both request callbacks in checkTradePwd report through it.
     */
    private OnTransPwdDialogCallBack callBack;

    /**
     * 隐藏交易密码验证框
     */
    private void dismissDialog() {
        // The field is cleared only when the dialog was showing, so a hidden dialog object stays
        // referenced until the next call replaces it.
        if (tradePwdDialog != null && tradePwdDialog.isShowing()) {
            tradePwdDialog.dismiss();
            tradePwdDialog = null;
        }
    }

    private void checkTradePwd(String transPassword) {
        params.clear();
        // The password is sent as its 32-character MD5 hex digest rather than the typed text.
        params.put("trans_pwd", MD5.md5(transPassword, 32));

        Request request = new Request(Urls.getCheckTranPwd(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicReturnEntity>() {

            @Override
            public void onError(AppException e) {
                try {
                    errorTextView.setVisibility(View.VISIBLE);
                    // A server message is shown when one is present, and an empty one falls back
                    // to the generic password error. The dialog stays open, so the user can
                    // correct the password and press OK again.
                    errorTextView.setText(StringUtils.isEmpty(e.getExceptionMessage()) ? context.getString(R.string.str_account_zhaiquan_transfer_trade_password_error) : e.getExceptionMessage());
                    callBack.onFailure();
                } catch (Exception e2) {
                    logger.error(tag, logger.formatStackTrace(Urls.getCheckTranPwd() + " :: onFailure", e2));
                }
            }

            @Override
            public void onSuccess(PublicReturnEntity t) {
                try {
                    // The dialog closes before the caller is notified, so the caller's onSuccess
                    // runs with the dialog already gone.
                    TrandePwdUtil.this.dismissDialog();
                    errorTextView.setVisibility(View.GONE);
                    callBack.onSuccess();
                } catch (Exception e) {
                    logger.error(tag, logger.formatStackTrace(Urls.getCheckTranPwd() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(PublicReturnEntity.class));

        request.disableCallback();
        request.executeInBackground(context);
    }

    /**
     * 输入交易密码对话框
     */
    public void showPasswordDialog(final OnTransPwdDialogCallBack callBack) {
        try {
            // Closing a still-showing dialog from an earlier call first keeps only one password
            // dialog on screen.
            dismissDialog();
            this.callBack = callBack;

            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_account_zhaiquan_transfer_trade_password_dialog, null);

            passwordEditText = (EditText) contentView.findViewById(R.id.editTxt_account_zhaiquan_transfer_tradePassword);
            errorTextView = (TextView) contentView.findViewById(R.id.txt_account_zhaiquan_transfer_tradePassword_error);
            // The error line starts hidden and appears only for empty input or a failed check.
            errorTextView.setVisibility(View.GONE);

            tradePwdDialog = new CenterDialog(context, new DialogOnClickListener() {
                @Override
                public void onClickLeftBtn(Dialog dialog) {
                    // Cancel only closes the dialog; the stored callback gets neither onSuccess
                    // nor onFailure.
                    dialog.dismiss();
                }

                @Override
                public void onClickRightBtn(Dialog dialog) {
                    try {
                        String transPassword = passwordEditText.getText().toString().trim();
                        // Input that is empty after trim, such as "   ", shows the empty-password
                        // error and sends no request.
                        if (StringUtils.isEmpty(transPassword)) {
                            errorTextView.setVisibility(View.VISIBLE);
                            errorTextView.setText(context.getString(R.string.str_account_zhaiquan_transfer_trade_password_error_null));
                            errorTextView.requestFocus();
                            return;
                        }
                        errorTextView.setVisibility(View.GONE);
                        // 校验交易密码
                        checkTradePwd(transPassword);
                    } catch (Exception e) {
                        logger.error(tag, logger.formatStackTrace("initDialog :: onClickRightBtn", e));
                    }
                }
            }, null);

            tradePwdDialog.addCustomView(contentView);

            tradePwdDialog.setup(tradePwdDialog, context.getString(R.string.str_account_zhaiquan_transfer_trade_password), "", context.getString(R.string.str_cancel), context.getString(R.string.str_ok));
            tradePwdDialog.setCanceledOnTouchOutside(false);
            tradePwdDialog.hideContent();
            tradePwdDialog.show();
            // 弹出输入键盘
            Functions.toggleInputMethod((Activity) context);
        } catch (Exception e) {
            logger.error(tag, logger.formatStackTrace("initDialog", e));
        }
    }

    /**
     * onSuccess follows a server response that accepts the password; onFailure follows a rejected
     * password or a failed request.
     */
    public interface OnTransPwdDialogCallBack {
        void onSuccess();

        void onFailure();
    }
}
