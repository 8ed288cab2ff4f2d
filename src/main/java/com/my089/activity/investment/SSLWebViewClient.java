/*
 * Handles navigation, resource requests and certificate errors for the WebViews set up by
 * FenxianTestWebSetting. Each navigation, and each resource request on API 21 and later, is first
 * passed to MyWebViewClient.handleLogoutUrl. A navigation then either goes to a native or generic
 * screen, when the client was built to open links internally, or is reloaded in this view with
 * cookies synced and device headers attached. Certificate errors always cancel the load.
 */
package com.my089.activity.investment;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my089.R;
import com.my089.activity.web.MyWebViewClient;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class SSLWebViewClient extends WebViewClient {

    private final String tag = SSLWebViewClient.class.getSimpleName();

    private boolean openInternally;
    private boolean routeSpecialUrls;
    private Context context;
    private Logger logger = Logger.getInstance();
    private boolean useAltUserAgent = false;
    private boolean needSslContext = false;
    private SSLContext sslContext;

    public SSLWebViewClient(Context context, boolean isOpenInternally,
                            boolean routeSpecialUrls, boolean useAltUserAgent, boolean needSslContext) {
        // The flags are stored before the SSL context is created, so if createSslContext throws,
        // the exception is printed and the client keeps its flags with a null context.
        try {
            this.context = context;
            this.openInternally = isOpenInternally;
            this.routeSpecialUrls = routeSpecialUrls;
            this.useAltUserAgent = useAltUserAgent;
            this.needSslContext = needSslContext;
            this.sslContext = needSslContext ? MyWebViewClient.createSslContext(tag) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Cancelling refuses any page or resource with a certificate error instead of proceeding.
        handler.cancel();
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        String url = request.getUrl().toString();
        logger.warn(tag, "shouldInterceptRequest ::: url = " + url);

        // Runs for every resource request, not just top-level navigations; the response is still
        // left to default loading.
        MyWebViewClient.handleLogoutUrl(url);

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This older overload only logs; it does not check for the logout URL.
        logger.warn(tag, "shouldInterceptRequest ::: url = " + url);
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MyWebViewClient.handleLogoutUrl(url);

        // In internal mode the URL is handed to another screen, and returning true keeps this
        // WebView from loading it.
        if (openInternally) {
            if (!routeSpecialUrls || StringUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_dynamicUrlDataName", url);
                bundle.putString("BundleKey_dynamicUrlTtileDataName", context.getString(R.string.app_name));
                ActivitySkip.getInstance().skipActivity(context, DynamicUrlActivity.class, bundle);
            } else {

                String strTitle = "";
                if (TextUtils.isEmpty(view.getTitle())) {
                    strTitle = context.getString(R.string.app_name);
                } else {
                    strTitle = view.getTitle();
                }
                // With routing on, routeUrl picks the screen from the URL's pattern.
                FenxianTestWebSetting.routeUrl(context, url);
            }
            return true;
        }

        if (Functions.getInstance().isLoggedIn()) {
            // When logged in, cookies for the URL are synced first: the SSO token if
            // useAltUserAgent is set, otherwise the app cookies.
            Functions.syncCookie(context, url, useAltUserAgent ? Functions.getSsoToken(context) : Functions.getAppCookies(context), view);
        }
        // The extra headers identify the app and the device; FINGERPRINT is added only when the
        // build has one.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("FROM", "ANDROID_APP");
        extraHeaders.put("VERSION_NAME", "2.7.5");
        extraHeaders.put("BRAND", Build.BRAND);
        if (!TextUtils.isEmpty(Build.FINGERPRINT)) {
            extraHeaders.put("FINGERPRINT", Build.FINGERPRINT);
        }
        view.loadUrl(url, extraHeaders);

        // Returns true because the view has already reloaded the URL itself with the headers
        // above.
        return true;
    }

}
