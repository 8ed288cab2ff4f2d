package org.apache.cordova;

import android.view.View;

import java.util.List;

/**
 * Stand-in for Cordova's CordovaWebView (the served Cordova builds are AndroidX-based).
 */
public interface CordovaWebView {

    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean canGoBack();

    CordovaWebViewEngine getEngine();

    View getView();

    void handleDestroy();
}
