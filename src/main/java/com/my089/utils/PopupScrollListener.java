/*
 * A scroll listener that forwards each scroll change to delegate only while the field named by
 * targetField holds a non-null View on Functions.popupWindow; any reflection error is silently
 * ignored.
 */
package com.my089.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

final class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener
{

    ViewTreeObserver.OnScrollChangedListener delegate;
    Field targetField;

    @Override
    public void onScrollChanged() {
        try {
            View target = (View) targetField.get(Functions.popupWindow);
            if (target != null) {
               delegate.onScrollChanged();
            }
        } catch (Exception e) {

        }
    }

}
