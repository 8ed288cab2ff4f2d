package org.apache.cordova;

import android.app.Activity;

/**
 * Stand-in for Cordova's CordovaInterfaceImpl at its Activity-based API (the served Cordova builds
 * are AndroidX-based).
 */
public class CordovaInterfaceImpl implements CordovaInterface {

    private final Activity activity;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
