/*
 * Lets a user replace their gesture password in three phases: confirm the old pattern with the
 * server, draw a new pattern, then draw it again to confirm it. The gesture view's onComplete
 * callback drives the process, routing each finished pattern by isPasswordVerified and
 * isFirstInput to checkGesturePassword, the first-entry step or the confirmation step. Server
 * calls run in the background and change the same fields and widgets from their callbacks. Leaving
 * the screen goes through onBackClick, which passes currentState on to the switch screen or opens
 * the main screen's account tab.
 */
package com.my089.activity.gesturepassword;

import android.os.Bundle;
import android.text.Html;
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
 * All screen state lives in the fields below, and both the gesture callback and the network
 * callbacks change them, so they must stay consistent across the verify, enter and confirm phases.
 */
public class GesturePasswordResetActivity extends BaseActivity implements GesturePasswordFields
{
    private final String TAG = GesturePasswordResetActivity.class.getSimpleName();

    private FrameLayout container;

    private LockIndicator lockIndicator;

    private TextView tipText;

    /** 手势密码对象 **/
    private GestureContentView gestureContentView;
    /**
     * Separates the old-pattern check from the new-pattern phases; only a successful server check
     * sets it true, and nothing in this class sets it back to false after that.
     */
    private boolean isPasswordVerified = false;
    /**
     * True means the next valid gesture becomes the first entry of the new pattern; false means it
     * must equal firstPassword.
     */
    private boolean isFirstInput = true;
    /**
     * Raw pattern string from the first entry, compared with equals against the confirmation
     * gesture; it is hashed only when saved.
     */
    private String firstPassword = "";
    /**
     * Counts failed server checks of the old pattern; it is never reset, so the fifth failure in
     * total triggers deletion, whether or not the failures were consecutive.
     */
    private int verifyErrorCount = 0;
    /**
     * Counts confirmation mismatches; resetInput sets it back to zero.
     */
    private int differentErrorCount = 0;
    /**
     * Passed to clearDrawlineState after error feedback, whereas the success paths pass 0L.
     */
    private long errorDelayMillis = 500L;
    /** 当前状态编号 **/
    private int currentState = StateCode.defaults.ordinal();

