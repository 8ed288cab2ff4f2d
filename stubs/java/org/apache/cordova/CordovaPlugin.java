package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for Cordova's CordovaPlugin (the served Cordova builds are AndroidX-based): the base of
 * the app's plugins. cordova and webView are set when CordovaWebViewImpl creates the plugin,
 * before the subclass's field initialisers run.
 */
public class CordovaPlugin {

    public CordovaWebView webView;
    public CordovaInterface cordova;

    public CordovaPlugin() {
        CordovaWebViewImpl owner = CordovaWebViewImpl.creating;
        if (owner != null) {
            webView = owner;
            cordova = owner.cordova;
        }
    }

    /** Runs action for the page; false when the plugin has no such action. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
