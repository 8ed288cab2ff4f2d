package com.xw.repo;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Stand-in for XEditText (not served by any registry): an EditText that gives its text trimmed
 * and reports text changes to one OnXTextChangeListener. The listener keeps the names the code
 * overrides: a/b for before/on text changed, and a(Editable) or afterTextChanged(Editable) after
 * the change (each listener implements one of the two, both are called).
 */
public class XEditText extends AppCompatEditText {

    private OnXTextChangeListener xTextChangeListener;

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (xTextChangeListener != null) {
                    xTextChangeListener.a(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (xTextChangeListener != null) {
                    xTextChangeListener.b(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (xTextChangeListener != null) {
                    xTextChangeListener.a(s);
                    xTextChangeListener.afterTextChanged(s);
                }
            }
        });
    }

    /** The text without leading and trailing white space. */
    public String getTrimmedString() {
        return getText() == null ? "" : getText().toString().trim();
    }

    public void setOnXTextChangeListener(OnXTextChangeListener listener) {
        xTextChangeListener = listener;
    }

    public interface OnXTextChangeListener {
        /** Before the text changes (TextWatcher.beforeTextChanged). */
        void a(CharSequence s, int start, int count, int after);

        /** While the text changes (TextWatcher.onTextChanged). */
        void b(CharSequence s, int start, int before, int count);

        default void a(Editable s) {
        }

        default void afterTextChanged(Editable s) {
        }
    }
}
