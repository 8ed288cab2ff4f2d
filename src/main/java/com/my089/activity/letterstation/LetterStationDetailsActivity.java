/*
 * Shows one station letter: onCreate reads a message id from the launching intent, wraps the
 * layout's system web view in a Cordova web view, then posts that id twice, once to fetch the
 * letter and once to mark it read. The fetched title, sender and date fill three text views and
 * the HTML body goes into the web view. The back key and the top-bar back button share one path
 * that steps back through web history before finishing the activity, and onDestroy tears the
 * Cordova view down.
 */
package com.my089.activity.letterstation;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.security.bindingphone.BindingPhoneActivity;
import com.my089.activity.web.MyWebViewClient;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.callback.StringCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.LetterStationDetailsResult;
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

public class LetterStationDetailsActivity extends BaseActivity {
    private final String logTag = LetterStationDetailsActivity.class.getSimpleName();
    /**
     * Sent as msg_id by both requests; onCreate assigns it from the intent extra before either
     * request is built.
     */
    private String msgId = "";
    private TextView titleView;
    private TextView addressorView;
    private TextView dateView;
    /**
     * initCordova and the settings call in onCreate both wrap this view, so it has to be looked up
     * before they run.
     */
    private SystemWebView webView;

    private CordovaWebView cordovaWebView;
    private SystemWebViewEngine webViewEngine;
    private ConfigXmlParser configParser;

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected void initViews() {
        setTitleText(this.getString(R.string.str_letterStation_details_title));
    }

    private void setTitleText(String strTitle) {
        if (baseTitleView != null) {
            baseTitleView.setText(strTitle);
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is routed to goBackOrExit and answers false; every other key answers true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrExit();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        titleView = (TextView) this.findViewById(R.id.txt_letterStation_details_msgTitle);
        addressorView = (TextView) this.findViewById(R.id.txt_letterStation_details_msgAddressor);
        dateView = (TextView) this.findViewById(R.id.txt_letterStation_details_msgDate);

        webView = (SystemWebView) findViewById(R.id.cordova_webview_letterStationDetails);
    }

    @Override
    protected void onBackClick() {
        goBackOrExit();
    }

    // Navigates back inside the web view if possible, otherwise closes the activity
    private void goBackOrExit() {
        // The null check lets this run even if the view was never found; with no history the
        // activity is finished through the same ActivityManager it registered with in onCreate.
        final boolean validWebView = (webView != null) && webView.canGoBack();
        if (validWebView) {
            webView.goBack();
        } else {
            ActivityManager.getInstance().finishActivity(this);
        }
    }

    /**
     * Loads plugin entries and preferences from the app's Cordova config, wraps webView in a
     * SystemWebViewEngine, and initialises a CordovaWebViewImpl over that engine.
     */
    public void initCordova() {
        configParser = new ConfigXmlParser();
        configParser.parse(this);
        webViewEngine = new SystemWebViewEngine(webView);
        cordovaWebView = new CordovaWebViewImpl(webViewEngine);
        cordovaWebView.init(new CordovaInterfaceImpl(this), configParser.getPluginEntries(), configParser.getPreferences());
    }

    private void loadLetterDetails() {
        // Cleared first so keys from an earlier request on the shared map are not sent again.
        params.clear();
        params.put("msg_id", msgId);
        Request request = new Request(Urls.getLetterStationDetails(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<LetterStationDetailsResult>() {
            @Override
            public void onSuccess(LetterStationDetailsResult result) {
                // Any exception while filling views is logged with the endpoint URL and dropped,
                // so fields after the failing one stay unfilled; the title is parsed as HTML while
                // sender and date are set as plain text.
                try {
                    titleView.setText(Html.fromHtml(result.getTitle()));
                    addressorView.setText(result.getDisplay_name());
                    dateView.setText(result.getSend_date());

                    final String content = result.getContent();
                    // The content is loaded as-is with an explicit UTF-8 encoding and no base URL.
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                } catch (Exception e) {
                    logger.error(logTag, logger.formatException(Urls.getLetterStationDetails() + " :: onSuccess", e));
                }
            }

            // Errors are ignored, leaving the views as the layout set them.
            @Override
            public void onError(AppException e) {
            }
        }.setReturnClass(LetterStationDetailsResult.class));
        request.execute(this);
    }

    /**
     * Posts the same msg_id to the read-status endpoint; success and failure are only logged.
     */
    private void markAsRead() {
        params.clear();
        params.put("msg_id", msgId);
        Request request = new Request(Urls.getLetterStationUpdateReadstatus(), Request.RequestMethod.POST, params);
        request.setCallBack(new StringCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                logger.debug(logTag, "Readstatus ::: onSuccess !!!!!!! result= " + result);
            }

            @Override
            public void onError(AppException e) {
                logger.debug(logTag, "Readstatus ::: onFailure !!!!!!!");
            }
        });
        request.execute(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is logged and swallowed, which can leave the screen partly
        // built.
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            // The id comes from the intent extra under this key, with "" as the fallback.
            this.msgId = Functions.getMyApplication().getBundleString(intent, "BundleKey_letterStationMsgIDName", "");
            setContentView(R.layout.layout_letterstation_details);

            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();

            // Must come before setWebViewSetting, which is passed webViewEngine, a field still
            // null until initCordova runs.
            initCordova();
            Functions.setWebViewSetting(this, webViewEngine, webView, "", true, true, true, true, true, 12, true, true, false, true, new MyWebViewClient.WebViewClientCallbackInterface() {
                @Override
                public ZLoadingView getLoadingView() {
                    return LetterStationDetailsActivity.this.getLoadingView();
                }

                @Override
                public void onTitleChanged(String title) {
                    logger.info(logTag, "setTitle ::: " + title);
                }

                @Override
                public void onRetry(final String url) {
                    // Reloads the failed URL through the helper that attaches request headers.
                    Functions.loadUrlWithHeaders(webView, url);
                }
            });

            // Both requests are started one after the other without waiting, so the read mark does
            // not depend on the details loading.
            loadLetterDetails();

            markAsRead();
        } catch (Exception e) {
            logger.error(logTag, logger.formatException("onCreate", e));
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the Cordova view is destroyed while the window is still
        // available.
        Functions.destroyWebView(getWindow(), cordovaWebView);
        super.onDestroy();
    }
}
