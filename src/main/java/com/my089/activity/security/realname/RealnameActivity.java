/*
 * Collects a user's name and ID card number, checks them as they are typed and again on submit,
 * and posts them for real-name verification. onCreate reads the load source from the incoming
 * bundle, and initData binds the views and attaches the text listeners. When the init info's
 * electronic-signature flag is "1", initData also shows an agreement checkbox that toggles the
 * submit button. On submit, submitRealname reruns checkName and checkIdCard, fills the shared
 * params map and sends the request. On success the cached UserInfo is marked as passed and the
 * screen closes, possibly after opening a success guide screen.
 */
package com.my089.activity.security.realname;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.register.guide.GuideRealnameSuccessActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.RealnameAuthenticationResult;
import com.my089.newnet.result.UserInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

public class RealnameActivity extends BaseActivity {

    private final String tag = RealnameActivity.class.getSimpleName();

    private LinearLayout experienceLayout;
    private TextView experienceText;
    private XEditText nameEdit;
    private LinearLayout nameErrorLayout;
    private TextView nameErrorText;
    private XEditText idCardEdit;
    private LinearLayout idCardErrorLayout;
    private TextView idCardErrorText;
    private Button submitButton;
    private TextView notVerifyText;

    /**
     * Where the screen was opened from, read from the "real_name_load_source" bundle entry with
     * "0" as the default; after a successful submit it decides whether the success guide screen is
     * shown.
     */
    private String loadSource = "0";

