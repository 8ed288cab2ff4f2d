/*
 * Collects the teardown paths for leaving the app or going back to a login screen, all driven
 * through static calls on application singletons. exitProcess clears caches and init state, logs
 * out locally and finishes every activity. exitToLogin, logoutToLogin and returnToLoginScreen log
 * out to different depths, then open LoginActivity or GesturePasswordLoginActivity. The private
 * logout helper is shared by them; its flag decides whether the server is told and cookies are
 * cleared. Most methods wrap their steps in a try block that drops any exception, so a failure
 * silently skips the remaining steps.
 */
package com.my089.utils.Exit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.my089.MyApplication;
import com.my089.activity.bbs.BBSFaceUtils;
import com.my089.activity.gesturepassword.GesturePasswordLoginActivity;
import com.my089.activity.gesturepassword.GesturePasswordResetActivity;
import com.my089.activity.gesturepassword.GesturePasswordSetActivity;
import com.my089.activity.investment.FengxianTestUtils;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.more.upgrade.UpgradeManager;
import com.my089.dialog.Dialogs;
import com.my089.image.glide.GlideCatchUtil;
import com.my089.newnet.result.InitEntity;
import com.my089.newnet.result.LogoutResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.LogoutUtil;
import com.my089.utils.SDCardFileUtils;
import com.umeng.analytics.MobclickAgent;

public class ExitUtils {

    /**
     * 彻底退出进程
     *
     * @param context 操作对象
     */
    public static void exitProcess(Context context) {
        try {
            // This runs before removeInitInfo below because it reads the init info to learn how
            // many advertisement pictures to delete.
            clearAdvertisementCache(context);
            MyApplication myApplication = MyApplication.getInstance();
            myApplication.putSharedBoolean("sharedPreKey_isInitialLoadingMain", false);
            myApplication.removeInitInfo();
            BBSFaceUtils.getInstance().release(context);
            BBSFaceUtils.getInstance().clear();
            // Passing false logs out locally only: there is no server logout call and cookies are
            // kept.
            if (myApplication.isLoggedIn()) {
                logout(context, false);
            }
            GlideCatchUtil.getInstance().clearImageCache();
            MobclickAgent.onKillProcess(context);
            // Umeng analytics is told the process is ending before every activity is finished.
            ActivityManager.getInstance().finishAll(context);
        } catch (Exception e) {
        }
    }

    /**
     * 跳转到登录页
     *
     * @param context       操作对象
     * @param onKillProcess 是否注销登录
     */
    public static void exitToLogin(Context context, boolean onKillProcess) {
        try {
            // When onKillProcess is false the login state is left untouched and only LoginActivity
            // is opened.
            if (onKillProcess) { // 手工清理
                if (MyApplication.getInstance().isLoggedIn()) {
                    logout(context, onKillProcess);
                }
            }
            ActivitySkip.getInstance().startActivity(context, LoginActivity.class);
        } catch (Exception e) {
        }
    }

    /**
     * 注销并返回登录页
     *
     * @param savedInstanceState 传给登录页的参数
     * @param context            操作对象
     */
    public static void logoutToLogin(Bundle savedInstanceState, Context context) {
        // The session timeout is cancelled even when nobody is logged in, since logout below runs
        // only for a logged-in user.
        TimeoutTimer.getInstance().cancelTimeout();
        boolean isLogin = MyApplication.getInstance().isLoggedIn();
        if (isLogin) {
            // A full logout: the server is notified and cookies are cleared.
            logout(context, true);
        }
        try {
            // 清除上次 登录 用户操作
            ActivityManager.getInstance().finishActivity(LoginActivity.class);
            // Any earlier LoginActivity was finished just above, so only the newly started one
            // remains. The caller's bundle is passed through when given.
            if (savedInstanceState != null) {
                ActivitySkip.getInstance().startActivityWithBundle(context, LoginActivity.class, savedInstanceState);
            } else {
                ActivitySkip.getInstance().startActivity(context, LoginActivity.class);
            }
            MyApplication.getInstance().removeUserInfo();
            ActivityManager.getInstance().finishActivity(GesturePasswordSetActivity.class);
            ActivityManager.getInstance().finishActivity(GesturePasswordResetActivity.class);
            // 清除手势登录页面
            ActivityManager.getInstance().finishActivity(GesturePasswordLoginActivity.class);
        } catch (Exception e) {
        }
    }

    /**
     * The other names callers use for logoutToLogin.
     */
    public static void toLogin(Bundle savedInstanceState, Context context) {
        logoutToLogin(savedInstanceState, context);
    }

