package org.apache.cordova.engine;

import android.webkit.WebChromeClient;

/**
 * Stand-in for Cordova's SystemWebChromeClient (the served Cordova builds are AndroidX-based):
 * the platform WebChromeClient; the plugin bridge needs nothing of it.
 */
public class SystemWebChromeClient extends WebChromeClient {

    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
    }
}
