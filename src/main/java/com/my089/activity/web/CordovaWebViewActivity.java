/*
 * Activity hosting a Cordova WebView whose content and behaviour come from intent extras. onCreate
 * reads the extras, binds the WebView and its engine, then calls loadContent. loadContent either
 * renders the url string itself as HTML or loads it as a web address after syncing login cookies.
 * For web addresses, page titles drive the title bar. Back navigates WebView history before
 * finishing. Each resume syncs cookies again and reloads the page, except for the customer-service
 * page.
 */
package com.my089.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.my089.R;
import com.my089.activity.chongzhi.MoreMoneyRechargeRecordsActivity;
import com.my089.activity.web.cordova.ZCordovaActivity;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.widgets.loadingview.ZLoadingView;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 有Cordova的Web界面
 */
public class CordovaWebViewActivity extends ZCordovaActivity {

    private final String tag = CordovaWebViewActivity.class.getSimpleName();

    private String url = "";

    private String title = "";

    /**
     * When false, url holds HTML markup to render directly instead of an address.
     */
    private boolean isLoadUrl = true;

    /* 标题重定向 */
    private boolean isTitleRedirect = true, isToken = true, isSynCookie = true;
    /* ssl */
    private boolean isSsl = true;

    private boolean isClickOpenActivity = false;

    private boolean isLetterStationForward = false;
    /* 缩放按钮配置及字体大小 */
    private boolean isShowZoomButton = false;
    /**
     * Configured text size. onCreate replaces it with -1 for http and https addresses before it
     * reaches Functions.setWebViewSetting.
     */
    private int textSize = 12;

    /**
     * url stays empty until onCreate reads the extras, so the transfer-records button appears only
     * once those are read and the address ends with the large-charge guide URL.
     */
    @Override
    protected void initTitleBar() {
        setTitleText(title);
        if (url.endsWith(AppWebUrl.largeChargeGuideUrl)) {
            setTitleRightText("转账记录").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CordovaWebViewActivity.this, MoreMoneyRechargeRecordsActivity.class));
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Routes the title bar's back action through the same history-first logic as the back key.
     */
    @Override
    protected void onBack() {
        goBackOrFinish();
    }

    @Override
    protected void onClickView(View v) {

    }

    /**
     * The extras must be read before loadContent, and systemWebView and webViewEngine must be
     * assigned before it, because loadContent uses all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        isLoadUrl = bundleHelper.get(extras, "BundleKey_web_is_loadUrl", true);
        title = bundleHelper.get(extras, "BundleKey_web_title", getString(R.string.app_name));
        isTitleRedirect = bundleHelper.get(extras, "BundleKey_web_title_redirect", true);
        isToken = bundleHelper.get(extras, "BundleKey_web_is_token", true);
        isSynCookie = bundleHelper.get(extras, "BundleKey_web_is_synCookie", true);
        isSsl = bundleHelper.get(extras, "BundleKey_web_is_ssl", true);
        isClickOpenActivity = bundleHelper.get(extras, "BundleKey_web_is_clickOpenActivity", false);
        isLetterStationForward = bundleHelper.get(extras, "BundleKey_web_is_letterStationForward", false);
        isShowZoomButton = bundleHelper.get(extras, "BundleKey_web_is_showZoomButton", false);
        textSize = bundleHelper.get(extras, "BundleKey_web_text_size", 12);
        url = bundleHelper.get(extras, "BundleKey_web_url", "");
        if (url.startsWith("http://") || url.startsWith("https://")) {
            textSize = -1;
        }
        setContentView(R.layout.activity_cordova_web_view);
        super.initTitleLayout(this);
        super.initView(this);
        super.setListeners();
        systemWebView = getWebView();
        webViewEngine = new SystemWebViewEngine(systemWebView);
        loadContent();
    }

    /**
     * A blank url has no history to go back through, so onBack ends up finishing the activity.
     */
    private void loadContent() {
        if (TextUtils.isEmpty(url.trim())) {
            onBack();
        } else {
            // HTML branch: page titles are only logged. The flags passed here are fixed rather
            // than taken from the extras.
            if (!isLoadUrl) {
                logger.warn(tag, " ::: text html !!!");
                Functions.setWebViewSetting(this, webViewEngine, systemWebView, url, true, false, false, false, false, textSize, true, true, false, false, new MyWebViewClient.WebViewClientCallbackInterface() {

                    @Override
                    public void onTitleChanged(String title) {
                        logger.debug(tag, "setTitle ::: " + title);
                    }

                    @Override
                    public void onRetry(String url) {
                        logger.warn("mytest", " ::: loadUrl !!! ::: url= " + url);
                        loadWebUrl(url);
                    }

                    @Override
                    public ZLoadingView getLoadingView() {
                        return CordovaWebViewActivity.this.findLoadingView();
                    }
                });
                prepareWebView();
                // A null base URL renders the markup held in url as UTF-8 HTML.
                systemWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            } else {
                logger.warn(tag, " ::: web !!! ::: url= " + url);
                // Web branch: token, SSL, click-to-activity, letter-station, zoom and cookie flags
                // all come from the extras.
                Functions.setWebViewSetting(this, webViewEngine, systemWebView, url, true, isToken, isSsl, isClickOpenActivity, isLetterStationForward, textSize, true, isShowZoomButton, true, isSynCookie,
                        new MyWebViewClient.WebViewClientCallbackInterface() {

                            @Override
                            public void onTitleChanged(String title) {
                                if (isTitleRedirect) {
                                    if (!TextUtils.isEmpty(title)) {
                                        // Titles longer than 10 characters are cut to the first 9
                                        // plus "...". For example, a 15-character title becomes 12
                                        // characters, while a 10-character title is kept whole.
                                        if (title.length() > 10) {
                                            title = title.substring(0, 9) + "...";
                                        }
                                        setTitleText(title);
                                    }else {
                                        setTitleText("示例理财");
                                    }
                                }
                            }

                            @Override
                            public void onRetry(String url) {
                                loadWebUrl(url);
                            }

                            @Override
                            public ZLoadingView getLoadingView() {
                                return CordovaWebViewActivity.this.findLoadingView();
                            }
                        });
                // Cookies are synced before the first load so the initial request already carries
                // the login cookies.
                syncCookies();
                loadWebUrl(url);
            }
        }
    }

