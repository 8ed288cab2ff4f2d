/*
 * Base for AppCompat screens that builds the screen itself. onCreate cancels the timeout timer,
 * registers the screen with ActivityManager and sets the layout from getLayoutId. Unless the app
 * state is -1 it reads the extras, then it wires the fixed top menu, runs initData and colours the
 * status bar. The top-left back button and the Back key both finish the screen through
 * ActivityManager, while other clicks go to onViewClick. One dialog field is shared by
 * showTipsDialog and showConfirmDialog. TimeoutTimer.startTimeout is called on clicks, keys,
 * restarts and resumes while timeoutEnabled holds.
 */
package com.my089.activity.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.activity.welcome.WelcomeActivity;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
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

public abstract class BaseAppCompatActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    public String userId = "";
    public HashMap<String, Object> params = new HashMap<String, Object>();
    protected Logger logger = Logger.getInstance();
    protected TextWatcher textWatcher = null;
    protected Bundle bundleData = null;

    protected LinearLayout topMenuFather = null;
    protected RelativeLayout topMenu = null;
    protected View leftBack = null;
    protected TextView leftCancel = null;
    protected TextView title = null;
    protected ImageView rightOther = null;
    protected TextView rightCancel = null;
    protected View borderLine = null;

    /*
     * Other names the screens use for the fields of this class; initTopMenu and getBundleData
     * fill them.
     */
    protected TextView topMenuRightText, rightCancelText, rightText;
    protected View rightLayout;
    protected ImageView rightImage;
    protected Bundle extras;
    /**
     * The same HashMap object as params, so a put through either name shows in both.
     */
    public HashMap<String, Object> requestParams = params;

    // 金额单位
    protected String unit = "";

    protected MyApplication app = MyApplication.getInstance();
    /**
     * The same application object as app.
     */
    protected MyApplication userSession = app;

    /**
     * Set false only by onRestart after a timeout; once false, clicks, keys, restarts and resumes
     * no longer call startTimeout.
     */
    private boolean timeoutEnabled = true;

    protected RelativeLayout loadingPage;
    private AnimationDrawable animDrawable;
    public ImageView loadingImage;
    private ImageView errorImage;
    private TextView loadingText;

    public LayoutInflater inflater;

    /**
     * Response click event.<br>
     *
     * @param v view
     */
    protected abstract void onViewClick(View v);

    /**
     * Prepared for the Activity to display the layout.<br>
     */
    protected abstract int getLayoutId();

    /**
     * Prepared for the Activity to initialize data.<br>
     */
    protected abstract void initData(Bundle pBundle);

    /**
     * Prepared for the Activity to display the title.<br>
     *
     * @return title id
     */
    protected abstract int getTitleResId();

    /**
     * A null or empty text leaves the view's current text; the cast and setText need the id to
     * exist as a TextView.
     */
    protected TextView findTextView(int id, String text) {
        TextView textview = (TextView) findViewById(id);
        if (TextUtils.isEmpty(text)) {
            return textview;
        }
        textview.setText(text);
        return textview;
    }

    protected Button findButton(int id) {
        return (Button) findViewById(id);
    }

    public void setTopMenuBackground(int pColor) {
        if (this.topMenuFather != null)
            this.topMenuFather.setBackgroundColor(pColor);
    }

    public void showLoadingError(String tips) {
        // An empty message, or one Toasts recognises as an error, becomes the generic refresh
        // text.
        if (StringUtils.isEmpty(tips) || Toasts.getInstance()
                .isErrorMessage(this, tips)) {
            tips = getString(R.string.str_https_error_refresh);
        }
        if (loadingPage != null && loadingText != null && errorImage != null) {
            loadingText.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.INVISIBLE);
            loadingText.setText(tips);
            if (animDrawable != null && animDrawable.isRunning()) {
                animDrawable.stop();
                errorImage.clearAnimation();

            }
        }
    }

    /**
     * Shares the single dialog field with showConfirmDialog. Each call closes the dialog shown
     * before and builds its own, with its title, buttons and listener.
     */
    public void showTipsDialog(String title, String msg) {

        if (TextUtils.isEmpty(msg))
            return;

        // Closes any dialog still open from either method before the field is replaced, so only
        // one of them is on screen at a time.
        if (dialog != null) {
            this.dialog.dismiss();
        }
        // Each call builds a new dialog with its own title and text; the callbacks' dialog
        // parameter hides the field, so each button closes the dialog it belongs to.
        this.dialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }
        }, null);
        dialog.setOutsideCancelable(false);
        dialog.setup(dialog, title, msg, getString(R.string.str_iknow), null);
        dialog.show();
    }

    public void showConfirmDialog(String title, String msg,
                                  String leftStr, String rightStr,
                                  final TipsConfirmDialogListener dialogListener) {

        if (TextUtils.isEmpty(msg))
            return;

        if (dialog != null) {
            this.dialog.dismiss();
        }
        // The listener, if any, runs before the dialog closes; outside touches do not close it.
        this.dialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                if (dialogListener != null)
                    dialogListener.onConfirm();
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                if (dialogListener != null)
                    dialogListener.onCancel();

                dialog.dismiss();
            }
        }, null);
        dialog.setOutsideCancelable(false);
        dialog.setup(dialog, title, msg, leftStr, rightStr);
        dialog.show();
    }

    public interface TipsConfirmDialogListener {

        void onConfirm();

        void onCancel();
    }

    private CenterDialog dialog = null;

    public void showTips(String tips) {
        // Short form with the standard tips title.
        showTipsDialog(getString(R.string.str_title_tips), tips);
    }

    protected void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_style_statusBar));
    }

    protected boolean isFlagEnabled(String pValue) {
        // Another name for parseFlag.
        return parseFlag(pValue);
    }

    /**
     * 解析一般的标识
     */
    protected boolean parseFlag(String pValue) {
        // True only for the exact string "1"; null, empty or any other text gives false.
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

    protected void restartApp() {
        finish();
        Intent intent = new Intent(
                getApplicationContext(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("restart_app", true);
        startActivity(intent);
    }

    protected void showToast(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        // Null or empty messages are skipped; shown briefly with the application context.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected TextView setRightCancelText(String pString) {
        // Unlike setStatusBarColor's neighbours, the text colour is left as the layout sets it.
        if (this.rightCancel != null
                && !TextUtils.isEmpty(pString)) {
            this.rightCancel.setVisibility(View.VISIBLE);
            this.rightCancel.setText(pString);
        }
        return this.rightCancel;
    }

    public void hideLoadingPage() {
        if (loadingPage != null) {
            logger.warn(TAG, " ::: hideLoadingPage ::: !!!");
            loadingPage.setVisibility(View.GONE);
            if (animDrawable != null && animDrawable.isRunning()) {
                animDrawable.stop();
                errorImage.clearAnimation();
            }
        }
    }

    public void getBundleData() {
        // Never null afterwards: no extras give an empty Bundle, shared with extras; reread on
        // each onResume.
        bundleData = getIntent().getExtras();
        if (bundleData == null)
            bundleData = new Bundle();
        extras = bundleData;

        userId = Functions.getMyApplication().getBundleString(bundleData, "BundleKey_userIdName", "");
        logger.debug(TAG, " :: getBundleData ::: userId= " + userId);
    }

    public void openWebPage(String href) {
        Bundle bundle = new Bundle();
        // The URL goes with fixed flags (no token, cookie sync on, SSL on) in the bundle
        // CordovaWebViewActivity is started with.
        bundle.putString("BundleKey_web_url", href);
        bundle.putBoolean("BundleKey_web_is_token", false);
        bundle.putBoolean("BundleKey_web_is_synCookie", true);
        bundle.putBoolean("BundleKey_web_is_ssl", true);
        ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
    }

    /**
     * No null checks: the layout must contain the back button, left cancel, right image and right
     * cancel views, or the NullPointerException lands in onCreate's catch and initData and
     * setStatusBarColor are skipped.
     */
    protected void initTopMenu() {
        // 顶部菜单父布局
        this.topMenuFather = (LinearLayout) findViewById(R.id.linLayout_top_menu_father);
        // 顶部菜单栏
        this.topMenu = (RelativeLayout) findViewById(R.id.relLayout_top_menu);
        // 初始化顶部左边返回按钮
        this.leftBack = findViewById(R.id.imgBtn_top_menu_left_back);
        this.leftBack.setDrawingCacheEnabled(true);
        this.leftBack.setOnClickListener(this);
        // 初始化顶部左边返回按钮 - 取消
        this.leftCancel = (TextView) findViewById(R.id.txt_top_menu_left_cancel);
        this.leftCancel.setOnClickListener(this);
        // 顶部标题
        this.title = (TextView) findViewById(R.id.txt_top_menu_title);
        // 顶部右边按钮
        this.rightOther = (ImageView) findViewById(R.id.imgBtn_top_menu_right_other);
        this.rightOther.setDrawingCacheEnabled(true);
        this.rightOther.setOnClickListener(this);
        // 初始化顶部右边按钮 - 取消
        this.rightCancel = (TextView) findViewById(R.id.txt_top_menu_right_cancel);
        this.rightCancel.setOnClickListener(this);
        // 顶部导航底部边框
        this.borderLine = findViewById(R.id.view_top_menu_border_line);
        // Second names copy the current references; reassigning rightCancel or rightOther later
        // does not update them.
        rightLayout = topMenuRightText = rightCancelText = rightText = rightCancel;
        rightImage = rightOther;
        updateTitle();
    }

    private void updateTitle() {
        if (title != null) {
            // getTitleResId must return a valid string resource id, since getString throws on an
            // unknown one.
            title.setText(getString(getTitleResId()));
        }
    }

    @Override
    public void onClick(View v) {
        // A too-fast repeat click on the same view id is dropped before the timer or keyboard
        // steps.
        if ((DoubleClick.getInstance().isFastDoubleClickView(v.getId()))) {
            return;
        }

        if (timeoutEnabled)
            TimeoutTimer.getInstance().startTimeout(this);

        Functions.hideKeyboard(this);

        if (v.getId() == R.id.imgBtn_top_menu_left_back) {
            // Back finishes through ActivityManager with no hook for subclasses; every other view
            // goes to onViewClick.
            ActivityManager.getInstance().finishActivity(this);
        } else {
            onViewClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //取消计时器
            TimeoutTimer.getInstance().cancelTimeout();
            Functions.getMyApplication().attachContext(this);
            //ActivityManager加入Activity
            ActivityManager.getInstance().addActivity(this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Res.getInstance().init(this);
            // The content must be set before initTopMenu looks up its views.
            setContentView(getLayoutId());
            unit = getString(R.string.str_amount_unit_chinese);
            // 应用数据状态异常情况下---->结束程序,重回程序入口
            if (Functions.getMyApplication().getAppState() == -1) {
                restartApp();
            } else {
                timeoutEnabled = true;
                inflater = getLayoutInflater();
                getBundleData();
            }
            initTopMenu();
            // initData gets the saved state, not the intent extras, which are in bundleData and
            // extras.
            initData(savedInstanceState);
            setStatusBarColor();
        } catch (Exception e) {
            // Any Exception stops the remaining steps and is reported; Errors are not caught here.
            CrashExceptionHelper.getInstance().reportCrashException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed from ActivityManager before the framework's destroy.
        ActivityManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();

        if (timeoutEnabled)
            TimeoutTimer.getInstance().startTimeout(this);

        // For down events the timer started just above is cancelled again; Back finishes the
        // screen and returns false, and every other key returns true, so super.onKeyDown never
        // sees a down event.
        if (action == KeyEvent.ACTION_DOWN) {
            TimeoutTimer.getInstance().cancelTimeout();
            //监听Back参数设置False 监听其他Boolean设置True
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ActivityManager.getInstance().finishActivity(this);
                return false;
            } else {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // clickHomeTime of -1 means no time is recorded; past the timeout duration the timer is
        // disabled and the user goes to the login screen, and the time is cleared either way.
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
        // Calls the timer and rereads the extras before super.onResume, then reports the resume to
        // MobclickAgent.
        if (timeoutEnabled)
            TimeoutTimer.getInstance().startTimeout(this);
        getBundleData();
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
