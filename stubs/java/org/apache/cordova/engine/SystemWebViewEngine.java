package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.view.View;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

/**
 * Stand-in for Cordova's SystemWebViewEngine (the served Cordova builds are AndroidX-based): runs
 * a SystemWebView for a CordovaWebView. init enables JavaScript and adds the plugin bridge as
 * _cordovaNative (the app sets the clients itself); after each page has loaded,
 * SystemWebViewClient has the page given cordova.exec and the "deviceready" event.
 */
public class SystemWebViewEngine implements CordovaWebViewEngine {

    /** cordova.exec and cordova.callbackFromNative, over _cordovaNative.exec(service, action, callbackId, argsJson). */
    private static final String BRIDGE_JS = "(function(){if(window.cordova&&window.cordova.callbackFromNative)return;"
            + "var callbacks={},next=0;window.cordova={"
            + "exec:function(success,fail,service,action,args){var id=service+(next++);"
            + "callbacks[id]={success:success,fail:fail};"
            + "_cordovaNative.exec(service,action,id,JSON.stringify(args||[]));},"
            + "callbackFromNative:function(id,ok,message){var c=callbacks[id];delete callbacks[id];"
            + "var f=c&&(ok?c.success:c.fail);if(f)f(message);}};"
            + "document.dispatchEvent(new Event('deviceready'));})();";

    protected final SystemWebView webView;
    private boolean bridged;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(CordovaWebView parentWebView, Object bridge) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, "_cordovaNative");
        bridged = true;
    }

    void onPageFinished() {
        if (bridged) {
            evaluateJavascript(BRIDGE_JS);
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void evaluateJavascript(String script) {
        webView.evaluateJavascript(script, null);
    }

    @Override
    public void destroy() {
        webView.destroy();
    }
}
