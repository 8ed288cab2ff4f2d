package org.apache.cordova;

/**
 * Stand-in for Cordova's PluginEntry (the served Cordova builds are AndroidX-based): a plugin's
 * service name and its class.
 */
public class PluginEntry {

    public final String service;
    public final String pluginClass;

    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }
}
