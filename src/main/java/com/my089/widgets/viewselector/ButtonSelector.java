/*
 * Provides a button whose background is replaced by a rounded, state-based drawable that
 * SelectorUtils.applyStyle builds from its XML attributes.
 */
package com.my089.widgets.viewselector;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonSelector extends AppCompatButton {
    private String className = getClass().getSimpleName();

    /**
     * Created from code there is no AttributeSet, so no selector is applied and the default button
     * background stays.
     */
    public ButtonSelector(Context context) {
        super(context);
    }

    public ButtonSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySelector(context, attrs);
    }

    public ButtonSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applySelector(context, attrs);
    }

    private void applySelector(Context context, AttributeSet attrs) {
        SelectorUtils.applyStyle(context, attrs, this);
    }
}