    // ---------------------------------------手势密码事件监听---------------------------------------
    /**
     * 初始化手势密码
     */
    private void initGestureView()
    {
        try
        {
            // Only onComplete holds logic; the other three callbacks are empty, so every gesture
            // flows through the branch below.
            gestureContentView =
                    new GestureContentView(this, false, false, "", new GestureDrawline.GestureCallBack()
            {

                @Override
                public void onComplete(String psw)
                {
                    try
                    {
                        // Short patterns are rejected before any state changes, so they touch
                        // neither error counter and send no request.
                        if(!GestureConstants.isLengthValid(psw))
                        {
                            // 密码长度不足时
                            tipText.setText(Html.fromHtml("<font color='#f05d5d'>"
                                            + getString(R.string.str_gesturePassword_error_less) + "</font>"
                            ));
                            Animation animation = AnimationUtils
                                    .loadAnimation(GesturePasswordResetActivity.this, R.anim.anim_error_text_shake);
                            tipText.startAnimation(animation);
                            gestureContentView.clearDrawlineState(errorDelayMillis);
                            return;
                        }
                        if(!isPasswordVerified)
                        {
                            // Keeps the flag true while unverified, so the first gesture after a
                            // successful check is taken as the first entry of the new pattern.
                            isFirstInput = true;
                            checkGesturePassword(psw);
                        }
                        else
                        {
                            if(isFirstInput)
                            {
                                isFirstInput = false;
                                firstPassword = psw;
                                // Shows the first-entry path on the indicator as a guide for the
                                // repeat; resetInput clears it again by passing an empty string.
                                setLockPath(psw);
                                // No delay here, since the entry was accepted.
                                gestureContentView.clearDrawlineState(0L);
                                tipText.setTextColor(getResources().getColor(R.color.color_font_gesturePassword_tip));
                                tipText.setText(getString(R.string.str_gesturePassword_again));
                            }
                            else
                            {
                                // The flag stays false after a mismatch, so each retry is compared
                                // with the same firstPassword until resetInput runs.
                                isFirstInput = false;
                                if(psw.equals(firstPassword))
                                {
                                    saveGesturePassword(psw);
                                }
                                else
                                {
                                    tipText.setText(Html.fromHtml("<font color='#f05d5d'>"
                                                    + getString(R.string.str_gesturePassword_different) + "</font>"
                                    ));
                                    Animation animation = AnimationUtils
                                            .loadAnimation(GesturePasswordResetActivity.this,
                                                    R.anim.anim_error_text_shake);
                                    tipText.startAnimation(animation);
                                    gestureContentView.clearDrawlineState(errorDelayMillis);
                                    // Example: three wrong confirmations in a row raise the count
                                    // to 1, 2 and then 3, and the third calls resetInput;
                                    // firstPassword keeps its old value, but the next gesture
                                    // overwrites it because isFirstInput is true again.
                                    differentErrorCount++;
                                    if(differentErrorCount >= 3)
                                    {
                                        resetInput();
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Exceptions are logged and swallowed, so a failing gesture leaves the
                        // screen in whatever state it had reached.
                        logger.e(TAG, logger.getExceptionMessage("GestureContentView :: onGestureCodeInput", e));
                    }
                }

                @Override
                public void onSetComplete(String string)
                {
                }

                @Override
                public void onSuccess(String pwd)
                {
                }

                @Override
                public void onFailure(String failure)
                {
                }
            });
            // 设置父容器
            gestureContentView.setParentView(container);
            // Starts with an empty indicator, because no new pattern has been entered yet.
            setLockPath("");
        }
        catch (Exception e)
        {
            logger.e(TAG, logger.getExceptionMessage("init", e));
        }
    }

    /**
     * 设置手势路径
     */
    private void setLockPath(String psw)
    {
        lockIndicator.setPath(psw);
    }

    /**
     * 重置解锁
     */
    private void resetInput()
    {
        try
        {
            // Returns to the first-entry phase of the new pattern; isPasswordVerified stays true,
            // so the old pattern is not asked for again.
            differentErrorCount = 0;
            isFirstInput = true;
            setLockPath("");
            tipText.setText(getString(R.string.str_gesturePassword_new));
            tipText.setTextColor(getResources().getColor(R.color.color_font_gesturePassword_tip));
            session.showToast(getString(R.string.str_gesturePassword_new_error));
        }
        catch (Exception e)
        {
            logger.e(TAG, logger.getExceptionMessage("reset", e));
        }
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initViews()
    {
        // The title-bar views may be null, so each is checked before use.
        if(backView != null)
        {
            backView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reports the defaults state, because leaving by hand is not a successful
                    // reset.
                    currentState = StateCode.defaults.ordinal();
                    onBackClick();
                }
            });
        }
        if(titleView != null)
        {
            titleView.setText(getString(R.string.str_gesturePassword_reset_title));
        }
    }

    // ---------------------------------------网络联接相关---------------------------------------

    /**
     * 保存手势密码
     */
    public void saveGesturePassword(String password)
    {
        // params is a shared member that both save and check fill, so it is cleared first to drop
        // keys from an earlier request.
        params.clear();
        // Only the MD5.md5 hash of the pattern string is sent, never the raw pattern.
        params.put("gesturePassword", MD5.md5(password, 32));
        Request request = new Request(Urls.getUserSaveGesturePassword(), Request.RequestMethod.POST, params);
        JsonCallBack callBack = new JsonCallBack<GesturePasswordBasicEntity>()
        {
            @Override
            public void onSuccess(GesturePasswordBasicEntity data)
            {
                logger.d(TAG, "::::::::: saveGesturePassword :::::::onSuccess ");
                // 将本地数据所记录的手势密码与当前 同步
                UserInfo info = session.getUserInfo();
                if(info == null)info = new UserInfo();
                info.setIs_gesture_password("1");
                session.setUserInfo(info);
                session.showToast(getString(R.string.str_gesturePassword_reset_success));
                gestureContentView.clearDrawlineState(0L);
                // 返回
                currentState = StateCode.success.ordinal();
                onBackClick();

                // Runs after onBackClick, because removing the activity does not stop this
                // callback from finishing.
                if(session.isBirthday())
                {
                    // 跳转到生日页面
                    ActivitySkip.getInstance().skip(GesturePasswordResetActivity.this, BirthdayActivity.class);
                }
            }

            @Override
            public void onError(AppException e)
            {
                logger.d(TAG, "::::::::: saveGesturePassword :::::::onFailure ");
                gestureContentView.clearDrawlineState(0L);
            }
        }.setReturnClass(GesturePasswordBasicEntity.class);
        request.setCallBack(callBack);
        request.executeInBackground(this);
    }

    /**
     * 删除手势密码
     */
    public void deleteGesturePassword()
    {
        // Sends no parameters; the request carries only the URL and the method.
        Request request = new Request(Urls.getUserDeleteGesturePassword(), Request.RequestMethod.POST, null);
        JsonCallBack callBack = new JsonCallBack<GesturePasswordBasicEntity>()
        {
            @Override
            public void onSuccess(GesturePasswordBasicEntity data)
            {
                // 修改session中的手势密码状态
                UserInfo info = session.getUserInfo();
                if(info == null)info = new UserInfo();
                info.setIs_gesture_password("0");
                session.setUserInfo(info);

                // 清除相关的界面
                ActivityManager.getInstance().removeActivityByClass(LoginActivity.class);
                ActivityManager.getInstance().removeActivityByClass(UserInfoActivity.class);
                ActivityManager.getInstance().removeActivityByClass(GesturePasswordSetActivity.class);
                ActivityManager.getInstance().removeActivityByClass(GesturePasswordSwitchActivity.class);
                // 退出
                ExitUtils.exitToLogin(GesturePasswordResetActivity.this, true);
                // 关闭当前页
                ActivityManager.getInstance().removeActivity(GesturePasswordResetActivity.this);
            }

            @Override
            public void onError(AppException e)
            {
                // Failure takes the same exit as success, so the fifth wrong check always ends in
                // the login screen, whether or not deletion succeeded.
                logger.d(TAG, "::::::::: deleteGesturePassword :::::::onFailure ");
                // 退出
                ExitUtils.exitToLogin(GesturePasswordResetActivity.this, true);
                // 关闭当前页
                ActivityManager.getInstance().removeActivity(GesturePasswordResetActivity.this);
            }
        }.setReturnClass(GesturePasswordBasicEntity.class);
        request.setCallBack(callBack);
        request.executeInBackground(this);
    }

    /**
     * 验证手势密码
     */
    public void checkGesturePassword(String password)
    {
        params.clear();
        params.put("gesturePassword", MD5.md5(password, 32));
        Request request = new Request(Urls.getUserCheckGesturePassword(), Request.RequestMethod.POST, params);
        JsonCallBack callBack = new JsonCallBack<GesturePasswordBasicEntity>()
        {
            @Override
            public void onSuccess(GesturePasswordBasicEntity data)
            {
                // Moves the flow to the new-pattern phases; the next valid gesture reaches the
                // first-entry branch.
                isPasswordVerified = true;
                gestureContentView.clearDrawlineState(0L);
                tipText.setText(getString(R.string.str_gesturePassword_new));
                tipText.setTextColor(getResources().getColor(R.color.color_font_gesturePassword_tip));
            }

            @Override
            public void onError(AppException e)
            {
                // Incremented before the message is built, so the third failure shows the error
                // string, then 3, then the count string.
                verifyErrorCount++;
                isPasswordVerified = false;

                tipText.setText(Html.fromHtml("<font color='#f05d5d'>"
                                + getString(R.string.str_gesturePassword_error) + verifyErrorCount
                                + getString(R.string.str_gesturePassword_error_count) + "</font>"
                ));
                Animation animation = AnimationUtils.loadAnimation(GesturePasswordResetActivity.this,
                        R.anim.anim_error_text_shake);
                tipText.startAnimation(animation);

                // 超过最大输入次数后清除手势密码
                if(verifyErrorCount >= 5)
                {
                    // With verifyErrorCount at 5 or more, the drawing is cleared at once and the
                    // stored gesture password is deleted.
                    gestureContentView.clearDrawlineState(0L);
                    deleteGesturePassword();
                }
                else
                {
                    gestureContentView.clearDrawlineState(errorDelayMillis);
                }
            }
        }.setReturnClass(GesturePasswordBasicEntity.class);
        request.setCallBack(callBack);
        request.executeInBackground(this);
    }

    // ---------------------------------------界面事件---------------------------------------
    @Override
    protected void onClickView(View v)
    {
    }

    /**
     * 处理按键事件
     */
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent keyEvent)
    {
        // Any key press restarts the timeout timer, whether or not it is handled.
        TimeoutTimer.getInstance().reset();
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back leaves with the defaults state, the same as the title-bar back button.
                currentState = StateCode.defaults.ordinal();
                onBackClick();
                return false;
        }
        return true;
    }

