/*
 * Hosts an event web page inside a Cordova web view and lets the page report success or failure
 * back to the app. onCreate finds the SystemWebView, wraps it in a Cordova engine and web view,
 * and registers a JavaScript bridge named "app". It then applies the shared web settings, syncs
 * the app cookies when the user is logged in, and loads the URL passed in the launch bundle.
 * Bridge calls come back as a tips dialog, and back navigation walks the page history before
 * finishing the activity.
 */
package com.my089.activity.birthday;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.MyWebViewClient;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.NotProguard;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.widgets.loadingview.ZLoadingView;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 八周年活动Activity
 */
public class EightYearActivity extends BaseActivity {
    private final String logTag = EightYearActivity.class.getSimpleName();
    private CordovaWebView cordovaWebView;
    private SystemWebViewEngine webViewEngine;
    private SystemWebView webView;
    private ConfigXmlParser configParser;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_eight_celebration_activity);
            initTopMenu(this);
            initDataFor(this);
            setStatusBarColor();
            // initCordova wraps webView, so it must run after the view setup has found webView in
            // initData; otherwise the engine is built around null.
            initCordova();

            MyApplication application = Functions.getMyApplication();
            // Defaults to an empty string when the bundle has no URL.
            String eightYearsEventUrl = application.getBundleString(extras, "BundleKey_dynamicUrlDataName", "");
            // Registered before the page loads so the page's scripts can already call
            // app.fengxianTestSuccess and app.fengxianTestFail.
            webView.addJavascriptInterface(new MyJavascript(), "app");
            Functions.setWebViewSetting(
                    this,
                    webViewEngine,
                    webView,
                    eightYearsEventUrl,
                    true,
                    false,
                    true,
                    false,
                    false,
                    12,
                    true,
                    true,
                    true,
                    true,
                    new MyWebViewClient.WebViewClientCallbackInterface() {

                        @Override
                        public void onTitleChanged(String title) {
                            // Replaces the placeholder app name with each page title the client
                            // reports.
                            setTitleText(title);
                        }

                        @Override
                        public ZLoadingView getLoadingView() {
                            return EightYearActivity.this.getLoadingView();
                        }

                        @Override
                        public void onRetry(String url) {
                            // A retry reloads through the same helper as the first load, so the
                            // same headers are sent again.
                            Functions.loadUrlWithHeaders(webView, url);
                        }
                    }
            );

            // Cookies are synced only for a logged-in user and before the first load, so that the
            // first request already carries them.
            if (application.isLoggedIn()) {
                Functions.syncCookie(this, Functions.getDecimalSuffix(eightYearsEventUrl), Functions.getAppCookies(this), webView);
            }
            Functions.loadUrlWithHeaders(webView, eightYearsEventUrl);
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("onCreate", e));
        }
    }

    @Override
    protected void initViews() {
        // Placeholder title until the page reports its own through onTitleChanged.
        setTitleText(getString(R.string.app_name));
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    protected void onBackClick() {
        goBackOrExit();
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back steps through the web history first and yields false; other keys yield true.
            case KeyEvent.KEYCODE_BACK: {
                //点击返回键
                goBackOrExit();
            }
            return false;

            default:
                return true;
        }
    }

    @Override
    protected void initData() {
        webView = (SystemWebView) findViewById(R.id.cordova_webview);
    }

    /**
     * Cordova 初始化
     */
    public void initCordova() {
        // Plugins and preferences come from the app's Cordova config, parsed here and passed to
        // init.
        configParser = new ConfigXmlParser();
        configParser.parse(this);

        webViewEngine = new SystemWebViewEngine(webView);
        cordovaWebView = new CordovaWebViewImpl(webViewEngine);
        cordovaWebView.init(new CordovaInterfaceImpl(this), configParser.getPluginEntries(), configParser.getPreferences());
    }

    /**
     * Bridge object exposed to page scripts as "app". Its methods are called on a WebView thread,
     * not the UI thread, so both of them post the dialog through runOnUiThread.
     */
    class MyJavascript {
        @JavascriptInterface
        @NotProguard
        public void fengxianTestSuccess(String msg) {
            // A null or empty message from the page falls back to the default success text.
            if (StringUtils.isEmpty(msg)) {
                msg = getString(R.string.str_celebration_success);
            }
            // A final copy is needed because msg is reassigned above and the lambda can only
            // capture effectively final values.
            final String tip = msg;
            runOnUiThread(() -> showMessageDialog(true, tip));
        }

        @JavascriptInterface
        @NotProguard
        public void fengxianTestFail(String msg) {
            // A null or empty message from the page falls back to the default failure text.
            if (StringUtils.isEmpty(msg)) {
                msg = getString(R.string.str_celebration_fail);
            }
            final String tip = msg;
            runOnUiThread(() -> showMessageDialog(false, tip));
        }
    }

    /**
     * 设置标题栏文字
     *
     * @param title
     */
    private void setTitleText(String title) {
        if (null != titleText) {
            titleText.setText(title);
        }
    }

    /**
     * 显示提示对话框
     *
     * @param successGoOrFailExit 成功或失败（true表示成功，false表示失败）
     * @param message             显示的文本
     */
    private void showMessageDialog(boolean successGoOrFailExit, String message) {
        logger.d(logTag, " ::: forward ::: message= " + message + " ::: title= " + getString(R.string.str_title_tips));

        try {
            // Both buttons only dismiss the dialog. The activity stays open whatever the outcome.
            CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onConfirmClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);
            // The cancel text is empty, so the dialog offers the OK button with the tips title.
            centerDialog.setup(centerDialog, getString(R.string.str_title_tips), message, "", getString(R.string.str_ok));
            centerDialog.setOutsideCancelable(false);
            centerDialog.show();
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("forward", e));
        }
    }

    @Override
    protected void onDestroy() {
        // The Cordova web view is torn down before super.onDestroy.
        Functions.destroyWebView(getWindow(), cordovaWebView);
        super.onDestroy();
    }

    /**
     * 返回或退出
     */
    private void goBackOrExit() {
        // Null-checked because this can run when onCreate failed before the web view was found.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            ActivityManager.getInstance().finishActivity(this);
        }
    }
}
