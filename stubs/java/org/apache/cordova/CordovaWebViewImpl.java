package org.apache.cordova;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cordova's CordovaWebViewImpl (the served Cordova builds are AndroidX-based): holds
 * the plugins of config.xml and routes the page's cordova.exec(success, fail, service, action,
 * args) calls, on the main thread, to the service's plugin execute; the CallbackContext sends the
 * answer back to the page. A plugin is created on its first call, and gets cordova and webView
 * already in its constructor.
 */
public class CordovaWebViewImpl implements CordovaWebView {

    private static final String TAG = "CordovaWebViewImpl";

    /** The web view whose plugin is being constructed (read by CordovaPlugin's constructor). */
    static CordovaWebViewImpl creating;

    private final CordovaWebViewEngine engine;
    private final Map<String, PluginEntry> entries = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    CordovaInterface cordova;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        this.cordova = cordova;
        for (PluginEntry entry : pluginEntries) {
            entries.put(entry.service, entry);
        }
        engine.init(this, new Bridge());
    }

    private CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        PluginEntry entry = entries.get(service);
        if (plugin == null && entry != null) {
            creating = this;
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance();
                plugins.put(service, plugin);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.e(TAG, "plugin " + entry.pluginClass + " cannot be created", e);
            } finally {
                creating = null;
            }
        }
        return plugin;
    }

    private void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.error("Class not found: " + service);
            return;
        }
        try {
            if (!plugin.execute(action, new JSONArray(rawArgs), callbackContext)) {
                callbackContext.error("Invalid action: " + action);
            }
        } catch (JSONException e) {
            callbackContext.error("JSON error: " + e.getMessage());
        }
    }

    @Override
    public boolean canGoBack() {
        return engine.canGoBack();
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public android.view.View getView() {
        return engine.getView();
    }

    @Override
    public void handleDestroy() {
        plugins.clear();
        engine.destroy();
    }

    /** The object the page calls as _cordovaNative; calls arrive off the main thread. */
    public final class Bridge {
        @JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String args) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CordovaWebViewImpl.this.exec(service, action, callbackId, args);
                }
            });
        }
    }
}
