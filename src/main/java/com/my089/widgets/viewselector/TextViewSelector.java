/*
 * Provides a text view whose background is replaced by a rounded, state-based drawable that
 * SelectorUtils.applyStyle builds from its XML attributes.
 */
package com.my089.widgets.viewselector;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewSelector extends AppCompatTextView {
    private String className = getClass().getSimpleName();

    /**
     * Created from code there is no AttributeSet, so no selector is applied and the default
     * background stays.
     */
    public TextViewSelector(Context context) {
        super(context);
    }

    public TextViewSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySelector(context, attrs);
    }

    public TextViewSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applySelector(context, attrs);
    }

    private void applySelector(Context context, AttributeSet attrs) {
        SelectorUtils.applyStyle(context, attrs, this);
    }

}
