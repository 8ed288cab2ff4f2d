/*
 * Shows a PasswordView in a full-screen, focusable popup and posts the four-character code to a
 * URL. The submit button calls submitPassword, which adds the code to the caller's parameter map,
 * builds a POST Request and picks the result type from requestArgs[1]. On success the matching
 * InputSuccessToMainListener method receives the parsed result and the popup closes. On error the
 * message is shown and the code cells are cleared. Touching the code row shows the keypad again,
 * and the keypad's back layout hides it.
 */
package com.my089.widgets.SecurityCodeView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.my089.R;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ForgetPasswordIdentityResult;
import com.my089.newnet.result.PublicReturnEntity;

import java.util.HashMap;

public class PopEnterPassword extends PopupWindow{
    private PasswordView passwordView;
    private Activity activity;
    private View contentView;
    /**
     * requestArgs[0] = url
     * requestArgs[1] = "1" for the identity check request
     */
    private String[] requestArgs;

    private InputSuccessToMainListener resultListener;
    private HashMap<String, Object> params = new HashMap<>();

    public PopEnterPassword(Activity context, String[] params, HashMap<String, Object> paramsMap) {
        super(context);
        activity = context;
        requestArgs = params;
        // The field's initial empty map is replaced by the caller's map, so the "last4ID" entry
        // that submitPassword puts lands in that map.
        this.params = paramsMap;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_enter_password, null);
        passwordView = (PasswordView) contentView.findViewById(R.id.pwd_view);
        passwordView.getBtn_sCV_submit().setOnClickListener(view -> {
            StringBuffer psd = passwordView.getStringBuffer();
            // With fewer than four characters nothing is sent; PasswordView never holds more than
            // four.
            if (psd.length() < 4) {
                return;
            }
            submitPassword(psd.toString());
        });
        passwordView.getImgV_sCV_delete().setOnClickListener(view -> dismiss());
        passwordView.getLl_securityCode().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (passwordView.getVirtualKeyboardView().getVisibility() == View.INVISIBLE) {
                    passwordView.getVirtualKeyboardView().setVisibility(View.VISIBLE);
                }
                // Returning false leaves the touch unconsumed, so the row's normal touch handling
                // still runs.
                return false;
            }
        });
        passwordView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(view -> { //返回键
            passwordView.getVirtualKeyboardView().setVisibility(View.INVISIBLE);
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.pop_add_ainm);
        // A translucent black backdrop fills the area around the content.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    private void submitPassword(String password) {
        params.put("last4ID", password);
        Request request = new Request(requestArgs[0], Request.RequestMethod.POST, params);
        // Only the exact string "1" selects the identity result; any other value takes the
        // PublicReturnEntity branch.
        if (requestArgs[1].equals("1")) {
            request.setCallBack(new JsonCallBack<ForgetPasswordIdentityResult>() {
                @Override
                public void onError(AppException e) {
                    passwordView.getTv_sCV_error_info().setText(e.getExceptionMessage());
                    // Clearing after an error lets the user enter all four characters again from
                    // the first cell.
                    passwordView.clearTextViewsAndBuf();
                }

                @Override
                public void onSuccess(ForgetPasswordIdentityResult forgetPasswordIdentityResult) {
                    // resultListener is called without a null check, so setInputSuccessListener
                    // must be called before a request can succeed.
                    resultListener.onIdentityVerified(forgetPasswordIdentityResult);
                    dismiss();
                }
            }.setReturnClass(ForgetPasswordIdentityResult.class));
        } else {
            request.setCallBack(new JsonCallBack<PublicReturnEntity>() {
                @Override
                public void onError(AppException e) {
                    passwordView.getTv_sCV_error_info().setText(e.getExceptionMessage());
                    passwordView.clearTextViewsAndBuf();
                }

                @Override
                public void onSuccess(PublicReturnEntity forgetPasswordIdentityResult) {
                    resultListener.onReturnEntity(forgetPasswordIdentityResult);
                    dismiss();
                }
            }.setReturnClass(PublicReturnEntity.class));
        }

        request.disableCallback();
        request.execute(activity);

    }

    /**
     * One method is called per successful submit, chosen by requestArgs[1].
     */
    public interface InputSuccessToMainListener {
        /**
         * 返回页面最终的实体
         * @param result
         */
        void onIdentityVerified(ForgetPasswordIdentityResult result);
        void onReturnEntity(PublicReturnEntity result);
    }

    public void setInputSuccessListener(InputSuccessToMainListener l) {
        resultListener = l;
    }
}
