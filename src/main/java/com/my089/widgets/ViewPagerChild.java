/*
 * A ViewPager that reports each touch phase to one optional listener and turns a short horizontal
 * press into a tap callback. Both onInterceptTouchEvent and onTouchEvent store the x position of a
 * down event in downX, and the up branch compares against it. On down and move it asks its parent
 * not to intercept, so an enclosing scrolling container leaves the gesture to the pager. Every
 * event still reaches the ViewPager superclass, so paging works as before.
 */
package com.my089.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.my089.utils.Logger;

public class ViewPagerChild extends ViewPager {
	
	private final String tag = ViewPagerChild.class.getSimpleName();
	
	private float downX;
	private final int swipeThreshold = 100;
	
	public interface ViewPagerOnTouchEventInterface{
		public void onTouchDown(MotionEvent event);
		public void onTouchUp(MotionEvent event);
		public void onTouchMove(MotionEvent event);
		public void onTap();
	}
	
	/**
	 * A single listener slot; while it is null, events are only logged and passed on to the pager.
	 */
	private ViewPagerOnTouchEventInterface touchListener = null;
	
	
	public ViewPagerChild(Context context) {
		super(context);
	}

	public ViewPagerChild(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction() is not masked, so multi-touch pointer events carry pointer-index bits and
		// fall to the default branch.
		int action = event.getAction();
		float x = event.getX();
		Logger.getInstance().d(tag, "onTouchEvent :: action= "+action);
		switch (action) {
			case MotionEvent.ACTION_DOWN:	// 0
					this.downX = x;
					this.getParent().requestDisallowInterceptTouchEvent(true); 
					if(touchListener != null) touchListener.onTouchDown(event);
					break;
			case MotionEvent.ACTION_UP:		// 1
			// Cancel reports onTouchUp but never onTap, because the tap check below requires
			// ACTION_UP.
			case MotionEvent.ACTION_CANCEL:		// 3
					   
					if(touchListener != null) touchListener.onTouchUp(event);
					
					// Under 100 px of horizontal travel on release counts as a tap, e.g. down at 40
					// and up at 120 is 80 px. The pager still handles the event itself afterwards.
					if(action == MotionEvent.ACTION_UP && Math.abs(x - this.downX) < swipeThreshold){
						if(touchListener != null) touchListener.onTap();
					}
					break;
			case MotionEvent.ACTION_MOVE:		// 2
					this.getParent().requestDisallowInterceptTouchEvent(true); 
					if(touchListener != null) touchListener.onTouchMove(event);
					break;

		default:
			break;
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
		
				// Also recorded here because when a child consumes the down event, onTouchEvent
				// never sees it, yet a later up can still reach onTouchEvent once the pager
				// intercepts.
				this.downX = x;
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	

	public void setViewPagerOnTouchEventInterface(ViewPagerOnTouchEventInterface touchListener){
		this.touchListener = touchListener;
	}
	
}
