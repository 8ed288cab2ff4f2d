/*
 * Runs the first step of password recovery. The user enters a username, a phone number and the
 * text of an image captcha. The captcha is loaded on every onStart, and its key is kept in codeKey
 * by the GraphicsCaptcha callback. On the OK click, submitIdentity checks the three fields locally
 * and posts them together with codeKey. Any failed request fetches a fresh captcha. A successful
 * response shows a toast and opens ForgetPasswordUpdateActivity, passing the returned verify_id in
 * the extras.
 */
package com.my089.activity.forgetpassword;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.image.ImageLoaderConfig;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ForgetPasswordIdentityResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.GraphicsCaptchaUtil;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

/**
 * 忘记密码
 *
 */
public class ForgetPasswordActivity extends BaseActivity {
    private final String TAG = ForgetPasswordActivity.class.getSimpleName();

    private XEditText usernameInput, phoneInput, captchaInput;
    private ImageView captchaImage;
    private Button okButton;

    /**
     * Key of the captcha image currently shown. GraphicsCaptcha.onCaptchaResult writes it and
     * submitIdentity reads it. It is "" before the first load and after a failed load.
     */
    private String codeKey = "";

    /**
     * Last identity response received in onSuccess. Its verify_id is the only part handed to the
     * next screen.
     */
    private ForgetPasswordIdentityResult identityResult = null;


    /**
     * 加载图形验证码
     */
    private void loadCaptcha() {
        //加载验证码
        final GraphicsCaptcha graphicsCaptcha = new GraphicsCaptcha();
        // The outcome arrives through GraphicsCaptcha.onCaptchaResult, which replaces codeKey, so
        // each load discards the previous image's key.
        GraphicsCaptchaUtil.getInstance().loadCaptcha(this, graphicsCaptcha, captchaImage);
    }

    /**
     * Receives each captcha load result. An empty key always clears codeKey, so the key of an
     * earlier image is never sent with the text typed for a newer one.
     */
    private class GraphicsCaptcha implements GraphicsCaptchaUtil.GraphicsCaptchaInterface {

        @Override
        public void onCaptchaResult(String newCodeKey, boolean loadError) {
            if (StringUtils.isEmpty(newCodeKey)) {
                //加载验证码错误，显示错误图片
                codeKey = "";

                // Only a real load error swaps in the placeholder bitmap. An empty key without
                // loadError leaves the current image untouched.
                if (loadError) {
                    captchaImage.setImageBitmap(GraphicsCaptchaUtil.getInstance().getPlaceholderBitmap(ForgetPasswordActivity.this));
                }

            } else {
                //加载验证码成功
                codeKey = newCodeKey;
            }
        }
    }

