package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for Cordova's SystemWebView (the served Cordova builds are AndroidX-based): the
 * platform WebView, inflatable from layouts.
 */
public class SystemWebView extends WebView {

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
