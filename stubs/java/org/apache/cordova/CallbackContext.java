package org.apache.cordova;

import org.json.JSONObject;

/**
 * Stand-in for Cordova's CallbackContext (the served Cordova builds are AndroidX-based): sends one
 * plugin answer to the page's success or fail callback of that cordova.exec call; later answers
 * are dropped.
 */
public class CallbackContext {

    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success() {
        send(true, "null");
    }

    public void success(String message) {
        send(true, JSONObject.quote(message));
    }

    public void success(int message) {
        send(true, Integer.toString(message));
    }

    public void error(String message) {
        send(false, JSONObject.quote(message));
    }

    public void error(int message) {
        send(false, Integer.toString(message));
    }

    private void send(boolean success, String message) {
        if (finished) {
            return;
        }
        finished = true;
        final String script = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + "," + message + ")";
        webView.getView().post(new Runnable() {
            @Override
            public void run() {
                webView.getEngine().evaluateJavascript(script);
            }
        });
    }
}