    /**
     * 清除激光推送的别名
     *
     * @param context 上下文
     */
    public static void clearJpushAlias(Context context) {
        try {
            MyApplication myApplication = MyApplication.getInstance();
            myApplication.removeUserInfo();
            myApplication.removeStringPref(myApplication, "SP_JPUSH_SET_ALIAS");
        } catch (Exception e) {
        }
    }

    /**
     * 退出登录
     *
     * @param context       操作对象
     * @param onKillProcess 是否向服务端注销并清除cookie
     */
    private static void logout(Context context, boolean onKillProcess) {
        try {
            MyApplication myApplication = MyApplication.getInstance();
            // Local login state, the risk survey result and the timeout are cleared on every call.
            // The server call and cookie clearing below depend on onKillProcess.
            myApplication.removeLoginState();
            FengxianTestUtils.getInstance().setSurveyEntity(null); // 清除风险测评结果
            TimeoutTimer.getInstance().cancelTimeout();
            if (onKillProcess) { // 手工退出
                // The callback ignores the server's result, and cookies are cleared on the next
                // line without using it.
                LogoutUtil.logout(context, new LogoutUtil.LogoutInterface() {
                    @Override
                    public void onLogout(LogoutResult baseEntity) {
                    }
                });
            }
            if (onKillProcess) {
                Functions.getMyApplication().clearCookies();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清理广告缓存
     *
     * @param context 上下文
     */
    public static void clearAdvertisementCache(Context context) {
        try {
            InitEntity initEn = MyApplication.getInstance().getInitInfo();
            if (initEn != null) {
                // Example: three advertisement URLs lead to deletePictures(3, "advertisement"). A
                // null picture list throws here, the exception is swallowed, and nothing is
                // deleted.
                int size = initEn.getPicture_url().size();
                if (size <= 0) {
                    return;
                }
                SDCardFileUtils.getInstance().deletePictures(size, "advertisement");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 返回登录页（手势登录或普通登录）
     *
     * @param context 上下文
     */
    public static void returnToLoginScreen(Context context) {
        try {
            dismissDialogs(context);
            TimeoutTimer.getInstance().cancelTimeout();
            MyApplication myApplication = MyApplication.getInstance();
            boolean isGestureLogin = false; // 是否手势登录
            // The gesture flag is read before logout runs below. Only the string "1" counts as
            // gesture login; missing user info or a missing flag means the ordinary login page.
            if (myApplication.getUserInfo() != null && myApplication.getUserInfo().getIs_gesture_password() != null) {
                if (myApplication.getUserInfo().getIs_gesture_password().equals("1")) { // 手势登录
                    isGestureLogin = true;
                }
            }
            boolean isLogin = myApplication.isLoggedIn();
            // When nobody is logged in, the method stops here without opening any login page,
            // after the dialogs are dismissed and the timeout is cancelled.
            if (!isLogin) {
                return;
            }
            logout(context, false);
            if (isGestureLogin) {
                // The old gesture page is finished before a fresh one starts. The login page and
                // the gesture set and reset pages are then finished so none of them remains.
                ActivityManager.getInstance().finishActivity(GesturePasswordLoginActivity.class);
                // 退回手势登录页面
                ActivitySkip.getInstance().startActivity(context, GesturePasswordLoginActivity.class);

                // 清除登录页和手势密码设置、修改页
                ActivityManager.getInstance().finishActivity(LoginActivity.class);
                ActivityManager.getInstance().finishActivity(GesturePasswordSetActivity.class);
                ActivityManager.getInstance().finishActivity(GesturePasswordResetActivity.class);
            } else {
                Bundle bundle = new Bundle();
                // The login page receives bundle_key_login_is_back set to false.
                bundle.putBoolean("bundle_key_login_is_back", false);
                // 退回登录页面
                ActivityManager.getInstance().finishActivity(LoginActivity.class);
                ActivitySkip.getInstance().startActivityWithBundle(context, LoginActivity.class, bundle);
                // 清除手势相关页面
                ActivityManager.getInstance().finishActivity(GesturePasswordSetActivity.class);
                ActivityManager.getInstance().finishActivity(GesturePasswordResetActivity.class);
                ActivityManager.getInstance().finishActivity(GesturePasswordLoginActivity.class);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏弹出窗
     *
     * @param context 上下文
     */
    private static void dismissDialogs(Context context) {
        try {
            Dialogs.dismissFirstAlertDialog();
            Dialogs.dismissSecondAlertDialog();
            Dialogs.dismissThirdAlertDialog();
            UpgradeManager.getInstance().dismissTipDialog();
            // The cast needs an Activity. Any other context throws after the dialogs have already
            // been dismissed, and the exception is swallowed.
            Functions.hideKeyboard((Activity) context);
        } catch (Exception e) {
        }
    }

}
