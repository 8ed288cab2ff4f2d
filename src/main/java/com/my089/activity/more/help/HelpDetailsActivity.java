/*
 * Shows one help entry: the question as header text and its HTML answer in a Cordova-backed web
 * view. onCreate reads the knowleage id from the extras, binds the views and builds the Cordova
 * engine around the SystemWebView. It then applies the web view settings and posts the id to fetch
 * the details. The back key and the toolbar back button both go through goBackOrExit, which moves
 * back through web history before finishing. onDestroy tears down the Cordova view.
 */
package com.my089.activity.more.help;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.MyWebViewClient;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.HelpDetailsResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.widgets.loadingview.ZLoadingView;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class HelpDetailsActivity extends BaseActivity {
    private final String logTag = HelpDetailsActivity.class.getSimpleName();
    private SystemWebView webView;
    private CordovaWebView cordovaWebView;
    private TextView titleView;
    /**
     * Set from the extras in onCreate, with "" when the key is missing, and sent as knowleage_id.
     */
    private String knowledgeId = "";

    /**
     * 设置标题文字
     */
    private void setTitleText(String text) {
        if (toolbarTitle != null)
            toolbarTitle.setText(text);
    }

    /**
     * 返回或退出
     */
    private void goBackOrExit() {
        //如果提供了Webview，同时可以返回上一界面，则返回上一界面，否则退出当前Activity
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            ActivityManager.getInstance().finishActivity(this);
        }
    }

    private void loadHelpDetails() {
        // params is a shared inherited map, so it is cleared before the single id is added.
        params.clear();
        params.put("knowleage_id", knowledgeId);
        Request request = new Request(Urls.getHelpDetails(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<HelpDetailsResult>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(HelpDetailsResult result) {
                try {
                    // The question may contain markup, so it is rendered through Html.fromHtml.
                    titleView.setText(Html.fromHtml(result.getQuestion()));
                    String answer = result.getAnswer();

                    // loadDataWithBaseURL takes the answer as plain content, neither URL-encoded
                    // nor base64.
                    webView.loadDataWithBaseURL(null, answer, "text/html", "UTF-8", null);
                } catch (Exception e) {
                    logger.error(logTag, logger.formatCrash(Urls.getHelpDetails() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(HelpDetailsResult.class));
        request.execute(this);
    }

    @Override
    protected void initViews() {
        setTitleText(getString(R.string.str_help_details_title));
    }

    @Override
    protected void onClickView(View view) {

    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回事件
            goBackOrExit();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.txt_help_details_title);
        webView = (SystemWebView) findViewById(R.id.cordova_webview);
    }

    @Override
    protected void onBackClick() {
        goBackOrExit();
    }

    private ConfigXmlParser configParser;
    private SystemWebViewEngine webViewEngine;

    /**
     * webView must already be assigned by initData, because the engine wraps it. The plugin
     * entries and preferences come from the Cordova config that ConfigXmlParser reads for this
     * activity.
     */
    public void initCordova() {
        configParser = new ConfigXmlParser();
        configParser.parse(this);

        webViewEngine = new SystemWebViewEngine(webView);
        cordovaWebView = new CordovaWebViewImpl(webViewEngine);
        cordovaWebView.init(new CordovaInterfaceImpl(this), configParser.getPluginEntries(), configParser.getPreferences());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            knowledgeId = Functions.getMyApplication().getBundleString(extras, "BundleKey_knowleageIdName", "");//帮助ID

            setContentView(R.layout.layout_help_details);
            // Binds titleView and webView, which initCordova and the detail callback both use.
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
            initCordova();
            // 设置Cordova WebView设置参数
            Functions.setWebViewSetting(this, webViewEngine, webView, "", true, false, false, false, false, 12, true, true, false, false, new MyWebViewClient.WebViewClientCallbackInterface() {
                @Override
                public ZLoadingView getLoadingView() {
                    return HelpDetailsActivity.this.getLoadingView();
                }

                @Override
                public void onTitleChanged(String title) {
                    logger.debug(logTag, "setTitle ::: " + title);
                }

                @Override
                public void onRetry(String url) {
                    logger.debug(logTag, "loadUrl ::: " + url);
                    Functions.loadUrlWithHeaders(webView, url);
                }
            });//设置WebView

            // Sent last, so the web view is fully set up before the answer is loaded into it.
            loadHelpDetails();
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onCreate", e));
        }
    }

    @Override
    protected void onDestroy() {
        // The Cordova view is torn down before the base class finishes destroying the activity.
        Functions.destroyWebView(getWindow(), cordovaWebView);
        super.onDestroy();
    }
}
