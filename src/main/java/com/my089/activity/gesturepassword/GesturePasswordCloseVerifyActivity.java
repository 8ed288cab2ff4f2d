/*
 * Screen that asks for the current gesture pattern before the gesture password is turned off. A
 * completed pattern that passes the local length check is hashed with MD5 and posted for server
 * verification. On success, deleteGesturePassword(0) removes the password on the server and in the
 * local user info, then onBackClick reports stateCode. Five failed verifications instead trigger
 * deleteGesturePassword(1), which sends the user back to login. The two requests share the
 * verified, errorCount and stateCode fields.
 */
package com.my089.activity.gesturepassword;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.birthday.BirthdayActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.UserInfoActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.GesturePasswordBasicEntity;
import com.my089.newnet.result.UserInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.widgets.gesturepassword.GestureContentView;
import com.my089.widgets.gesturepassword.GestureDrawline;
import com.my089.widgets.gesturepassword.LockIndicator;
import com.my089.widgets.gesturepassword.common.GestureConstants;

/**
 * 关闭手势密码验证时的手势密码输入界面
 */
public class GesturePasswordCloseVerifyActivity extends BaseActivity implements GesturePasswordFields {
    private LockIndicator lockIndicator; // 手势锁指示
    private TextView tipView; // 提示输入密码 信息
    private TextView notVerifyView; // 暂不验证 信息
    /**
     * Counts server-side verification failures for this activity instance only. Too-short patterns
     * are not counted, and reaching 5 triggers deletion with kind 1.
     */
    private int errorCount = 0;
    /**
     * Delay passed to clearDrawlineState after a wrong attempt, so the drawn path stays visible
     * briefly before it is cleared.
     */
    private long clearDelay = 500;
    private FrameLayout container;
    private GestureContentView gestureContentView;
    private final String tag = GesturePasswordCloseVerifyActivity.class.getSimpleName();
    /**
     * Once this is true, later completed gestures are not sent for verification.
     */
    private boolean verified = false; // 是否验证成功
    /**
     * Stored as a StateCode ordinal and returned under "bundleKey_state". It becomes close only
     * when deletion with kind 0 succeeds.
     */
    private int stateCode = StateCode.defaults.ordinal(); // 状态编码
    private String gesturePasswordStatus = "0";

    // 初始化手势组件，获取组件对象
    private void initGestureView() {
        try {
            // Only onComplete acts on input; the other three callbacks are left empty.
            gestureContentView = new GestureContentView(this, false, false, "", new GestureDrawline.GestureCallBack() {
                @Override
                public void onSetComplete(String inputCode) {
                }
                @Override
                public void onComplete(String inputCode) {
                    try {
                        // Patterns that fail isValidLength are rejected locally. No request is
                        // sent and errorCount does not change.
                        if (!GestureConstants.isValidLength(inputCode)) {
                            tipView.setText(Html.fromHtml("<font color='#f05d5d'>" +
                                    getString(R.string.str_gesturePassword_error_less) + "</font>"));
                            Animation shake = AnimationUtils.loadAnimation(GesturePasswordCloseVerifyActivity.this, R.anim.anim_error_text_shake);
                            tipView.startAnimation(shake);
                            gestureContentView.clearDrawlineState(clearDelay);
                        } else {
                            if (!verified) {
                                verifyGesturePassword(inputCode); // 验证输入的手势密码是否正确
                            }
                        }
                    } catch (Exception e) {
                        logger.e(tag, logger.formatException("GestureContentView :: onGestureCodeInput", e));
                    }
                }
                @Override
                public void onSuccess(String inputCode) {
                }
                @Override
                public void onFailure(String inputCode) {
                }
            });

            // 设置手势解锁显示到哪个布局里面
            gestureContentView.setParentView(container);
            // 重置指示器路径
            setGesturePath("");
        } catch (Exception e) {
            logger.e(tag, logger.formatException("init", e));
        }
    }

    // 设置手势路径
    private void setGesturePath(String path) {
        lockIndicator.setPath(path);
    }

    @Override
    protected void initViews() {
    }

