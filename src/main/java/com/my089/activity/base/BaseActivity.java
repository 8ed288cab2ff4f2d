/*
 * Base for the app's screens built on the plain Activity. It gathers the shared top menu, loading
 * page, dialogs and intent extras, and calls TimeoutTimer.startTimeout on key presses, clicks,
 * restarts and resumes while timeoutEnabled holds. onCreate hides the title bar and the keyboard
 * and loads the amount unit. When the app state is -1 it restarts from WelcomeActivity; otherwise
 * it reads the extras. initHeader runs the screen's initData, then initTopMenu wires the menu and
 * ends by calling the screen's initViews. Clicks and keys pass through onClick and onKeyDown,
 * which hand them to the abstract onBackClick, onClickView and onKeyAction. Many fields are second
 * names bound to the same objects.
 */
package com.my089.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.my089.widgets.loadingview.ZLoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Always "BaseActivity", whatever the subclass, so log lines from every screen share one tag.
     */
    private final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Empty until getBundleData reads the BundleKey_userIdName extra, and read again on each
     * onResume.
     */
    public String userId = "";
    public HashMap<String, Object> params = new HashMap<String, Object>();
    public Logger logger = Logger.getInstance();
    protected TextWatcher textWatcher = null;
    public Bundle bundleData = null;

    protected LinearLayout topMenuFather = null;
    protected RelativeLayout topMenu = null;
    protected View leftBack = null;
    protected TextView leftCancel = null;
    protected TextView title = null;
    protected ImageView rightOther = null;
    protected TextView rightCancel = null;

    /*
     * Other names the screens use for the fields of this class. initTopMenu, getBundleData and
     * onCreate fill each with the field it stands for.
     */
    protected TextView titleView, titleText, titleTextView, toolbarTitle, topTitleView, baseTitleView, topMenuTitleText;
    protected View backView, rightMenuLayout;
    protected TextView topMenuCancelText, rightMenuText, rightCancelText, rightText;
    protected ImageView rightMenuView, rightButton, rightMenuButton, topRightButton, addButton, customServiceView, sighView;
    protected RelativeLayout topMenuLayout, titleLayout;
    protected View loadingView;
    public ImageView errorImageView;
    public Bundle extras, intentBundle, bundle, arguments, skipBundle, intent;
    /**
     * The same HashMap object as params, not a copy, so a put through either name shows in both;
     * it works because params is declared above and field initializers run in order.
     */
    public HashMap<String, Object> requestParams = params;
    public Logger log = logger, errorLogger = logger, logger2 = logger;
    protected String amountUnit, currencyUnit, moneyUnit, unitText;
    protected TextWatcher amountWatcher, searchTextWatcher;
    protected LayoutInflater layoutInflater;


    protected String unit = "";

    protected MyApplication app = MyApplication.getInstance();
    /**
     * Every one of these names holds the same application singleton as app.
     */
    protected MyApplication myApplication = app, application = app, functions = app, helper = app, appHelper = app,
            session = app, userSession = app, userManager = app, userInfoManager = app, prefs = app, preferenceHelper = app,
            sharedPrefs = app, toast = app, toastUtil = app, bundleUtils = app;

    /**
     * Set true again in onCreate and turned false only by onRestart after a timeout; once false,
     * the key, click, restart and resume handlers stop calling startTimeout, but startLockTimeout
     * does not look at it.
     */
    private boolean timeoutEnabled = true;

    /**
     * Set only by initLoadingView; the show and hide methods test this field alone, so a non-null
     * loadingPage is taken to mean the image, error image and text were looked up as well.
     */
    protected RelativeLayout loadingPage;
    private AnimationDrawable animDrawable;
    private ImageView loadingImage;
    public ImageView errorImage;
    private TextView loadingText;
    /**
     * LayoutInflater
     */
    public LayoutInflater inflater;

    /**
     * Prepared for the Activity to release resources.<br>
     *
     */
    public void releaseResources() {

    }

    /**
     * Every key event first logs its action and, while timeoutEnabled holds, calls startTimeout;
     * only ACTION_DOWN events reach onKeyAction, whose result is returned as is, so false there
     * does not fall back to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        int action = event.getAction();

        Logger.getInstance().warn(TAG, " ::: onKeyDown ::: action= " + action);

        if (timeoutEnabled)
            TimeoutTimer.getInstance().startTimeout(this);

        if (action == KeyEvent.ACTION_DOWN) {

            return onKeyAction(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Response key(down) event.<br>
     *
     * @param keyCode
     *            key code
     * @param event
     *            key event
     * @return if this function consume this event,return <code>true</code>
     */
    protected abstract boolean onKeyAction(int keyCode, KeyEvent event);

    /**
     * Response click event.<br>
     *
     * @param v
     *            view
     */
    protected abstract void onClickView(View v);

    /**
     * Prepared for the Activity to show UI elements.<br>
     *
     */
    protected abstract void initViews();

    /**
     * Prepared for the Activity to initialize data.<br>
     *
     */
    protected abstract void initData();

    /******************************
     * 初始化顶部菜单UI
     ********************/

    protected void initTopMenu(BaseActivity activity) {
        // A null screen leaves every field untouched and skips initViews.
        if (null == activity)
            return;
        // 顶部菜单父布局
        if (activity.findViewById(R.id.linLayout_top_menu_father) != null) {
            // Views are looked up on the given screen but stored in this object's fields, and each
            // one only if the layout has it.
            this.topMenuFather = (LinearLayout) activity.findViewById(R.id.linLayout_top_menu_father);
        }
        // 顶部菜单栏
        if (activity.findViewById(R.id.relLayout_top_menu) != null) {
            this.topMenu = (RelativeLayout) activity.findViewById(R.id.relLayout_top_menu);
        }
        // 初始化顶部左边返回按钮
        if (activity.findViewById(R.id.imgBtn_top_menu_left_back) != null) {
            this.leftBack = activity.findViewById(R.id.imgBtn_top_menu_left_back);
            this.leftBack.setDrawingCacheEnabled(true);
            // Every click listener set here leads to onClick below, where only the back button is
            // told apart from the rest.
            this.leftBack.setOnClickListener(this);
        }
        // 初始化顶部左边返回按钮 - 取消
        if (activity.findViewById(R.id.txt_top_menu_left_cancel) != null) {
            this.leftCancel = (TextView) activity.findViewById(R.id.txt_top_menu_left_cancel);
            this.leftCancel.setOnClickListener(this);
        }
        // 顶部标题
        if (activity.findViewById(R.id.txt_top_menu_title) != null) {
            this.title = (TextView) activity.findViewById(R.id.txt_top_menu_title);
        }
        // 顶部右边按钮
        if (activity.findViewById(R.id.imgBtn_top_menu_right_other) != null) {
            this.rightOther = (ImageView) activity.findViewById(R.id.imgBtn_top_menu_right_other);
            this.rightOther.setDrawingCacheEnabled(true);
            this.rightOther.setOnClickListener(this);
        }

        // 初始化顶部右边按钮 - 取消
        if (activity.findViewById(R.id.txt_top_menu_right_cancel) != null) {
            this.rightCancel = (TextView) activity.findViewById(R.id.txt_top_menu_right_cancel);
            this.rightCancel.setOnClickListener(this);
        }


        // These copy the references as they are now: if title or another field is reassigned
        // later, the second names keep the old view, and a view the layout lacks leaves all its
        // names null.
        titleView = titleText = titleTextView = toolbarTitle = topTitleView = baseTitleView = topMenuTitleText = title;
        backView = leftBack;
        topMenuCancelText = leftCancel;
        rightMenuLayout = rightMenuText = rightCancelText = rightText = rightCancel;
        rightMenuView = rightButton = rightMenuButton = topRightButton = addButton = customServiceView = sighView = rightOther;
        topMenuLayout = titleLayout = topMenu;
        // Looked up without a check, so loadingView is null on layouts without rl_loadingpage.
        loadingView = activity.findViewById(R.id.rl_loadingpage);

        // initViews runs last, so it can use every field and second name set above.
        activity.initViews();
    }

    /**
     * Null-safe wrapper that runs the given screen's initData.
     */
    protected void initDataFor(BaseActivity activity) {
        if (null == activity)
            return;

        activity.initData();
    }

    /**
     * The screen's views and data, then its top menu.
     */
    protected void initHeader(BaseActivity activity) {
        // Data before views: initData runs before initTopMenu ends in initViews, so on the first
        // call initData still sees the top menu fields as null.
        initDataFor(activity);
        initTopMenu(activity);
    }

    /**
     * A touch that no view takes hides the keyboard.
     */
    protected void enableHideKeyboardOnTouch(Activity activity) {
        // Returning false leaves the touch unconsumed, so the content view's other handling still
        // runs; the keyboard is hidden on every touch event that reaches it.
        activity.findViewById(android.R.id.content).setOnTouchListener((v, event) -> {
            Functions.hideKeyboard(activity);
            return false;
        });
    }

    /**
     * Unlike the handlers here, it calls the timer whatever timeoutEnabled holds.
     */
    protected void startLockTimeout() {
        TimeoutTimer.getInstance().startTimeout(this);
    }

    public void showToastMessage(String message) {
        app.showToastMessage(message);
    }

    /**********************************
     * 显示加载错误提示
     **************************/
    public void showLoadingError(String tips) {
        // An empty message, or one Toasts recognises as an error message, is replaced by the
        // generic refresh text.
        if (StringUtils.isEmpty(tips) || Toasts.getInstance()
                .isErrorMessage(this, tips)) {
            tips = getString(R.string.str_https_error_refresh);
        }
        // Shows the error image and text, hides the spinner and stops its animation; the page's
        // own visibility is not changed, so this shows only if the page is already visible.
        if (loadingPage != null) {
            loadingText.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.INVISIBLE);
            loadingText.setText(tips);
            if (animDrawable != null && animDrawable.isRunning()) {
                animDrawable.stop();
                loadingImage.clearAnimation();

            }
        }
    }

    /******************************
     * the onClick Method
     *******************************/
    protected abstract void onBackClick();

    public void showConfirmDialog(String title, String msg,
                                  String leftStr, String rightStr,
                                  final TipsConfirmDialogListener dialogListener) {

        // Empty messages are ignored. The first call builds the dialog with its title, button
        // texts and listener; later calls only replace the message, so their title, buttons and
        // listener are not used. Example: a call with listener A, then one with listener B, still
        // reports clicks to A.
        if (TextUtils.isEmpty(msg))
            return;

        if (confirmDialog != null) {
            confirmDialog.setContentText(msg);
        } else {
            confirmDialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onConfirmClick(Dialog dialog) {
                    if (dialogListener != null)
                        dialogListener.onConfirm();
                    // The listener runs before the dialog closes, on either button.
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                    if (dialogListener != null)
                        dialogListener.onCancel();
                    dialog.dismiss();
                }
            }, null);

            // Touches outside the dialog do not close it.
            confirmDialog.setOutsideCancelable(false);
            confirmDialog.setup(confirmDialog, title, msg, leftStr, rightStr);
        }
        confirmDialog.show();
    }

    public interface TipsConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    protected CenterDialog confirmDialog = null;

    /**
     * Same reuse as showConfirmDialog: built once with the tips title and a single I-know button,
     * then only the text changes; there is no empty check here.
     */
    public void showTipsDialog(String tips) {

        if (tipsDialog != null) {
            tipsDialog.setContentText(tips);
        } else {
            tipsDialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onConfirmClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);
            tipsDialog.setOutsideCancelable(false);
            tipsDialog.setup(tipsDialog, getString(R.string.str_title_tips), tips, getString(R.string.str_iknow), null);
        }
        tipsDialog.show();
    }

    private CenterDialog tipsDialog = null;

    protected TextView setRightCancelText(
            String pString) {
        // Shows and colours the right text only for a non-empty string; the view is returned
        // either way and is null when initTopMenu found none.
        if (this.rightCancel != null
                && !TextUtils.isEmpty(pString)) {
            this.rightCancel.setVisibility(View.VISIBLE);
            this.rightCancel.setTextColor(getResources().getColor(R.color.color_bule_light));
            this.rightCancel.setText(pString);
        }
        return this.rightCancel;
    }

    /**
     * 解析一般的标识
     */
    protected boolean parseFlag(String pValue) {
        // True only for the exact string "1": null, empty, " 1" or "true" all give false.
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(pValue)
                    && "1".equals(pValue))
                flag = true;
            else
                flag = false;
        } catch (Exception e) {
        }
        return flag;
    }

    protected void showSnackbar(String message) {
        if (TextUtils.isEmpty(message))
            return;
        try {
            // Anchored on the window's content view; any failure while building or showing falls
            // back to a long Toast and reports the exception to the application.
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            //setting snackbar background
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(getResources().getColor(R.color.SnackBar_bg));
            snackbar.show();
        } catch (Exception e) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            MyApplication.getInstance().reportException(e);
        }
    }

    protected void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_style_statusBar));
    }

    protected void restartApp() {
        // Finishes this screen, then starts WelcomeActivity with CLEAR_TOP, which clears screens
        // above it if it is already in the task, and the restart_app extra set to true.
        finish();
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("restart_app", true);
        startActivity(intent);
    }

    /**
     * Must run after the content holds the loading views; until it sets loadingPage the show and
     * hide methods do nothing.
     */
    public void initLoadingView() {
        loadingImage = (ImageView) findViewById(R.id.imageview_loading);
        errorImage = (ImageView) findViewById(R.id.image_error);
        loadingText = (TextView) findViewById(R.id.loadingtext);
        loadingPage = (RelativeLayout) findViewById(R.id.rl_loadingpage);
        errorImageView = errorImage;
        // The cast needs imageview_loading's drawable to be an AnimationDrawable; the animation
        // starts at once.
        animDrawable = (AnimationDrawable) loadingImage.getDrawable();
        if (animDrawable != null && !animDrawable.isRunning()) {
            animDrawable.start();
        }
    }

    /**********************************
     * 隐藏加载页面
     **************************/
    public void hideLoadingPage() {
        if (loadingPage != null) {
            logger.warn(TAG, " ::: hideLoadingPage ::: !!!");

            loadingPage.setVisibility(View.GONE);
            if (animDrawable != null && animDrawable.isRunning()) {
                animDrawable.stop();
                loadingImage.clearAnimation();
            }
        }
    }

    /**********************************
     * 加载中动画
     **************************/
    public void showLoadingPage() {
        // Rebinds the animation to the image before starting it, since showLoadingError and
        // showLoadingFailed stop it; the wait text is set but stays hidden.
        if (loadingPage != null) {
            errorImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingPage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            loadingText.setText(getString(R.string.str_loading_page_wait));
            if (animDrawable != null) {
                loadingImage.setImageDrawable(animDrawable);
                animDrawable.start();
            }
        }
    }

    /*********************************************
     * 页面加载失败
     *************************************/
    public void showLoadingFailed() {
        // Unlike showLoadingError the text is fixed, and the page's visibility is again left
        // unchanged.
        if (loadingPage != null) {
            errorImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.str_loading_page_fail));
            if (animDrawable != null && animDrawable.isRunning()) {
                animDrawable.stop();
                loadingImage.clearAnimation();
            }
        }
    }

    private ZLoadingView zLoadingView;

    /**
     * 自定义加载页面
     */
    public ZLoadingView getLoadingView() {
        // Looked up once and cached; a null result is looked up again on the next call.
        if (zLoadingView == null) {
            zLoadingView = (ZLoadingView) findViewById(R.id.layout_loading_view);
        }
        return zLoadingView;
    }

    public void getBundleData() {
        // Never null afterwards: with no extras it becomes an empty Bundle, which all the second
        // names share; called from onCreate and each onResume, so it follows the current
        // getIntent().
        bundleData = getIntent().getExtras();
        if (bundleData == null)
            bundleData = new Bundle();
        extras = intentBundle = bundle = arguments = skipBundle = intent = bundleData;

        // Empty string when the key is absent.
        userId = Functions.getMyApplication().getBundleString(bundleData, "BundleKey_userIdName", "");
        logger.warn(TAG, " :: getBundleData ::: userId= " + userId);
    }

    @Override
    public void onClick(View v) {

        // A repeat click on the same view id that DoubleClick judges too fast is dropped before
        // any other step, the timer call included.
        if ((DoubleClick.getInstance().isFastDoubleClickView(v.getId()))) {
            return;
        }

        if (timeoutEnabled)
            TimeoutTimer.getInstance().startTimeout(this);

        // The keyboard is hidden for every accepted click; only the top-left back button goes to
        // onBackClick, and every other view, left cancel and right buttons included, goes to
        // onClickView.
        Functions.hideKeyboard(this);

        if (v.getId() == R.id.imgBtn_top_menu_left_back) {
            onBackClick();
        } else {
            onClickView(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // Everything, super.onCreate included, sits inside the try; any Throwable is logged
            // and onCreate returns normally, leaving later fields such as inflater and bundleData
            // unset.
            super.onCreate(savedInstanceState);
            // requestWindowFeature only works before content is set, so it must stay ahead of any
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Res.getInstance().init(this);
            unit = getString(R.string.str_amount_unit_chinese);
            amountUnit = currencyUnit = moneyUnit = unitText = unit;
            // 应用数据状态异常情况下---->结束程序,重回程序入口
            if (Functions.getMyApplication().getAppState() == -1) {
                restartApp();
                return;
            }

            timeoutEnabled = true;

            // LayoutInflater
            inflater = getLayoutInflater();
            layoutInflater = inflater;
            getBundleData();


        } catch (Throwable e) {
            logger.error(TAG,
                    logger.formatStackTrace("onCreate", e));
        }
    }

    @Override
    protected void onDestroy() {
        // Order: the screen's own release, then removal from ActivityManager, then the framework's
        // destroy.
        releaseResources();
        ActivityManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // clickHomeTime of -1 means no time is recorded. If the timeout duration has passed since
        // that time, the timer is disabled for this screen and the user is sent to the login
        // screen; the time is cleared either way, so each recorded time is checked once.
        if (TimeoutTimer.getInstance().clickHomeTime != -1) {
            if (TimeFormatUtil.isTimedOut(TimeoutTimer.getInstance().getTimeoutDuration(this), TimeoutTimer.getInstance().clickHomeTime)) {
                timeoutEnabled = false;
                // 超过超时时间,系统跳转至登录界面
                ExitUtils.returnToLoginScreen(this);
            }
        }

        TimeoutTimer.getInstance().clickHomeTime = -1;

        if (timeoutEnabled) {
            TimeoutTimer.getInstance().startTimeout(this);
        }
    }

    @Override
    protected void onResume() {
        // Calls the timer and rereads the extras before super.onResume runs.
        if (timeoutEnabled) {
            TimeoutTimer.getInstance().startTimeout(this);
        }
        getBundleData();
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
