/*
 * Provides a shared base for fragment activities. onCreate sets up the window, reads the intent
 * extras, and then calls the subclass hooks initView and initData in that order. When the
 * application state is -1, it sends the user back through the welcome screen instead. A shared
 * inactivity timer is restarted on every accepted click, key event, resume and restart, and
 * onRestart sends the user to the login screen once the time since clickHomeTime has run out.
 * Clicks pass a double-click filter and keyboard hiding before reaching onBackClicked or
 * onViewClicked, and the class also drives an optional loading page and a single reused tip
 * dialog.
 */
package com.my089.activity.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.my089.MyApplication;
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
 * 基础Activity
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Log tag for every message written here; it is taken from BaseActivity's simple name, so
     * these messages carry that label.
     */
    private final String tag = com.my089.activity.base.BaseActivity.class
            .getSimpleName();
    protected Logger logger = Logger.getInstance();
    protected TextWatcher textWatcher = null;
    /**
     * Intent extras. After getBundleData this is never null, since an empty Bundle replaces
     * missing extras, and it is refilled on every onResume.
     */
    protected Bundle bundle = null;
    /** 用户ID */
    public String userId = "";
    /** Layout LayoutInflater */
    public LayoutInflater inflater;

    /** loadingPage */
    private RelativeLayout loadingPage;
    /** loadingImage */
    private ImageView loadingImage;
    /** loadingText */
    private TextView loadingText;
    /**
     * Error icon on the loading page; it is bound, with the other loading-page views, only by
     * startLoadingAnimation.
     */
    public ImageView errorImageView;
    /** 动画 */
    private AnimationDrawable loadingAnimation;
    /*** topMenu ***/
    protected RelativeLayout topMenuLayout = null;
    /**
     * The top-bar fields stay null when the current layout lacks their id, so subclasses must
     * null-check them before use.
     */
    protected View leftBackView = null;
    protected TextView leftCancelText = null;
    protected TextView titleText = null;
    protected ImageView rightOtherImage = null;
    protected ImageView rightOtherSecondImage = null;
    protected TextView rightCancelText = null;

    public HashMap<String, Object> params = new HashMap<String, Object>();

    /* 是否启用“在操作超时之后退出” */
    private boolean timeoutEnabled = true;

    /**
     * Application singleton, read once when this activity object is constructed.
     */
    protected MyApplication application = MyApplication.getInstance();

    /* 初始化顶部导航栏 */
    protected void initTopMenu(final BaseFragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // Each view is bound only if the layout contains its id, so a screen with no top bar, or
        // with only some of its buttons, still initialises. Every bound button except the title
        // gets this activity as its click listener.
        if (activity.findViewById(R.id.relLayout_top_menu) != null) {
            topMenuLayout = (RelativeLayout) activity
                    .findViewById(R.id.relLayout_top_menu);
        }
        if (activity.findViewById(R.id.imgBtn_top_menu_left_back) != null) {
            leftBackView = activity
                    .findViewById(R.id.imgBtn_top_menu_left_back);
            leftBackView.setDrawingCacheEnabled(true);
            leftBackView.setOnClickListener(this);
        }
        if (activity.findViewById(R.id.txt_top_menu_left_cancel) != null) {
            leftCancelText = (TextView) activity
                    .findViewById(R.id.txt_top_menu_left_cancel);
            leftCancelText.setOnClickListener(this);
        }

        if (activity.findViewById(R.id.txt_top_menu_title) != null) {
            titleText = (TextView) activity
                    .findViewById(R.id.txt_top_menu_title);
        }
        if (activity.findViewById(R.id.imgBtn_top_menu_right_other) != null) {
            rightOtherImage = (ImageView) activity
                    .findViewById(R.id.imgBtn_top_menu_right_other);
            rightOtherImage.setDrawingCacheEnabled(true);
            rightOtherImage.setOnClickListener(this);
        }
        if (activity.findViewById(R.id.imgBtn_top_menu_right_other_second) != null) {
            rightOtherSecondImage = (ImageView) activity
                    .findViewById(R.id.imgBtn_top_menu_right_other_second);
            rightOtherSecondImage.setOnClickListener(this);
        }
        if (activity.findViewById(R.id.txt_top_menu_right_cancel) != null) {
            rightCancelText = (TextView) activity
                    .findViewById(R.id.txt_top_menu_right_cancel);
            rightCancelText.setOnClickListener(this);
        }
        // Runs after all binding, so the top-bar fields are already set when the activity's own
        // listener setup executes.
        activity.initListener();
    }

    /**
     * 界面重启
     */
    protected void restartApp() {
        // The current screen finishes first. WelcomeActivity then starts with CLEAR_TOP, which
        // removes activities above an existing welcome instance in the task, and the restart_app
        // extra is set to true for it to read.
        finish();
        Intent i = new Intent(getApplicationContext(), WelcomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("restart_app", true);
        startActivity(i);
    }

    /** 调用子类的loadData方法 */
    protected void loadActivityData(final BaseFragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // Dispatches to the loadData implementation of the activity passed in, which may differ
        // from this one.
        activity.loadData();
    }

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化常量 */
    protected abstract void initData();

    /** 加载数据 */
    protected abstract void loadData();

    /** 初始化事件监听 */
    protected abstract void initListener();

    /**
     * 处理单击事件
     *
     * @param v View对象
     */
    protected abstract void onViewClicked(View v);

    /** 点击标题栏返回按钮后的回调方法 */
    protected abstract void onBackClicked();

    /**
     * 处理按键事件
     *
     * @param keyCode KeyEvent.KEYCODE_??
     * @param event   KeyEvent
     * @return true表示事件已被此处理，没有必要再送到系统默认事件处理器去；
     * false表示事件还没有被处理，需要系统默认事件处理器进一步处理
     */
    protected abstract boolean handleKeyDown(int keyCode, KeyEvent event);

    /**
     * Empty messages, and messages that Toasts classifies as error messages, are replaced by the
     * generic refresh-error string. The page then shows the text and error icon, hides the spinner
     * and stops the animation. Nothing changes until startLoadingAnimation has bound loadingPage.
     */
    public void showLoadingError(String errorMsg) {
        if (StringUtils.isEmpty(errorMsg) || Toasts.getInstance().isErrorMessage(this, errorMsg)) {
            errorMsg = getString(R.string.str_https_error_refresh);
        }
        if (loadingPage != null) {
            loadingText.setVisibility(View.VISIBLE);
            errorImageView.setVisibility(View.VISIBLE);

            loadingImage.setVisibility(View.INVISIBLE);
            loadingText.setText(errorMsg);
            if ((loadingAnimation != null) && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
                loadingImage.clearAnimation();
            }
        }
    }


    /**
     * Binds the four loading-page views by id and starts the frame animation held by the spinner
     * image. It needs a content layout containing those ids, and it must run before
     * showLoadingPage, hideLoadingPage or showLoadingError, which all do nothing while loadingPage
     * is null.
     */
    public void startLoadingAnimation() {
        loadingImage = (ImageView) findViewById(R.id.imageview_loading);
        errorImageView = (ImageView) findViewById(R.id.image_error);
        loadingText = (TextView) findViewById(R.id.loadingtext);
        loadingPage = (RelativeLayout) findViewById(R.id.rl_loadingpage);

        // The cast expects the spinner drawable to be an AnimationDrawable; a null drawable leaves
        // loadingAnimation null, and the start below is skipped.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();


        if ((loadingAnimation != null) && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    /**
     * Hides the whole page and stops a running animation; showLoadingPage can bring the page back
     * later.
     */
    public void hideLoadingPage() {
        if (loadingPage != null) {
            loadingPage.setVisibility(View.GONE);
            if ((loadingAnimation != null) && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
                loadingImage.clearAnimation();
            }
        }
    }

    /**
     * Resets the page to its loading state: the error icon goes, the spinner shows, and the text
     * is hidden with the wait message restored. The same AnimationDrawable is then reattached and
     * restarted.
     */
    public void showLoadingPage() {
        if (loadingPage != null) {

            errorImageView.setVisibility(View.GONE);

            loadingImage.setVisibility(View.VISIBLE);
            loadingPage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            loadingText
                    .setText(getString(R.string.str_loading_page_wait));

            if (loadingAnimation != null) {
                loadingImage.setImageDrawable(loadingAnimation);
                loadingAnimation.start();
            }
        }
    }

    /**
     * One dialog per activity, created on first use and reused after that.
     */
    private CenterDialog centerDialog = null;

    /**
     * Later calls only replace the content text; the title, the button text and the dismiss-only
     * listeners all come from the first call. Both buttons just dismiss, and because outside
     * touches are disabled, only a button closes it.
     */
    public CenterDialog showDialog(String content) {
        if (centerDialog != null) {
            centerDialog.setContentText(content);
        } else {
            centerDialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);
            centerDialog.setOutsideCancelable(false);
            centerDialog.setup(centerDialog, getString(R.string.str_title_tips), content, getString(R.string.str_iknow), null);
        }
        centerDialog.show();
        return centerDialog;
    }

    /**
     * 获取传入的数据
     */
    public void getBundleData() {
        // getExtras returns null when the intent carries no extras. An empty Bundle is used
        // instead, and userId then falls back to the empty default.
        bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        userId = Functions.getMyApplication().getBundleString(bundle,
                "BundleKey_userIdName", "");
        logger.warn(tag, " :: getBundleData ::: userId= " + userId);
    }

    @Override
    public void onBackPressed() {
        Logger.getInstance().warn(tag, " ::: onBackPressed :::");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Logger.getInstance().warn(tag,
                " ::: onClick ::: v.id= " + String.valueOf(v.getId()));

        // A fast repeat click on the same view id is dropped before any timer, keyboard or
        // callback work.
        if (DoubleClick.getInstance().isFastDoubleClickView(v.getId())) {
            return;
        }

        // Each accepted click restarts the inactivity timeout, unless onRestart has turned the
        // timer off for this activity.
        if (timeoutEnabled) {
            TimeoutTimer.getInstance().startTimeout(BaseFragmentActivity.this);
        }

        Functions.hideKeyboard(BaseFragmentActivity.this);

        // Only the top-bar back button goes to onBackClicked. Every other id, including the cancel
        // texts and the right images, goes to onViewClicked.
        if (v.getId() == R.id.imgBtn_top_menu_left_back) {
            onBackClicked();
            return;
        }

        onViewClicked(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and the activity is finished, so it does not stay
        // open with views only partly initialised.
        try {
            super.onCreate(savedInstanceState);
            // requestWindowFeature only takes effect before content is added, so it must stay
            // ahead of initView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            Res.getInstance().init(BaseFragmentActivity.this);

            // An app state of -1 leads to restartApp, and the return skips the rest of setup,
            // including initView, initData and the ActivityManager notice.
            if (Functions.getMyApplication().getAppState() == -1) {
                // 界面重启
                restartApp();
                return;
            }

            timeoutEnabled = true; // 设置“在操作超时之后退出”
            inflater = this.getLayoutInflater();
            // getBundleData runs before initView and initData, so both hooks can read bundle and
            // userId.
            getBundleData();
            initView();
            initData();
            ActivityManager.getInstance().onActivityCreated();
        } catch (Exception ex) {
            logger.error(tag, logger.formatCrash("onCreate", ex));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The timer restarts on every key event. Only ACTION_DOWN goes to handleKeyDown, whose
        // return value decides whether the key counts as handled; all other actions fall through
        // to the default handling.
        int action = event.getAction();
        Logger.getInstance().warn(tag, " ::: onKeyDown ::: action= " + action);
        if (timeoutEnabled) {
            TimeoutTimer.getInstance().startTimeout(BaseFragmentActivity.this);
        }
        if (action == KeyEvent.ACTION_DOWN) {
            return handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        logger.debug(tag, " :: onRestart !!!");

        // A clickHomeTime of -1 means no leave time was recorded. Otherwise, if the timeout
        // duration has passed since that time, the timer is disabled and the user is sent to the
        // login screen.
        if (TimeoutTimer.getInstance().clickHomeTime != -1) {
            boolean isTimeout = TimeFormatUtil
                    .isTimedOut(TimeoutTimer.getInstance().getTimeoutDuration(BaseFragmentActivity.this), TimeoutTimer.getInstance().clickHomeTime);
            if (isTimeout) {
                timeoutEnabled = false; // 临时禁用计时器
                ExitUtils.returnToLoginScreen(BaseFragmentActivity.this);
            }
        }
        // The leave time is cleared in every case, so a later restart does not compare against the
        // same time again.
        TimeoutTimer.getInstance().clickHomeTime = -1; // 重置离开页面的时间
        // After a timeout, timeoutEnabled is false here and the timer is not restarted. Only
        // onCreate sets it back to true, so it stays false for the rest of this instance.
        if (timeoutEnabled) {
            TimeoutTimer.getInstance().startTimeout(BaseFragmentActivity.this);
        }
    }

    @Override
    protected void onResume() {
        if (timeoutEnabled) {
            TimeoutTimer.getInstance().startTimeout(BaseFragmentActivity.this);
        }
        // The extras are reread on every resume, so userId follows the current intent.
        getBundleData();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void setStatusBarColor() {
        // Tints the status bar with color_style_statusBar through StatusBarUtil.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_style_statusBar));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