    /**
     * 验证用户信息，用于修改密码
     */
    private void submitIdentity() {
        // The checks short-circuit in the order username, phone, captcha. Only the first failing
        // field gets focus and an error: with an empty username and a bad phone, only the username
        // error shows.
        if (!checkUsername() || !checkPhone() || !checkCaptcha()) {
            return;
        }

        final String username = Functions.removeSpaces(usernameInput.getTrimmedString());
        final String phone = Functions.removeSpaces(phoneInput.getTrimmedString());
        final String captcha = Functions.removeSpaces(captchaInput.getTrimmedString());

        // params is reused across requests, so it is cleared to keep keys from an earlier call out
        // of this body.
        params.clear();
        params.put("username", username);
        params.put("bd_mobile", phone);
        // code_key ties the typed rnd_code to the image it was read from. It is sent as "" when no
        // captcha key was obtained.
        params.put("code_key", (StringUtils.isEmpty(codeKey) ? "" : codeKey));
        params.put("rnd_code", captcha);

        final Request request = new Request(Urls.getForgetPasswordIdentity(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<ForgetPasswordIdentityResult>() {
            @Override
            public void onError(AppException appException) {
                // A new image and codeKey are fetched after every failed request, so the next
                // attempt always uses a fresh captcha.
                showSnackbar(appException.getExceptionMessage());

                //重新加载图形验证码
                loadCaptcha();
            }

            @Override
            public void onSuccess(ForgetPasswordIdentityResult result) {
                try {
                    identityResult = result;

                    //错误提示信息
                    final String remark;

                    // A null result or an empty errorMsg gives the stock success text; otherwise
                    // the server's message is shown. Both paths still go on to open the update
                    // screen.
                    if (null == identityResult || StringUtils.isEmpty(identityResult.getErrorMsg())) {
                        remark = getString(R.string.str_forget_password_success);
                    } else {
                        remark = identityResult.getErrorMsg();
                    }

                    //Toast提醒
                    Functions.getMyApplication().showToast(remark);

                    //跳转至修改页面
                    Bundle extras = new Bundle();
                    // This key must match the one ForgetPasswordUpdateActivity reads in onCreate.
                    // A null result passes "" as the verify id.
                    extras.putString("BundleKey_forgetPasswordIdentityVerifyIdName", (null == identityResult ? "" : identityResult.getVerify_id()));

                    ActivitySkip.getInstance().skipActivity(ForgetPasswordActivity.this, ForgetPasswordUpdateActivity.class, extras);

                } catch (Exception e) {
                    // Any exception while building the toast or navigating is only logged, and the
                    // user stays on this screen.
                    logger.e(TAG, logger.buildErrorMessage(Urls.getForgetPasswordIdentity() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(ForgetPasswordIdentityResult.class));
        //取消父类回调
        request.disableCallback();

        //执行访问
        request.execute(this);
    }


    /**
     * 检查用户名
     *
     * @return boolean
     */
    private boolean checkUsername() {
        String username = usernameInput.getTrimmedString(); // 用户名
        username = Functions.removeSpaces(username);

        // Both failure branches set the field and message here and share the focus-and-error code
        // below. The valid branch returns early.
        XEditText focusEditText = null;
        String errorStr = "";

        if (StringUtils.isEmpty(username)) {
            focusEditText = usernameInput;
            errorStr = getString(R.string.str_username_error_null);

        } else if (MatchUtil.isNicknameValid(false, username)) {
            return true;

        } else {
            focusEditText = usernameInput;
            errorStr = getString(R.string.str_username_error_format);
        }

        // Reached only from a failure branch, so focusEditText is never null here.
        focusEditText.requestFocus();
        Functions.showInputError(this, focusEditText, Functions
                .formatErrorText(errorStr));

        return false;
    }

    /**
     * 检查电话
     *
     * @return boolean
     */
    private boolean checkPhone() {
        String tel = phoneInput.getTrimmedString(); // 电话
        tel = Functions.removeSpaces(tel);

        XEditText focusEditText = null;
        String errorStr = "";

        if (StringUtils.isEmpty(tel)) {
            focusEditText = phoneInput;
            errorStr = getString(R.string.str_tel_error_null);

        } else if (MatchUtil.isPhone(tel)) {
            return true;

        } else {
            focusEditText = phoneInput;
            errorStr = getString(R.string.str_tel_error_format);
        }

        // As in checkUsername, only failure branches reach this point, so focusEditText is set.
        focusEditText.requestFocus();
        Functions.showInputError(this, focusEditText, Functions
                .formatErrorText(errorStr));

        return false;
    }

    /**
     * 检查验证码
     *
     * @return boolean
     */
    private boolean checkCaptcha() {
        String captcha = captchaInput.getTrimmedString();
        captcha = Functions.removeSpaces(captcha);

        // The captcha is only checked for emptiness; whether it matches the image is decided by
        // the server's response.
        if (StringUtils.isEmpty(captcha)) {
            captchaInput.requestFocus();
            Functions.showInputError(this, captchaInput, Functions
                    .formatErrorText(getString(R.string.str_captcha_error_null)));
            return false;
        }

        return true;
    }


    @Override
    protected void initViews() {
        if (null != titleView) {
            titleView.setText(getString(R.string.str_forget_password_title));
        }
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

        usernameInput = (XEditText) findViewById(R.id.editTxt_forgetPassword_username);
        phoneInput = (XEditText) findViewById(R.id.editTxt_forgetPassword_phone);
        captchaInput = (XEditText) findViewById(R.id.editTxt_forgetPassword_captcha);
        captchaImage = (ImageView) findViewById(R.id.imgView_forgetPassword_captcha);
        okButton = (Button) findViewById(R.id.btn_forgetPassword_ok);

        // A default bitmap shows until loadCaptcha delivers the real image or the placeholder.
        captchaImage.setImageBitmap(ImageLoaderConfig.getDefaultBitmap(this));

        // The activity itself is the click listener, and onClickView tells the image and the
        // button apart by view id.
        captchaImage.setOnClickListener(this);
        okButton.setOnClickListener(this);

        //监听器
        final XEditText.OnXTextChangeListener onXTextChangeListener = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //重新计时
                TimeoutTimer.getInstance().startTimeout(ForgetPasswordActivity.this);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        //添加监听器
        usernameInput.setOnXTextChangeListener(onXTextChangeListener);
        phoneInput.setOnXTextChangeListener(onXTextChangeListener);
        captchaInput.setOnXTextChangeListener(onXTextChangeListener);
    }

    @Override
    protected void onBackClick() {
        //退出Activity
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View view) {
        try {
            // Exceptions from either action are logged and swallowed, so a click never lets them
            // escape.
            switch (view.getId()) {
                case R.id.btn_forgetPassword_ok:
                    submitIdentity();
                    break;
                case R.id.imgView_forgetPassword_captcha:
                    loadCaptcha();
                    break;
            }

        } catch (Exception e) {
            logger.e(TAG, logger.buildErrorMessage("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            //添加此Activity到堆栈
            ActivityManager.getInstance().addActivity(this);

            //设置内容布局
            setContentView(R.layout.layout_forget_password);

            // Called after setContentView, because the findViewById lookups in initData need the
            // layout to be inflated.
            super.initDataFor(this);

            //设置标题栏
            super.initTopMenu(this);

            //设置状态栏颜色
            super.setStatusBarColor();

        } catch (Exception e) {
            logger.e(TAG, logger.buildErrorMessage("onCreate", e));
        }
    }

    @Override
    protected void onStart() {
        //加载图形验证码
        loadCaptcha();

        super.onStart();
    }


}