    /**
     *
     *清除密码
     * @param kind 删除原因。 0：关闭。 1：多次失败清除
     */
    public void deleteGesturePassword(final int kind) {
        // The deletion request sends no body parameters.
        Request request = new Request(
                Urls.getUserDeleteGesturePassword(),
                Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<GesturePasswordBasicEntity>() {

            @Override
            public void onError(AppException error) {
                logger.d(tag, "::::::::: deleteGesturePassword ::::::: onFailure ");
                // With kind 0, a failed deletion leaves the password in place. The caller
                // therefore receives the default state rather than close.
                if (kind == 0) {
                    // 关闭失败：手势密码仍然有效，按未关闭返回
                    verified = false;
                    stateCode = StateCode.defaults.ordinal();
                    onBackClick();
                } else if (kind == 1) {
                    // With kind 1, the user is sent to login even when the server deletion failed.
                    ExitUtils.exitToLogin(GesturePasswordCloseVerifyActivity.this, true);
                    ActivityManager.getInstance().finishActivity(GesturePasswordCloseVerifyActivity.this);
                }
            }

            @Override
            public void onSuccess(GesturePasswordBasicEntity entity) {
                logger.d(tag, " ::::::::: deleteGesturePassword ::::::: onSuccess " + " ::: kinds= " + kind);
                // If no cached user info exists, a new UserInfo is created, so the gesture flag
                // "0" is still stored locally.
                UserInfo userInfo = userInfoManager.getUserInfo();
                if (userInfo == null)
                    userInfo = new UserInfo();
                userInfo.setIs_gesture_password("0");
                userInfoManager.setUserInfo(userInfo);
                if (kind==0) {
                    stateCode = StateCode.close.ordinal();
                    onBackClick();
                } else if (kind==1){
                    // With kind 1, login, user-info and gesture-password screens are finished
                    // before exiting to login, so none of them remain to return to.
                    ActivityManager.getInstance().finishActivityByClass(LoginActivity.class);
                    ActivityManager.getInstance().finishActivityByClass(UserInfoActivity.class);
                    ActivityManager.getInstance().finishActivityByClass(GesturePasswordSetActivity.class);
                    ActivityManager.getInstance().finishActivityByClass(GesturePasswordResetActivity.class);
                    ActivityManager.getInstance().finishActivityByClass(GesturePasswordSwitchActivity.class);
                    ExitUtils.exitToLogin(GesturePasswordCloseVerifyActivity.this, true);
                    ActivityManager.getInstance().finishActivity(GesturePasswordCloseVerifyActivity.this);
                }
            }

        }.setReturnClass(GesturePasswordBasicEntity.class));
        request.executeInBackground(this);
    }

