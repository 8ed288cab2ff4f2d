/*
 * A one-shot pre-draw listener: on the first pre-draw pass it unregisters itself, reports the
 * view's measured width and height to callback, and returns true so drawing continues.
 */
package com.my089.utils;

import android.view.View;
import android.view.ViewTreeObserver;

final class MeasuredSizeListener implements ViewTreeObserver.OnPreDrawListener {
    View view;
    Functions.getWidgetWHInterface callback;

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (callback != null) {
            callback.onSizeMeasured(view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return true;
    }
};
