/*
 * Makes a ListView measure tall enough for all its rows by passing a very large AT_MOST height
 * limit.
 */
package com.my089.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomizeListView extends ListView {

    public CustomizeListView(Context context) {
        super(context, null);
    }

    public CustomizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because a MeasureSpec keeps the mode in its top two bits,
        // so the size must fit in the remaining 30.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