    /*
     * 验证手势密码是否正确
     	参数名称 			必选 	类型 	说明
		gesturePassword 	是 		string md5 加密的手势密码
	*/
    public void verifyGesturePassword(String inputCode) {
        // params is shared with other requests, so it is cleared first to stop earlier keys from
        // being sent along.
        params.clear();
        // Only the MD5 hash of the pattern string is sent, never the raw pattern.
        params.put("gesturePassword", MD5.md5(inputCode, 32));
        Request request = new Request(Urls.getUserCheckGesturePassword(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<GesturePasswordBasicEntity>() {
            @Override
            public void onError(AppException error) {
                logger.d(tag, "::::::::: isVerifyCorrect ::::::: onFailure ");
                // Every onError counts as a wrong attempt, including request failures. On the
                // fifth error, errorCount is 5 and the branch below runs.
                ++errorCount;
                verified = false;//验证失败
                // The message is built as the error text, the running count, then the count
                // suffix. On the second failure, for example, the number 2 appears between them.
                tipView.setText(Html.fromHtml("<font color='#f05d5d'>" + getString(R.string.str_gesturePassword_error) + errorCount + getString(R.string.str_gesturePassword_error_count) + "</font>"));
                Animation shake = AnimationUtils.loadAnimation(GesturePasswordCloseVerifyActivity.this, R.anim.anim_error_text_shake);
                tipView.startAnimation(shake);
                if (errorCount >= 5) {
                    // The drawing is cleared with no delay because the session ends through
                    // deleteGesturePassword(1).
                    gestureContentView.clearDrawlineState(0);
                    deleteGesturePassword(1);
                } else {
                    gestureContentView.clearDrawlineState(clearDelay);
                }
            }
            @Override
            public void onSuccess(GesturePasswordBasicEntity entity) {
                logger.d(tag, "::::::::: isVerifyCorrect ::::::: onSuccess ");
                // verified is set before deletion starts, so gestures drawn while the deletion is
                // pending are ignored.
                verified = true;
                gestureContentView.clearDrawlineState(0);
                tipView.setTextColor(getResources().getColor(R.color.color_font_gesturePassword_title));
                tipView.setText(getString(R.string.str_gesturePassword_success));
                deleteGesturePassword(0);
                // The birthday screen is requested in the same call as the deletion, without
                // waiting for its callback.
                if (Functions.getInstance().isBirthday()) {
                    ActivitySkip.getInstance().skip(GesturePasswordCloseVerifyActivity.this, BirthdayActivity.class);
                }
            }

        }.setReturnClass(GesturePasswordBasicEntity.class));
        request.executeInBackground(this);
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // TimeoutTimer is cancelled on key events, in onCreate, onPause and onResume, so it stays
        // cancelled while this screen is in use.
        TimeoutTimer.getInstance().cancelTimeout();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back works like "not verify": the default state is reported and the password stays
            // on.
            stateCode = StateCode.defaults.ordinal();
            this.onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        try {
            lockIndicator = (LockIndicator) findViewById(R.id.lockIndicator_gesturePassword_closeVerify_tip);
            tipView = (TextView) findViewById(R.id.txt_gesturePassword_closeVerify_tip);
            container = (FrameLayout) findViewById(R.id.frameLayout_gesturePassword_closeVerify_container);
            notVerifyView = (TextView) findViewById(R.id.txt_gesturePassword_closeVerify_notVerify);
            // 前6个字符改变颜色
            SpannableStringBuilder textBuilder = new SpannableStringBuilder(
                    notVerifyView.getText());
            // Colours characters 0 to 5 of the layout text. This assumes the text has at least six
            // characters, otherwise setSpan throws and the catch below logs it.
            textBuilder
                    .setSpan(
                            new ForegroundColorSpan(
                                    getResources()
                                            .getColor(
                                                    R.color.color_font_gesturePassword_notSet)),
                            0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notVerifyView.setText(textBuilder);
            // Clicks on this view arrive in onClickView.
            notVerifyView.setOnClickListener(this);

        } catch (Exception e) {
            logger.e(tag, logger.formatException("getOtherWidgets", e));
        }
    }

    @Override
    protected void onBackClick() {
        try {
            // If MainActivity is not in the stack, it is opened on the account tab and stateCode
            // is not delivered. Otherwise, stateCode goes back to GesturePasswordSwitchActivity
            // with RESULT_OK.
            if (!ActivityManager.getInstance().contains(MainActivity.class)) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());
                ActivitySkip.getInstance().skipWithBundle(this, MainActivity.class, bundle);
            } else {
                extras.putInt("bundleKey_state", stateCode);
                ActivitySkip.getInstance().skipWithResult(this, GesturePasswordSwitchActivity.class, extras, Activity.RESULT_OK);
            }
            // This screen is finished in both branches, so every exit path goes through here.
            ActivityManager.getInstance().finishActivity(this);
        } catch (Exception e) {
            logger.e(tag, logger.formatException("back", e));
        }
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.txt_gesturePassword_closeVerify_notVerify:
                    // Leaving without verifying keeps the gesture password and reports the default
                    // state.
                    stateCode = StateCode.defaults.ordinal();
                    this.onBackClick();
                    break;
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatException("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Registering here lets finishActivity and finishActivityByClass find this screen
            // later.
            ActivityManager.getInstance().addActivity(this); // 加入到活动管理器当中
            TimeoutTimer.getInstance().cancelTimeout();
            setContentView(R.layout.layout_gesture_password_close_verify);
            super.initDataFor(this);
            super.setStatusBarColor();
            initGestureView(); // 初始化手势解锁
        } catch (Exception e) {
            logger.e(tag, logger.formatException("onCreate", e));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TimeoutTimer.getInstance().cancelTimeout();
    }

    @Override
    public void onResume() {
        super.onResume();
        TimeoutTimer.getInstance().cancelTimeout();
    }

}
