/*
 * A Scroller whose two startScroll overloads ignore any requested duration and scroll over the
 * value held in its duration field.
 */
package com.my089.widgets;

import android.content.Context;
import android.widget.Scroller;

public class ViewpagerFixedSpeedScroller extends Scroller {
	private int duration;

	protected ViewpagerFixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
    public void startScroll(int startX, int startY, int dx, int dy,
            		int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
     
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
 
}
