/*
 * Runs the username step: it checks the entered name, posts it to the server, records it in the
 * cached user info, and moves on. Normal registration goes on to the real-name guide. When the
 * incoming bundle's login flag is set, it goes to the main screen's account tab instead, and the
 * layout shows a phone-based title and a VIP area. onCreate reads fromLogin and boundPhone before
 * updateTitle uses them. The VIP hint uses the amount the phone step saved. Back never leaves
 * directly; it opens a confirmation dialog whose confirm button clears some app state and exits to
 * login.
 */
package com.my089.activity.register.registerFlow;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.register.guide.GuideRealnameActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.DialogOnDismissListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.UserInfo;
import com.my089.newnet.result.UserSetUsernameEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

/**
 * 注册
 *
 */

public class RegisterActivityUsername extends BaseActivity {

    private final String TAG = RegisterActivityUsername.class.getSimpleName();

    /**
     * Starts as "" and is replaced only when the cached user info has a non-null bound phone; it
     * fills the from-login title.
     */
    private String boundPhone = "";
    /**
     * False unless the incoming bundle contains the login flag key; it picks both the title layout
     * and the destination after a successful submit.
     */
    boolean fromLogin = false;

    private LinearLayout vipLayout;
    private TextView titleText;
    private LinearLayout registerTitleLayout;
    private TextView vipHintText;
    private XEditText usernameInput;
    private LinearLayout errorLayout;
    private TextView errorText;
    private Button nextButton;

    /**
     * Null whenever no exit dialog is live; the dismiss listener resets it, so dismissExitDialog
     * finds only an open dialog.
     */
    private CenterDialog exitDialog = null;

