package org.apache.cordova;

/**
 * Stand-in for Cordova's CordovaPreferences (the served Cordova builds are AndroidX-based): the
 * &lt;preference&gt; values of config.xml; the app's config.xml has none and nothing reads them, so
 * it holds nothing.
 */
public class CordovaPreferences {
}