    private LinearLayout electronicSignatureLayout;
    /**
     * Holds the init info's electronic-signature flag, or "0" when that info or flag is null; only
     * "1" shows the agreement UI and adds the agreement field to the request.
     */
    private String electronicSignatureMode;
    /**
     * Looked up only when electronicSignatureMode is "1", so it stays null in every other mode.
     */
    private CheckBox agreeRulerCheckBox;
    private TextView agreeRulerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught and logged instead of crashing, which can leave the
        // screen partly initialised.
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_realname);
            loadSource = bundleData.getString("real_name_load_source", "0");
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
        } catch (Exception e) {
            logger.e(tag, logger.formatException("onCreate", e));
        }
    }

    @Override
    protected void initViews() {
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
        if (titleText != null) {
            titleText.setText(getString(R.string.str_account_realname_authentication_title));
        }
    }

    @Override
    protected void initData() {
        experienceLayout = (LinearLayout) findViewById(R.id.linLayout_realname_tiyanjin);
        experienceText = (TextView) findViewById(R.id.txt_realname_tiyanjin);
        nameEdit = (XEditText) findViewById(R.id.editTxt_realname_name);
        nameErrorLayout = (LinearLayout) findViewById(R.id.ll_realname_name_errorNotification);
        nameErrorText = (TextView) findViewById(R.id.txt_realname_name_errorNotification);
        idCardEdit = (XEditText) findViewById(R.id.editTxt_realname_idCard);
        idCardErrorLayout = (LinearLayout) findViewById(R.id.ll_realname_idCard_errorNotification);
        idCardErrorText = (TextView) findViewById(R.id.txt_realname_idCard_errorNotification);
        submitButton = (Button) findViewById(R.id.btn_realname_ok);
        notVerifyText = (TextView) findViewById(R.id.txt_realname_notVerify);

        // 电子签章
        electronicSignatureLayout = (LinearLayout) findViewById(R.id.ll_isShowElectronSign);
        electronicSignatureMode =userManager.getInitInfo() == null || userManager.getInitInfo().getShowElectronicSignatureOr() == null ? "0" : userManager.getInitInfo().getShowElectronicSignatureOr();
        electronicSignatureLayout.setVisibility(electronicSignatureMode.equals("1") ? View.VISIBLE : View.GONE);
        if (electronicSignatureMode.equals("1")) {
            agreeRulerCheckBox = (CheckBox) findViewById(R.id.cb_agreeRuler);
            agreeRulerText = (TextView) findViewById(R.id.tv_agreeRuler);
            // Opens the electronic-signature agreement page in the in-app web view, built from the
            // base URL, without the token, cookie-sync or SSL flags and with zoom buttons shown.
            agreeRulerText.setOnClickListener(view -> {
                String currentURL = HttpUtil.getBaseUrl() + "/home/electronicSignatureProtocol/";
                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_web_url", currentURL);
                bundle.putBoolean("BundleKey_web_is_token", false);
                bundle.putBoolean("BundleKey_web_is_synCookie", false);
                bundle.putBoolean("BundleKey_web_is_ssl", false);
                bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                bundle.putInt("BundleKey_web_text_size", -1);
                ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
            });
            // The label is HTML: the prefix string followed by the agreement name inside a
            // coloured font tag, parsed by Html.fromHtml.
            agreeRulerText.setText(Html.fromHtml(getString(R.string.str_register_username_agree_eSign_pre) + "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>"));
            // Checking the box makes the submit button clickable with the normal background, and
            // unchecking it makes the button unclickable with the other drawable, so in this mode
            // submitting needs the agreement.
            agreeRulerCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                submitButton.setClickable(isChecked);
                submitButton.setBackgroundResource(isChecked ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
            });
        }

        // 姓名输入框加入监听器
        XEditText.OnXTextChangeListener listenerName = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit restarts the TimeoutTimer for this activity and then validates the
                // trimmed text, so the error line updates on every keystroke.
                TimeoutTimer.getInstance().startTimeout(RealnameActivity.this);
                checkName(nameEdit.getTrimmedString());
            }
        };
        nameEdit.setOnXTextChangeListener(listenerName);

        // 身份证号输入框加入监听器
        XEditText.OnXTextChangeListener listenerIDCard = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern as the name field: restart the timeout, then validate the trimmed
                // ID number.
                TimeoutTimer.getInstance().startTimeout(RealnameActivity.this);
                checkIdCard(idCardEdit.getTrimmedString());
            }
        };
        idCardEdit.setOnXTextChangeListener(listenerIDCard);

        // The register_goldAmt preference is shown with the currency unit appended; when it is
        // empty the whole row is hidden, so the unit never appears on its own.
        String experience = userManager.getStringPref(this, "register_goldAmt");
        experienceText.setText((StringUtils.isEmpty(experience) ? "" : experience) + getString(R.string.str_amount_unit_chinese));
        experienceLayout.setVisibility(StringUtils.isEmpty(experience)? View.GONE : View.VISIBLE);

        // The activity itself is the click listener, and onClickView branches on the view id.
        submitButton.setOnClickListener(this);
        notVerifyText.setOnClickListener(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            if (v.getId() == R.id.btn_realname_ok) {
                submitRealname();
            } else if (v.getId() == R.id.txt_realname_notVerify) {
                // 不验证
                onBackClick();
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatException("onClickView", e));
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * 按键的监听
     */
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key closes the screen through onBackClick and returns false; every other key
        // returns true.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            flag = false;
        }
        return flag;
    }

    /**
     * 姓名校验
     * @param name 姓名
     */
    public boolean checkName(String name) {
        // Both an empty name and one over 50 characters take focus and show the error line; for
        // example, a 51-character name fails with the format message while a 50-character name
        // passes. A valid name clears and hides the error.
        if (StringUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            nameErrorLayout.setVisibility(View.VISIBLE);
            nameErrorText.setText(getString(R.string.str_realname_error_null));
            return false;
        } else if (name.length() > 50) {
            nameEdit.requestFocus();
            nameErrorLayout.setVisibility(View.VISIBLE);
            nameErrorText.setText(getString(R.string.str_realname_error_format));
            return false;
        }
        nameErrorText.setText("");
        nameErrorLayout.setVisibility(View.GONE);
        return true;
    }

    /**
     * 身份证校验
     * @param idCard 身份证
     */
    public boolean checkIdCard(String idCard) {
        // The ID format rules live in MatchUtil.isIdCard; on failure the field takes focus and
        // shows either the null or the format message, and on success the error is cleared and
        // hidden.
        if (StringUtils.isEmpty(idCard)) {
            idCardEdit.requestFocus();
            idCardErrorLayout.setVisibility(View.VISIBLE);
            idCardErrorText.setText(getString(R.string.str_idCard_error_null));
            return false;
        } else if (!MatchUtil.isIdCard(idCard)) {
            idCardEdit.requestFocus();
            idCardErrorLayout.setVisibility(View.VISIBLE);
            idCardErrorText.setText(getString(R.string.str_idCard_error_format));
            return false;
        } else {
            idCardErrorText.setText("");
            idCardErrorLayout.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * 提交实名认证参数
     */
    private void submitRealname(){
        // Both values are the trimmed text passed through Functions.removeSpaces, and this cleaned
        // form, not the raw text, is what gets validated and sent.
        String name = Functions.removeSpaces(nameEdit.getTrimmedString());
        String idCard = Functions.removeSpaces(idCardEdit.getTrimmedString());

        // Validation reruns here because the listeners fire only on edits, so an untouched empty
        // field is still caught; the name is checked first, and a failure returns before the ID is
        // checked.
        if(!checkName(name)) {
            return;
        }
        if(!checkIdCard(idCard)) {
            return;
        }
        // params is a map shared with the base class, so it is cleared before filling to drop keys
        // left by any earlier request.
        params.clear();
        // 条件判断完毕后才赋值
        params.put("name", name);// 将验证完毕的姓名提交
        // Upper-casing keeps the letter case consistent; for example, an ID ending in x is sent
        // ending in X.
        params.put("cardno", idCard.toUpperCase());// 将验证完毕的身份证号提交。
        params.put("cardtype","1");  //证件类型
        params.put("channel_type", "3");
        // The short-circuit order matters, because agreeRulerCheckBox is read only when the mode
        // is "1", the only case in which it was looked up; the value is final so the callback can
        // use it.
        final boolean agreedElectronicSignature = electronicSignatureMode.equals("1") && agreeRulerCheckBox.isChecked();
        if (electronicSignatureMode.equals("1")) {
            // The agreement field is sent only in signature mode, as "1" when agreed and "0"
            // otherwise.
            params.put("agreeElectronicSignatureOr", agreedElectronicSignature ? "1" : "0");
        }
        Request request = new Request(Urls.getRealnameAuthentication(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<RealnameAuthenticationResult>() {
            @Override
            public void onSuccess(RealnameAuthenticationResult result) {
                // 返回结果
                UserInfo userInfo = userManager.getUserInfo();
                // On success the cached user info is marked as passing audit, and the agreement
                // flag is set only if the user agreed; the info is then stored with the changed
                // flag raised.
                userInfo.setIs_pass_audit("1");
                if (agreedElectronicSignature) {
                    userInfo.setAgreeElectronicSignatureOr("1");
                }
                userManager.setUserInfoChanged(true);
                userManager.setUserInfo(userInfo);
                // The guide screen receives this screen's incoming bundle, and whether it opens
                // depends on parseFlag of the load source; this screen closes in both cases.
                if (!parseFlag(loadSource)) {
                    ActivitySkip.getInstance().startActivity(RealnameActivity.this, GuideRealnameSuccessActivity.class, bundleData);
                }
                onBackClick();
            }

            @Override
            public void onError(AppException e) {
            }
        }.setReturnClass(RealnameAuthenticationResult.class));
        request.executeWithOption(this, false);
    }

}
