/*
 * Runs the gesture-pattern unlock screen: it shows the user's avatar, waits for a drawn pattern
 * and trades it with the server for a logged-in session. The gesture widget's onComplete calls
 * checkSafetyAndLogin, which either calls requestLogin directly or builds a tips dialog whose
 * confirm button does. On success requestLogin stores the user state, then opens MainActivity or
 * replays queued pushes through handlePendingPushes and openActivityForPush. Errors that match an
 * expiry message end in exitToMain. The two text links open confirm dialogs that either delete the
 * gesture password on the server or log out.
 */
package com.my089.activity.gesturepassword;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.birthday.BirthdayActivity;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.activity.gongxindai.gxd_project_detail.SkipToGxdProject;
import com.my089.activity.investmanage.InvestmanageActivity;
import com.my089.activity.investment.FengxianTestUtils;
import com.my089.activity.main.MainActivity;
import com.my089.activity.register.registerFlow.RegisterActivityUsername;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.image.glide.GlideUtils;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.GesturePasswordBasicEntity;
import com.my089.newnet.result.UserInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.Exit;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MySharedPreferences;
import com.my089.utils.PushActivityUtils;
import com.my089.utils.SafetyUtils;
import com.my089.utils.StringUtils;
import com.my089.widgets.dialog.TipsDialog;
import com.my089.widgets.gesturepassword.GestureContentView;
import com.my089.widgets.gesturepassword.GestureDrawline;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 手势密码登录页面
 *
 */
public class GesturePasswordLoginActivity extends BaseActivity{

    /**
     * Log tag passed to every logger call in this activity.
     */
    private final String TAG = GesturePasswordLoginActivity.class.getSimpleName();

    // 自定义的手势View
    private GestureContentView gestureContentView;
    // 用户头像
    private ImageView headImageView;
    //提示文本
    private TextView tipTextView;
    // 包裹手势布局
    private FrameLayout containerLayout;
    // 忘记手势密码
    private TextView forgetTextView;
    // 使用其他验证方式
    private TextView otherTextView;
    // 错误延迟时间
    private long clearDelay = 500;
    // 安全提示框
    private TipsDialog tipsDialog;
    // 推送跳转页面集合
    private ArrayList<JSONObject> pendingPushList = new ArrayList<JSONObject>();