    /**
     * 同步cookie
     */
    private void syncCookies() {
        // Does nothing when the user is logged out or cookie sync is turned off. The cookie value
        // joins the SSO token and the app cookies with a comma.
        if (Functions.getMyApplication().isLoggedIn()) {
            if (isSynCookie) {
                String token = Functions.getSsoToken(this) + "," + Functions.getAppCookies(this);
                Functions.syncCookie(this, Functions.getDecimalSuffix(url), token, systemWebView);
            }
        }
    }

    private SystemWebView getWebView() {
        return findViewById(R.id.cordova_webview);
    }

    private void setTitleText(String text) {
        if (titleTextView != null) {
            // A blank title falls back to the app name.
            titleTextView.setText(TextUtils.isEmpty(text.trim()) ? getString(R.string.app_name) : text);
        }

        // Every title update also shows the close button and binds it again to finish the top
        // activity.
        if (titleButtonView != null) {
            titleButtonView.setVisibility(View.VISIBLE);
            titleButtonView.setText("关闭");
            titleButtonView.setTextColor(getResources().getColor(R.color.color_bule_light));
            titleButtonView.setOnClickListener(v -> ActivityManager.getInstance().finishTopActivity());
        }
    }

    /**
     * Steps back through WebView history while there is any, and only then finishes this activity
     * through ActivityManager.
     */
    private void goBackOrFinish() {
        if (systemWebView != null && systemWebView.canGoBack()) {
            systemWebView.goBack();
        } else {
                ActivityManager.getInstance().finishActivity(this);
        }
    }

    /**
     * Handles only the back key and returns false for it; every other key returns true.
     */
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (event.KEYCODE_BACK == keyCode) {
            goBackOrFinish();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        Window window = getWindow();
        if (window != null) {
            ViewGroup viewGroup = (ViewGroup) window.getDecorView();
            // Clears the window's view tree, WebView included, before the parent tears down
            // Cordova.
            viewGroup.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * onResume also runs right after onCreate, so the first load is followed by a cookie sync and
     * reload here as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (systemWebView != null) {
            syncCookies();
            // The exact customer-service page address is not reloaded, so that page keeps its
            // current state when the activity returns.
            if(!AppWebUrl.askUdeskPageUrl.equals(url)) {
                systemWebView.reload();
            }
        }
    }
}
