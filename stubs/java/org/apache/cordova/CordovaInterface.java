package org.apache.cordova;

import android.app.Activity;

/**
 * Stand-in for Cordova's CordovaInterface at its Activity-based API (the served Cordova builds
 * are AndroidX-based): what plugins reach of the hosting screen.
 */
public interface CordovaInterface {
    Activity getActivity();
}
