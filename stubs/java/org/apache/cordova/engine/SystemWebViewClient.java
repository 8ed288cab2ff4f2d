package org.apache.cordova.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for Cordova's SystemWebViewClient (the served Cordova builds are AndroidX-based): the
 * platform WebViewClient that, once a page has loaded, has the engine give it cordova.exec.
 * Subclasses override the other WebViewClient methods.
 */
public class SystemWebViewClient extends WebViewClient {

    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        parentEngine.onPageFinished();
    }
}