    @Override
    protected void initData()
    {
        // initGestureView uses container and lockIndicator, so these lookups must run before it.
        lockIndicator = (LockIndicator) findViewById(R.id.lockIndicator_gesturePassword_reset_tip);
        tipText = (TextView) findViewById(R.id.txt_gesturePassword_reset_tip);
        container = (FrameLayout) findViewById(R.id.frameLayout_gesturePassword_reset_container);
    }

    /**
     * 返回上一页
     */
    @Override
    protected void onBackClick()
    {
        try
        {
            //注意：如果MainActivity不存在的话，退出的时候则跳转到主页的账户页
            if(!ActivityManager.getInstance().containsActivity(MainActivity.class))
            {
                // This branch opens MainActivity on its account tab and does not pass
                // currentState.
                Bundle bundle = new Bundle();
                bundle.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());
                ActivitySkip.getInstance().skipWithBundle(this, MainActivity.class, bundle);
            }
            else
            {
                // This bundle is a member, not the local declared in the other branch, so it can
                // still hold keys put there earlier.
                bundle.putInt("bundleKey_state", currentState);
                // Passes -1 as the request code and sends currentState to the switch screen.
                ActivitySkip.getInstance().skipWithResult(this, GesturePasswordSwitchActivity.class, bundle, -1);
            }
            //关闭当前页
            ActivityManager.getInstance().removeActivity(this);
        }
        catch (Exception e)
        {
            // A failure here is only logged, and the screen may stay open.
            logger.e(TAG, logger.getExceptionMessage("back", e));
        }
    }

    // ---------------------------------------生命周期---------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // The steps run in this order: register the activity, restart the timer, set the
            // layout, then the base-class setup, and initGestureView last because it needs the
            // views looked up by then.
            super.onCreate(savedInstanceState);
            //注册当前Activity至ActivityManager
            ActivityManager.getInstance().addActivity(this);
            TimeoutTimer.getInstance().reset();
            setContentView(R.layout.layout_gesture_password_reset);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
            initGestureView();
        }
        catch (Exception e)
        {
            logger.e(TAG, logger.getExceptionMessage("onCreate", e));
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Restarts the timeout timer when the screen pauses, as onResume does when it returns.
        TimeoutTimer.getInstance().reset();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        TimeoutTimer.getInstance().reset();
    }

}
