/*
 * Abstract base for the investment screens that wires a shared title bar, a loading and error
 * overlay, a tips dialog and a session timeout around hooks that subclasses supply. onCreate sets
 * the window options, sends the user back through WelcomeActivity when the app state is -1, and
 * reads userId from the intent extras. initTopMenu binds the title bar, routes its clicks into
 * onClick and then calls initViews; loadDataFor calls initData. Accepted clicks, key presses,
 * restarts and resumes restart the TimeoutTimer while timeoutEnabled holds. showLoadingPage must
 * run before the other overlay methods, which do nothing while loadingPage is null.
 */
package com.my089.activity.investment.touzidetail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.my089.R;
import com.my089.activity.welcome.WelcomeActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.ActivityManager;
import com.my089.utils.DoubleClick;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.Res;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeFormatUtil;
import com.my089.utils.Toasts;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 投标活动基类
 */
public abstract class TouziBaseActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = TouziBaseActivity.class.getSimpleName();

    // ======================================

    /**
     * 公共日志工具
     */
    protected Logger logger = Logger.getInstance();

    /**
     * The same logger under the name that TouziPageDetailActivity uses.
     */
    protected Logger log = logger;

    /**
     * 输入框监听
     */
    protected TextWatcher textWatcher = null;

    /**
     * 页面传参
     */
    protected Bundle bundle = null;

    /**
     * 用户ID
     */
    public String userId = "";

    // ========================================

    /**
     * 加载页面
     */
    protected RelativeLayout loadingPage;
    /**
     * These overlay fields are bound only in showLoadingPage and stay null until then.
     */
    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    private TextView loadingText;
    public ImageView errorImage;

    // ========================================

    /**
     * 公共标题布局父布局
     */
    protected LinearLayout topMenuFatherLayout = null;

    /**
     * 公共标题布局
     */
    protected RelativeLayout topMenuLayout = null;

    /**
     * 返回按钮
     */
    protected FrameLayout leftBackButton = null;

    /**
     * 左取消按钮
     */
    protected TextView leftCancelText = null;

    /**
     * 标题文字
     */
    protected TextView titleText = null;

    /**
     * 右侧按钮
     */
    protected ImageView rightOtherButton = null;

    /**
     * 右取消
     */
    protected TextView rightCancelText = null;

    /**
     * 参数
     */
    public HashMap<String, Object> params = new HashMap<>();

    /**
     * 是否启用超时器
     */
    private boolean timeoutEnabled = true;

    // ========================================

    /**
     * 金额单位
     */
    protected String amountUnit = "";

    /**
     * 提示弹出框
     */
    private CenterDialog dialog = null;

    /**
     * 布局加载器
     */
    public LayoutInflater inflater;

    // 初始化标题栏
    protected void initTopMenu(TouziBaseActivity base) {

        // A null base also skips initViews, so the subclass's view setup never runs.
        if (base == null)
            return;

        // 公共标题布局父布局
        if (base.findViewById(R.id.linLayout_top_menu_father) != null) {
            // Each title bar view is bound only when the current layout contains its id, so fields
            // for absent ids stay null and subclasses must check them before use.
            topMenuFatherLayout = (LinearLayout) base.findViewById(R.id.linLayout_top_menu_father);
        }
        // 公共标题布局
        if (base.findViewById(R.id.relLayout_top_menu) != null) {
            topMenuLayout = (RelativeLayout) base.findViewById(R.id.relLayout_top_menu);
        }
        // 返回按钮
        if (base.findViewById(R.id.imgBtn_top_menu_left_back) != null) {
            leftBackButton = (FrameLayout) base.findViewById(R.id.imgBtn_top_menu_left_back);
            leftBackButton.setDrawingCacheEnabled(true);
            // Title bar clicks go to onClick, which sends this id to onBackClick and every other
            // id to onOtherClick.
            leftBackButton.setOnClickListener(this);
        }
        // 左取消按钮
        if (base.findViewById(R.id.txt_top_menu_left_cancel) != null) {
            leftCancelText = (TextView) base.findViewById(R.id.txt_top_menu_left_cancel);
            leftCancelText.setOnClickListener(this);
        }
        // 标题文字
        if (base.findViewById(R.id.txt_top_menu_title) != null) {
            titleText = (TextView) base.findViewById(R.id.txt_top_menu_title);
        }
        // 右侧按钮
        if (base.findViewById(R.id.imgBtn_top_menu_right_other) != null) {
            rightOtherButton = (ImageView)base.findViewById(R.id.imgBtn_top_menu_right_other);
            rightOtherButton.setDrawingCacheEnabled(true);
            rightOtherButton.setOnClickListener(this);
        }
        // 右取消按钮
        if (base.findViewById(R.id.txt_top_menu_right_cancel) != null) {
            rightCancelText = (TextView) base.findViewById(R.id.txt_top_menu_right_cancel);
            rightCancelText.setOnClickListener(this);
        }
        // Runs after the title bar fields are bound, so initViews can already use them.
        base.initViews();
    }

    /**
     * 加载数据
     */
    protected void loadDataFor(TouziBaseActivity base) {

        if (base == null)
            return;

        // Kept separate from initTopMenu so that a subclass decides when data loading starts
        // relative to view setup.
        base.initData();
    }

    /**
     * 初始化界面
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 返回按钮
     */
    protected abstract void onBackClick();

    /**
     * 其他按钮
     *
     * @param v
     */
    protected abstract void onOtherClick(View v);

    /**
     * 处理按键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    protected abstract boolean handleKeyDown(int keyCode, KeyEvent event);

    /**
     * 显示错误
     *
     * @param error
     */
    public void showError(String error) {
        // An empty message, or one that Toasts.isErrorMessage accepts, is replaced by the generic
        // refresh prompt.
        if (StringUtils.isEmpty(error) || Toasts.getInstance().isErrorMessage(this, error)) {
            error = getString(R.string.str_https_error_refresh);
        }
        // Only the overlay's children are changed here; loadingPage's own visibility is not
        // touched.
        if (loadingPage != null) {
            loadingText.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.INVISIBLE);
            loadingText.setText(error);
            // The animation is stopped only when it is running, and the image is cleared so the
            // spinner frame does not stay visible.
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
                loadingImage.clearAnimation();
            }
        }
    }

    /**
     * 显示提示弹窗
     * @param content
     */
    public void showDialog(String content) {
        // The dialog is created once and reused: later calls only replace the content text and
        // keep the title, the button label and the listeners.
        if (dialog != null) {
            dialog.setContentText(content);
        } else {
            // Both button callbacks only dismiss, so the dialog is informational and triggers no
            // action.
            dialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);
            // Touching outside does not close the dialog; it can only be closed through a button.
            dialog.setOutsideCancelable(false);
            dialog.setup(dialog, getString(R.string.str_title_tips), content,
                    getString(R.string.str_iknow), null);
        }
        dialog.show();
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_style_statusBar));
    }

    /**
     * 重启应用
     */
    protected void restartApp() {
        // The current activity finishes before WelcomeActivity starts; CLEAR_TOP clears the
        // activities above an existing WelcomeActivity instance, and the extra marks the launch as
        // a restart.
        finish();
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 接收的Activity不是栈顶而是回退到以前的Activity
        intent.putExtra("restart_app", true);
        startActivity(intent);
    }

    /**
     * 显示加载页面
     */
    public void showLoadingPage() {
        // Lookups are repeated on every call; the layout must contain all four ids, and
        // imageview_loading's drawable must be an AnimationDrawable or null, or the cast fails.
        loadingImage = (ImageView) this.findViewById(R.id.imageview_loading);
        errorImage = (ImageView) this.findViewById(R.id.image_error);
        loadingText = (TextView) this.findViewById(R.id.loadingtext);
        loadingPage = (RelativeLayout) this.findViewById(R.id.rl_loadingpage);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        // Starting only when the animation is not running avoids restarting a spinner that is
        // already moving.
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    /**
     * 隐藏加载页面
     */
    public void hideLoadingPage() {
        // Hiding uses GONE, so the overlay takes no layout space; showLoading makes it visible
        // again.
        if (loadingPage != null) {
            logger.warn(TAG, " ::: hideLoadingPage ::: !!!");
            loadingPage.setVisibility(View.GONE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
                loadingImage.clearAnimation();
            }
        }
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        if (loadingPage != null) {
            errorImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingPage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            // The wait text is set while the text view is hidden, so showing it later displays
            // that text.
            loadingText.setText(getString(R.string.str_loading_page_wait));
            if (loadingAnimation != null) {
                // The animation is reattached to the image before starting, in case the image's
                // drawable was changed.
                loadingImage.setImageDrawable(loadingAnimation);
                loadingAnimation.start();
            }
        }
    }

    /**
     * 显示加载失败
     */
    public void showLoadFailed() {
        if (loadingPage != null) {
            // The error icon takes the place of the spinner; INVISIBLE keeps the spinner's space
            // so the layout does not jump.
            errorImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.str_loading_page_fail));
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
                loadingImage.clearAnimation();
            }
        }
    }

    /**
     * 获取intent数据
     */
    public void getBundleData() {
        // Missing extras become an empty Bundle so the lookup below works; userId then reads
        // "BundleKey_userIdName" and defaults to "".
        bundle = this.getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // 用户ID
        userId = Functions.getMyApplication().getBundleString(bundle,
                "BundleKey_userIdName", "");
        logger.warn(TAG, " :: getBundleData ::: userId= " + userId);
    }

    /**
     * 销毁方法
     */
    public void onRelease() {
    }

    @Override
    public void onClick(View v) {
        Logger.getInstance().warn(TAG, " ::: onClick ::: v.id= " + v.getId());

        // 防止重复点击
        if (DoubleClick.getInstance().isFastDoubleClickView(v.getId())) {
            // A fast repeated click on the same id is dropped completely: there is no timeout
            // reset, no keyboard hiding and no dispatch.
            return;
        }
        if (timeoutEnabled) {
            // Each accepted click restarts the inactivity timeout, unless onRestart has turned it
            // off.
            TimeoutTimer.getInstance().startTimeout(this);
        }
        Functions.hideKeyboard(this);
        // Only the back button goes to onBackClick; both cancel texts, the right button and any
        // other view using this listener reach onOtherClick.
        if (v.getId() == R.id.imgBtn_top_menu_left_back) {
            // 左返回
            onBackClick();
        }
        else {
            // 其他按钮
            onOtherClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Exceptions during setup are logged and swallowed, so the activity carries on with
        // whatever state was set before the failure. requestWindowFeature must come before
        // setContentView, so subclasses have to set their content after calling super.onCreate.
        try {
            super.onCreate(savedInstanceState);
            // 去掉顶部标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置软件盘模式
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // 修改管理类到当前Activity
            Res.getInstance().init(this);
            amountUnit = getString(R.string.str_amount_unit_chinese);
            // When the app state is -1, the activity finishes and restarts; the return skips the
            // timeout flag, the inflater and getBundleData, so inflater stays null and userId
            // stays "".
            if (Functions.getMyApplication().getAppState() == -1) {
                // 应用被杀后重启
                restartApp();
                return;
            }
            timeoutEnabled = true;
            inflater = this.getLayoutInflater();
            getBundleData();
        } catch (Exception e) {
            logger.error(TAG, logger.formatStackTrace("onCreate", e));
        }
    }

    @Override
    protected void onDestroy() {
        // 清理各种控件
        onRelease();
        // Runs after onRelease, so subclass cleanup happens while the activity is still held by
        // ActivityManager.
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ACTION_DOWN events go to handleKeyDown, and its result is returned without calling
        // super; other actions go to the default handling.
        int action = event.getAction();
        Logger.getInstance().warn(TAG, " ::: onKeyDown ::: action= " + action);
        if (timeoutEnabled) {
            TimeoutTimer.getInstance().startTimeout(this);
        }
        if (action == KeyEvent.ACTION_DOWN) {
            return handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so that the Umeng analytics sessions are
        // tracked per activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // clickHomeTime of -1 means no time was recorded. When TimeFormatUtil.isTimedOut reports
        // it past the timeout duration, the timeout is turned off and the user is sent to the
        // login screen; nothing except onCreate sets timeoutEnabled back to true.
        if (TimeoutTimer.getInstance().clickHomeTime != -1L
                && TimeFormatUtil.isTimedOut(TimeoutTimer.getInstance().getTimeoutDuration(this),
                TimeoutTimer.getInstance().clickHomeTime)) {
            // 超时退出
            timeoutEnabled = false;
            ExitUtils.returnToLoginScreen(this);
        }
        // The recorded time is reset so that a later restart does not measure from the same old
        // time again.
        TimeoutTimer.getInstance().clickHomeTime = -1L;
        if (timeoutEnabled) {
            TimeoutTimer.getInstance().startTimeout(this);
        }
    }

    @Override
    protected void onResume() {
        if (timeoutEnabled) {
            TimeoutTimer.getInstance().startTimeout(this);
        }

        // userId is read again from the intent on every resume, before super.onResume runs.
        getBundleData();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
