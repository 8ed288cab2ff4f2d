package com.lanlato.verifypaysdk.view.component.utils;

import android.view.View;

/**
 * Stand-in for the payment SDK's IdiUtils (vendor code, absent from the tree), handed on to
 * View.generateViewId.
 */
public final class IdiUtils {

    private IdiUtils() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
