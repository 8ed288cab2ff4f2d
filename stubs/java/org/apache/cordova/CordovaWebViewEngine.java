package org.apache.cordova;

import android.view.View;

/**
 * Stand-in for Cordova's CordovaWebViewEngine (the served Cordova builds are AndroidX-based): the
 * web view under a CordovaWebView.
 */
public interface CordovaWebViewEngine {

    /** Makes bridge reachable from the page's JavaScript and injects cordova.exec into each page. */
    void init(CordovaWebView parentWebView, Object bridge);

    View getView();

    boolean canGoBack();

    /** Goes one page back; false when there is none. */
    boolean goBack();

    void evaluateJavascript(String script);

    void destroy();
}