    /**
     * 设置下一步按钮状态
     */
    private void setNextButtonEnabled(boolean enable) {
        nextButton.setEnabled(enable);
        nextButton.setBackgroundResource(enable ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
    }

    /**
     * 检测用户名
     */
    private boolean checkUsernameInput(boolean highlight) {
        String name = Functions.removeSpaces(usernameInput.getTrimmedString());

        // Unlike the phone step, errors are shown whatever highlight is; highlight only decides
        // whether focus moves. Rules run in order and the first failure wins: "12345" fails the
        // all-digits rule before length is checked.
        if (StringUtils.isEmpty(name)) {
            if (highlight) usernameInput.requestFocus();
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.str_username_error_null));
            return false;
        }
        if (MatchUtil.isDigits(name)) {
            if (highlight) usernameInput.requestFocus();
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.str_username_error_format_number));
            return false;
        }
        if (!MatchUtil.isNameValid(name)) {
            if (highlight) usernameInput.requestFocus();
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.str_register_username_error_format_special_word));
            return false;
        }
        if (!MatchUtil.isLengthOk(true, name)) {
            if (highlight) usernameInput.requestFocus();
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.str_username_error_format_bit));
            return false;
        }

        errorText.setText("");
        errorLayout.setVisibility(View.GONE);
        return true;
    }

    /**
     * 更新UI
     */
    private void updateTitle() {
        // From login, the title is filled with the bound phone, the VIP area is shown and the
        // register header is hidden; otherwise the title is "" and the header is shown.
        titleText.setText(fromLogin
                ? String.format(getString(R.string.str_register_username_title_from_login), boundPhone)
                : "");
        vipLayout.setVisibility(fromLogin ? View.VISIBLE : View.GONE);
        registerTitleLayout.setVisibility(fromLogin ? View.GONE : View.VISIBLE);
    }

    /**
     * 关闭弹窗
     */
    private void dismissExitDialog() {
        // Dismisses only a dialog that is still showing, then drops the reference so a fresh one
        // can be built.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    /**
     * 提交用户名
     */
    private void submitUsername() {
        // Validates with highlight so a bad name gets focus and an error before anything is
        // posted.
        if (!checkUsernameInput(true)) return;

        // Captured as a final local so the callback stores the exact name that was sent, even if
        // the field changes later.
        final String username = Functions.removeSpaces(usernameInput.getTrimmedString());
        params.clear();
        params.put("username", username);
        Request request = new Request(Urls.getUserSetUsername(), Request.RequestMethod.POST, params);

        request.setCallBack(new JsonCallBack<UserSetUsernameEntity>() {
            @Override
            public void onError(AppException e) {
                showSnackbar(e.getExceptionMessage());
            }

            @Override
            public void onSuccess(UserSetUsernameEntity result) {
                try {
                    UserInfo userInfo = myApplication.getUserInfo();
                    // Marks the cached user as having a username and saves it back, so later
                    // screens see the new name without refetching.
                    userInfo.setIsSetUsername("1");
                    userInfo.setUser_Name(username);
                    myApplication.setUsernameSet(true);
                    myApplication.setUserInfo(userInfo);

                    if (!fromLogin) {
                        // Normal registration forwards this step's own incoming bundle to the
                        // real-name guide, then drops this activity from tracking.
                        ActivitySkip.getInstance().startActivity(RegisterActivityUsername.this, GuideRealnameActivity.class, bundleData);
                        ActivityManager.getInstance().removeActivity(RegisterActivityUsername.this);
                    } else {
                        Bundle bundle = new Bundle();
                        // Targets the account tab by its index in Functions.MainTabEnum.
                        bundle.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());
                        // When a MainActivity is already tracked, it starts MainActivity through
                        // startActivityReplace and then removes the tracked MainActivity instances
                        // by class. Otherwise it starts MainActivity fresh and removes only this
                        // activity.
                        if (ActivityManager.getInstance().hasActivity(MainActivity.class)) {
                            ActivitySkip.getInstance().startActivityReplace(RegisterActivityUsername.this, MainActivity.class, bundle);
                            ActivityManager.getInstance().removeActivityByClass(MainActivity.class);
                        } else {
                            ActivitySkip.getInstance().startActivity(RegisterActivityUsername.this, MainActivity.class, bundle);
                            ActivityManager.getInstance().removeActivity(RegisterActivityUsername.this);
                        }
                    }

                } catch (Exception e) {
                    logger.error(TAG, logger.formatCrash(Urls.getUserSetUsername() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(UserSetUsernameEntity.class));

        request.disableCallback();
        request.executeInBackground(this);
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_register_username_title));
        }
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back routes to onBackClick, which asks for confirmation instead of closing the step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        vipLayout = (LinearLayout) findViewById(R.id.ll_register_isFromLogin);
        titleText = (TextView) findViewById(R.id.tv_register_username_title_phone);
        registerTitleLayout = (LinearLayout) findViewById(R.id.ll_register_username_register_title);
        vipHintText = (TextView) findViewById(R.id.txt_guide_username);
        usernameInput = (XEditText) findViewById(R.id.editTxt_guide_username);
        errorLayout = (LinearLayout) findViewById(R.id.ll_login_username_errorNotification);
        errorText = (TextView) findViewById(R.id.txt_login_username_errorNotification);
        nextButton = (Button) findViewById(R.id.btn_register_username);
        nextButton.setOnClickListener(this);

        // Reads the VIP amount saved by the phone step; an empty value leaves the hint blank.
        String vipAmt = myApplication.getStringPref(this, "register_vipAmt");
        vipHintText.setText(StringUtils.isEmpty(vipAmt) ? "" : getString(R.string.str_guide_setUsername_vip1) + vipAmt + getString(R.string.str_guide_setUsername_vip2));

        XEditText.OnXTextChangeListener passwordListener = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live check while typing: errors appear at once but focus is never moved, and
                // Next follows the result.
                boolean valid = checkUsernameInput(false);
                setNextButtonEnabled(valid);
            }
        };
        usernameInput.setOnXTextChangeListener(passwordListener);
    }

    @Override
    protected void onBackClick() {
        try {
            // Any earlier dialog is closed first, so at most one exit dialog is shown.
            dismissExitDialog();
            exitDialog = new CenterDialog(this
                    , new DialogOnClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // Confirm sets the money-visible flag to true, clears the stored push entity
                    // and the push alias, exits to login, and then closes the dialog and this
                    // step.
                    myApplication.putSharedBoolean("shared_pre_money_visiable", true);
                    myApplication.putObject("shared_pre_key_push_entity", null);
                    ExitUtils.clearJpushAlias(RegisterActivityUsername.this);
                    ExitUtils.exitToLogin(RegisterActivityUsername.this, true);
                    dialog.dismiss();
                    ActivityManager.getInstance().removeActivity(RegisterActivityUsername.this);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }, new DialogOnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, whether from confirm, cancel or dismissExitDialog,
                    // keeping exitDialog null whenever nothing is on screen.
                    exitDialog = null;
                }
            });
            exitDialog.setup(exitDialog
                    , getString(R.string.str_register_username_dialog_title), getString(R.string.str_register_username_dialog_content), getString(R.string.str_register_username_dialog_left), getString(R.string.str_register_username_dialog_right));
            exitDialog.setLeftButtonTextColor(getResources().getColor(R.color.color_gray_shallow));
            exitDialog.show();
        } catch (Exception e) {
            logger.error(TAG, logger.formatCrash("back", e));
        }
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_register_username:
                    submitUsername();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error(TAG, logger.formatCrash("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Cancels the shared timeout on entry, as the phone step does.
            TimeoutTimer.getInstance().cancelTimeout();
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_register_activity_username);

            UserInfo userInfo = myApplication.getUserInfo();
            // Keeps the "" default when there is no cached user or no bound phone.
            if (userInfo != null && userInfo.getBoundCellphone() != null) {
                boundPhone = userInfo.getBoundCellphone();
            }
            // The flag counts only when the key is present; a missing key gives false without
            // reading the bundle value.
            fromLogin = myApplication.hasBundleKey(bundleData, "bundle_key_from_login_flag")
                    ? myApplication.getBundleBoolean(bundleData, "bundle_key_from_login_flag", false)
                    : false;
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
            // Runs last, after fromLogin and boundPhone are known and the base class has set up
            // the screen.
            updateTitle();
        } catch (Exception e) {
            logger.error(TAG, logger.formatCrash("onCreate", e));
        }
    }
}