    /**
     * Each step is wrapped in one try block, so an exception is logged and the remaining setup
     * steps are skipped. Registering with ActivityManager is what lets finishActivity,
     * finishAllExcept and isActivityExist act on this screen later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Functions.getMyApplication().attachContext(GesturePasswordLoginActivity.this);

            ActivityManager.getInstance().addActivity(GesturePasswordLoginActivity.this);
            // Stops the shared timeout timer; the same call is repeated in onPause, onResume and
            // onKeyAction, so the timer stays cancelled while this screen is in use.
            TimeoutTimer.getInstance().cancelTimeout();
            setContentView(R.layout.layout_gesture_password_login);
            super.initDataFor(GesturePasswordLoginActivity.this);
            super.setStatusBarColor();
            // initGestureView hands containerLayout to the widget, and only initData assigns that
            // field, so the layout and its view lookups have to be done before this call.
            initGestureView();
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onCreate", e));
        }
    }

    /**
     * Parses the push's "Category" string as an int; a missing key or non-numeric value throws, is
     * caught and logged, and nothing opens. Category 3 opens a web page, 4 to 9 open account pages
     * only when checkLogin passes, and any other value is ignored.
     */
    private void openActivityForPush(JSONObject mJsonObject) {
        try {
            int mCategory = Integer.parseInt(mJsonObject.getString("Category"));
            String mWeb_title = "";
            String mWeb_url = "";
            Bundle mBundle;
            switch (mCategory) {
                case 3:// 公告
                    // The notice id is appended as a query string, e.g. ReID "57" gives base URL +
                    // notice path + "?noticeId=57".
                    mWeb_url = Urls.getApiBaseUrl(true) + Urls.getAfficheDetails() + "?noticeId=" + mJsonObject.getString("ReID");
                    mWeb_title = getString(R.string.str_affiche_details);

                    // These extras set up the web page: a fixed title, no title redirect, no
                    // token, no cookie sync, the SSL flag off, zoom buttons shown and text size
                    // -1.
                    mBundle = new Bundle();
                    mBundle.putString("BundleKey_web_title", mWeb_title);
                    mBundle.putBoolean("BundleKey_web_title_redirect", false);
                    mBundle.putString("BundleKey_web_url", mWeb_url);
                    mBundle.putBoolean("BundleKey_web_is_token", false);
                    mBundle.putBoolean("BundleKey_web_is_synCookie", false);
                    mBundle.putBoolean("BundleKey_web_is_ssl", false);
                    mBundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                    mBundle.putInt("BundleKey_web_text_size", -1);// 网页字体
                    ActivitySkip.getInstance().skipActivity(this, CordovaWebViewActivity.class, mBundle);

                    break;
                case 4:
                    // When checkLogin returns false, the break skips the navigation and this push
                    // is dropped, not retried.
                    if (!appHelper.checkLogin()) {
                        break;
                    }
                    ActivitySkip.getInstance().skipActivity(this, InvestmanageActivity.class);
                    // 跳到我的投资
                    break;
                case 5:
                    if (!appHelper.checkLogin()) {
                        break;
                    }
                    ActivitySkip.getInstance().skipActivity(this, BorrowingmanageActivity.class);
                    // 跳到我的借款
                    break;
                case 6:
                    if (!appHelper.checkLogin()) {
                        break;
                    }
                    ActivitySkip.getInstance().skipActivity(this, InvestmanageActivity.class);
                    // 跳到我的投资
                    break;
                // Categories 7, 8 and 9 share one path, which passes the push's ReID to
                // SkipToGxdProject.
                case 7:
                case 8:
                case 9:
                    if (!appHelper.checkLogin()) {
                        break;
                    }
                    SkipToGxdProject.getInstance().skipToProject(mJsonObject.getString("ReID"), this);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("openActivityForPush", e));
        }
    }

    /**
     * 登录前进行安全校验
     * @param pwd 手势密码
     */
    private void checkSafetyAndLogin(final String pwd) {
        // Both device checks run on every call. With neither flagged, the pattern goes straight to
        // requestLogin; otherwise a tips dialog is built that carries the same pattern.
        boolean isRootFlag = SafetyUtils.isRooted();
        boolean isProxyFlag = SafetyUtils.isProxyEnabled();
        if (!isRootFlag && !isProxyFlag) {
            requestLogin(pwd);
        } else {
            // The message is picked by which checks fired: both gives the combined text, root
            // alone gives the root text, and proxy alone falls to the last branch.
            int strId;
            if (isRootFlag && isProxyFlag) {
                strId = R.string.safety_tips_root_and_proxy;
            } else if (isRootFlag) {
                strId = R.string.safety_tips_root;
            } else {
                strId = R.string.safety_tips_http_proxy;
            }
            // The dialog is kept in tipsDialog so the button handlers and onDestroy can dismiss
            // it. Confirm logs in with the captured pattern. Cancel clears the drawn pattern at
            // once (delay 0) so a new one can be drawn.
            tipsDialog = new TipsDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage((CharSequence) getString(strId))
                    .setConfirmButton("\u7ee7\u7eed\u767b\u5f55", () -> {
                        if (tipsDialog != null) {
                            tipsDialog.dismiss();
                        }
                        requestLogin(pwd);
                    })
                    .setCancelButton(() -> {
                        if (tipsDialog != null) {
                            tipsDialog.dismiss();
                        }
                        // 恢复手势图案
                        if (gestureContentView == null) return;
                        gestureContentView.clearDrawlineState(0L);
                    })
                    .create();
        }
    }

