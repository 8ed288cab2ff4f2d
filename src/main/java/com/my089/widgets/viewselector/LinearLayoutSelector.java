/*
 * Provides a LinearLayout whose background is replaced by a rounded, state-based drawable that
 * SelectorUtils.applyStyle builds from its XML attributes.
 */
package com.my089.widgets.viewselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutSelector extends LinearLayout {
    private String className = getClass().getSimpleName();

    /**
     * Created from code there is no AttributeSet, so no selector is applied and the layout keeps
     * its default background.
     */
    public LinearLayoutSelector(Context context) {
        super(context);
    }

    public LinearLayoutSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySelector(context, attrs);
    }

    public LinearLayoutSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applySelector(context, attrs);
    }


    private void applySelector(Context context, AttributeSet attrs) {
        SelectorUtils.applyStyle(context, attrs, this);
    }

}
