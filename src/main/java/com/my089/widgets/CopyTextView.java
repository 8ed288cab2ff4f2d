/*
 * Adjusts selection handling for a text view. A real selection goes to the normal handling. When
 * either selection end is -1, Spannable text gets an empty selection at its start instead.
 */
package com.my089.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;

/**
 * 可复制文本的控件
 */
public class CopyTextView extends AppCompatTextView {

    public CopyTextView(Context context) {
        super(context);
    }

    public CopyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        if (selStart != -1 && selEnd != -1) {
            super.onSelectionChanged(selStart, selEnd);
            return;
        }
        // Non-Spannable text is left without any selection change.
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, 0, 0);
        }
    }

}
