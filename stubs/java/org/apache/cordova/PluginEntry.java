package org.apache.cordova;

/**
 * Stand-in for Cordova's PluginEntry (the served Cordova builds are AndroidX-based): a plugin's
 * service name, its class and whether it is created when the web view starts.
 */
public class PluginEntry {

    public final String service;
    public final String pluginClass;
    public final boolean onload;

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