    private void resetGesture(String pwd) {
    }

    /**
     * Sends the pattern for login and handles the parsed UserInfo in the callback below. The
     * stored login type, read before the request, decides whether the username or the phone number
     * is saved on success.
     */
    private void requestLogin(final String pwd) {
        final UserInfo userInfo = appHelper.getUserInfo();
        String blackBox = MyApplication.getInstance().getBlackBoxToken();
        logger.d(TAG, "  blackBox= " + blackBox);
        logger.d(TAG, " :: requestLogin :: userInfo.isNull= " + (userInfo == null) + " :: username= " + appHelper.getUserInfoUsername() + " :: tel= " + appHelper.getUserInfoTel());
        if (userInfo != null) {
            logger.d(TAG, " :: requestLogin :: username= " + userInfo.getUser_Name() + " :: tel= " + userInfo.getBoundCellphone());
        }
        // params is a shared field, so it is cleared first to keep entries from an earlier request
        // out of this POST.
        params.clear();
        params.put("black_box", blackBox);
        // Only the MD5 helper's output of the pattern is placed in params; the raw pattern string
        // is not sent.
        params.put("gesturePassword", MD5.md5(pwd, 32));

        // Falls back to the username type when no login type has been stored.
        final String loginType = appHelper.getSharedString("sharedPreKey_loginType", MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_USERNAME.getLoginType());
        Request request = new Request(Urls.getUserGesturePasswordLogin(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<UserInfo>() {

            @Override
            public void onError(AppException error) {
                // If the error text contains any of the four expiry strings, the pattern is
                // cleared with no delay and the session is torn down by exitToMain. Any other
                // error shakes the tip text and clears the pattern after clearDelay (500 ms), so
                // the wrong pattern stays visible briefly.
                try {
                    if (error.getExceptionMessage().contains(GesturePasswordLoginActivity.this.getString(R.string.str_gesturePassword_out_of_time_login))
                            || error.getExceptionMessage().contains(GesturePasswordLoginActivity.this.getString(R.string.str_gesturePassword_out_of_time_login_info))
                            || error.getExceptionMessage().contains(GesturePasswordLoginActivity.this.getString(R.string.str_gesturePassword_out_of_time_login_error))
                            || error.getExceptionMessage().contains(GesturePasswordLoginActivity.this.getString(R.string.str_gesturePassword_out_of_time_login_error2))) {
                        gestureContentView.clearDrawlineState(0);
                        exitToMain();
                    } else {
                        Animation shakeAnimation = AnimationUtils.loadAnimation(GesturePasswordLoginActivity.this, R.anim.anim_error_text_shake);
                        tipTextView.startAnimation(shakeAnimation);
                        gestureContentView.clearDrawlineState(clearDelay);
                        logger.d(TAG, "::::requestLogin:::onFailure");
                    }
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getUserGesturePasswordLogin() + " :: onFailure", e));
                }
            }

            @Override
            public void onSuccess(UserInfo resultEntity) {
                // Pattern and tip are reset before the result is checked, so a rejected result
                // also starts from a blank pattern.
                gestureContentView.clearDrawlineState(0);// 恢复手势图案
                tipTextView.setText("");// 恢复提示文本
                try {
                    // A null entity or a result of "0" counts as failure and goes to the else
                    // branch.
                    if (resultEntity != null && !resultEntity.getResult().equals("0")) {
                        // Push alias setup runs only while the SP_JPUSH_SET_ALIAS preference is
                        // false and the server returned a non-empty USID.
                        if (!MyApplication.getInstance().getBooleanPref(GesturePasswordLoginActivity.this, "SP_JPUSH_SET_ALIAS")) {
                            if (!TextUtils.isEmpty(resultEntity.getUSID())){
                                Functions.saveJPushSid(GesturePasswordLoginActivity.this, resultEntity.getUSID());
                                Functions.setJPushAlias(GesturePasswordLoginActivity.this, 10010, resultEntity.getUSID());
                            }
                        }
                        logger.d(TAG, "::::requestLogin:::onSuccess");
                        // Each flag is true only when its field is exactly "1"; an empty field or
                        // any other value gives false.
                        appHelper.setPassAudit(!StringUtils.isEmpty(resultEntity.getIs_pass_audit())  &&  resultEntity.getIs_pass_audit().equals("1"));
                        appHelper.setBirthday(!StringUtils.isEmpty(resultEntity.getIs_birthday())    &&  resultEntity.getIs_birthday().equals("1"));
                        appHelper.setUsernameSet(!StringUtils.isEmpty(resultEntity.getIsSetUsername())  &&  resultEntity.getIsSetUsername().equals("1"));
                        FengxianTestUtils.getInstance().setSurveyEntity(null);//清空上次的风险调查结果
                        // Login state and user info are stored before any of the navigation below
                        // runs.
                        appHelper.setLoggedIn(true);
                        appHelper.setUserInfo(resultEntity);


                        // 根据登录类型保存账号 和 密码
                        if (loginType.equals(MySharedPreferences.LoginTypeEnum.LOGIN_TYPE_USERNAME.getLoginType())) {
                            String name = "";
                            if (resultEntity != null) {
                                if (!StringUtils.isEmpty(resultEntity.getUser_Name()))
                                    name = resultEntity.getUser_Name();
                                else
                                    name = appHelper.getUserInfoUsername();
                            } else {
                                name = appHelper.getUserInfoUsername();
                            }
                            appHelper.setUserInfoUsername(name);
                        } else {
                            String tel = "";
                            if (resultEntity != null) {
                                if (!StringUtils.isEmpty(resultEntity.getBoundCellphone()))
                                    tel = resultEntity.getBoundCellphone();
                                else
                                    tel = appHelper.getUserInfoTel();
                            } else {
                                tel = appHelper.getUserInfoTel();
                            }
                            appHelper.setUserInfoTel(tel);
                        }
                        appHelper.setUserInfoPassword(appHelper.getUserInfoPassword());

                        //主页未打开时，先进入主页
                        if (!ActivityManager.getInstance().isActivityExist(MainActivity.class)) {
                            ActivitySkip.getInstance().skipActivity(GesturePasswordLoginActivity.this, MainActivity.class);
                        } else {
                            //把所有推送进行跳转页面选择
                            handlePendingPushes();
                        }
                        //判断是否设置过用户名，没有设置过的话进入设置页面
                        if (!appHelper.isUsernameSet()) {
                            appHelper.putBundleBoolean(bundle, "bundle_key_from_login_flag", true);
                            ActivityManager.getInstance().finishActivity(RegisterActivityUsername.class);
                            ActivitySkip.getInstance().skipActivity(GesturePasswordLoginActivity.this, RegisterActivityUsername.class, bundle);
                        }
                        if (appHelper.isBirthday()) {
                            ActivitySkip.getInstance().skipActivity(GesturePasswordLoginActivity.this, BirthdayActivity.class, bundle);
                        }
                        /**
                         * 关闭当前Activity
                         */
                        ActivityManager.getInstance().finishActivity(GesturePasswordLoginActivity.class);
                    } else {
                        // Shows the server message, or the generic login-failure text when there
                        // is none, then reuses onError with that generic text. This shakes the tip
                        // and clears the pattern unless the text contains one of the expiry
                        // strings.
                        appHelper.showToastMessage(resultEntity != null && !StringUtils.isEmpty(resultEntity.getMessage()) ? resultEntity.getMessage() : getString(R.string.str_login_fail));
                        onError(new AppException(AppException.EnumException.EXCEPTION, getString(R.string.str_login_fail)));
                    }
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getUserGesturePasswordLogin() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(UserInfo.class));
        request.executeInBackground(this);
    }

    @Override
    protected void initViews() {}

    @Override
    public boolean onKeyAction(int requestCode, KeyEvent event) {
        TimeoutTimer.getInstance().cancelTimeout();
        if (requestCode == KeyEvent.KEYCODE_BACK) {
            Exit exit = new Exit();
            exit.exit(this);
            return false;
        } else
            return true;
    }

    /**
     * Finds the views, loads the avatar and styles the two links. If either link's text is shorter
     * than its span (6 and 5 characters), setSpan throws, the click listeners after it are never
     * set, and the error is only logged.
     */
    @Override
    protected void initData() {
        try {
            UserInfo userInfo = appHelper.getUserInfo();
            AccountInfo accountInfo = appHelper.getAccountInfo();
            headImageView = (ImageView) findViewById(R.id.imgView_gesturePassword_login_usericon);
            tipTextView   = (TextView) findViewById(R.id.txt_gesturePassword_login_tip);
            containerLayout = (FrameLayout) findViewById(R.id.frameLayout_gesturePassword_login_container);
            forgetTextView  = (TextView) findViewById(R.id.txt_gesturePassword_login_forget);
            otherTextView   = (TextView) findViewById(R.id.txt_gesturePassword_login_other);
            // 用户头像
            String userIconUrl =
                    (accountInfo != null)
                            ? accountInfo.getHead_image()
                            : (userInfo == null) ? "" : userInfo.getHead_image();
            GlideUtils.loadImage(getApplicationContext(),
                    userIconUrl,
                    R.mipmap.img_user_default,
                    headImageView);
            // 忘记手势密码
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(forgetTextView.getText());
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_font_gesturePassword_notSet)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            forgetTextView.setText(spannableStringBuilder);
            // 使用其他验证方式
            SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(otherTextView.getText());
            spannableStringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_font_gesturePassword_notSet)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            otherTextView.setText(spannableStringBuilder1);
            // Both links use the activity as their listener; onClickView tells them apart by view
            // id.
            forgetTextView.setOnClickListener(this);
            otherTextView.setOnClickListener(this);
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("getOtherWidgets", e));
        }
    }

    @Override
    protected void onBackClick() {
    }

    /**
     * 初始化手势图案锁
     */
    private void initGestureView() {
        // Only onComplete does work: it sends every finished pattern to checkSafetyAndLogin. The
        // success, failure and set-complete callbacks are left empty.
        try {
            gestureContentView = new GestureContentView(this, true, false, "", new GestureDrawline.GestureCallBack() {

                @Override
                public void onSuccess(String gesturePassword) {
                }

                @Override
                public void onFailure(String gesturePassword) {
                }

                @Override
                public void onSetComplete(String gesturePassword) {
                }

                @Override
                public void onComplete(String gesturePassword) {
                    checkSafetyAndLogin(gesturePassword);
                }
            });
            // 设置手势解锁显示到哪个布局里面
            gestureContentView.setParentView(containerLayout);
            resetGesture("");
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("init", e));
        }
    }

    /**
     * 集合里的推送进行跳转页面选择
     */
    private void handlePendingPushes() {
        // Copies the shared push queue, opens each entry in order, then clears both the shared
        // queue and the local list so the same pushes are not replayed on a later login.
        // openActivityForPush catches its own errors, so one bad entry does not stop the rest.
        pendingPushList.addAll(PushActivityUtils.getInstance().getPushQueue());
        for (int i = 0; i < pendingPushList.size(); i++) {
            openActivityForPush(pendingPushList.get(i));
        }
        PushActivityUtils.getInstance().clear();
        pendingPushList.clear();
    }

    /**
     * 删除当前手势密码接口
     */
    public void deleteGesturePassword() {
        // Posts with no params. Success always ends in exitToMain. An error ends there only when
        // its text contains the delete-expiry string; any other error is just logged and the user
        // stays on this screen.
        Request request = new Request(Urls.getUserDeleteGesturePassword(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<GesturePasswordBasicEntity>() {

            @Override
            public void onError(AppException error) {
                logger.d(TAG, "::::deleteGesturePassword:::onFailure");
                if (error.getExceptionMessage().contains(GesturePasswordLoginActivity.this.getString(R.string.str_gesturePassword_out_of_time_delete_info))) {
                    exitToMain();
                }
            }

            @Override
            public void onSuccess(final GesturePasswordBasicEntity resultEntity) {
                logger.d(TAG, "::::deleteGesturePassword:::onSuccess");
                exitToMain();
            }
        }.setReturnClass(GesturePasswordBasicEntity.class));
        request.executeInBackground(this);
    }

    /**
     * 退出到主页
     */
    public void exitToMain() {
        // Clears the push alias, runs exitToLogin with true, and then finishes every tracked
        // activity except MainActivity, which includes this one because onCreate registered it.
        ExitUtils.clearJpushAlias(this);
        ExitUtils.exitToLogin(this, true);
        ActivityManager.getInstance().finishAllExcept(MainActivity.class);
    }

    /**
     * Both links build a CenterDialog whose confirm first sets shared_pre_money_visiable back to
     * true. The default branch returns before show, so show is reached only with a dialog built.
     */
    @Override
    protected void onClickView(View v) {
        try {
            CenterDialog centerDialog;
            switch (v.getId()) {
                case R.id.txt_gesturePassword_login_forget:
                    centerDialog = new CenterDialog(GesturePasswordLoginActivity.this, new DialogOnClickListener() {

                        @Override
                        public void onConfirm(Dialog dialog) {
                            // 把余额恢复可见
                            appHelper.putSharedBoolean("shared_pre_money_visiable", true);
                            // The delete is asynchronous: the dialog closes right away, and the
                            // exit happens later in the request callback.
                            deleteGesturePassword();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, null);
                    centerDialog.setup(centerDialog, null, getString(R.string.str_gesturePassword_login_tip_forget), getString(R.string.str_ok), getString(R.string.str_cancel));
                    break;
                case R.id.txt_gesturePassword_login_other:
                    centerDialog = new CenterDialog(GesturePasswordLoginActivity.this, new DialogOnClickListener() {

                        @Override
                        public void onConfirm(Dialog dialog) {
                            // 把余额恢复可见
                            appHelper.putSharedBoolean("shared_pre_money_visiable", true);
                            // 退出登录
                            ExitUtils.clearJpushAlias(GesturePasswordLoginActivity.this);
                            // Repeats the exitToMain steps inline, then finishes this activity
                            // explicitly after dismissing the dialog.
                            ExitUtils.exitToLogin(GesturePasswordLoginActivity.this, true);
                            ActivityManager.getInstance().finishAllExcept(MainActivity.class);
                            dialog.dismiss();
                            /**
                             * 关闭当前Activity
                             */
                            ActivityManager.getInstance().finishActivity(GesturePasswordLoginActivity.this);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, null);
                    centerDialog.setup(centerDialog, null, getString(R.string.str_gesturePassword_login_tip_other), getString(R.string.str_ok), getString(R.string.str_cancel));
                    break;
                default:
                    return;
            }
            centerDialog.show();
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onClickView", e));
        }
    }

    /**
     * Dismisses the safety tips dialog if one was built, so it is not left attached to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(tipsDialog != null){
            tipsDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the timeout again when leaving the screen.
        TimeoutTimer.getInstance().cancelTimeout();
    }

    @Override
    public void onResume() {
        super.onResume();
        TimeoutTimer.getInstance().cancelTimeout();
        // Reattaches this activity as appHelper's context on every resume, much as onCreate does
        // for the application.
        appHelper.attachContext(GesturePasswordLoginActivity.this);
    }
}
