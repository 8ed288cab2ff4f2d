/*
 * A horizontal row that its owner slides left by passing touch events to onRequireTouchEvent,
 * revealing a delete area up to deleteWidth wide. On release it snaps fully open or shut with a
 * Scroller animation. The class does not override onTouchEvent, so the owner must forward the
 * events itself. The OnSlideListener is told of scroll start, open, closed or tap, together with
 * the position set via setPositon. Each handled event is then passed to the MyOnTouchEvent
 * listener as well. Clearing isScrollEnable stops both dragging and the snap animation.
 */
package com.my089.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.my089.utils.Logger;

/**
 * 可左右滑动的侧滑删除控件
 * 
 */
public class SlideViewToDelete extends LinearLayout {
	private final static String TAG = "SlideViewToDelete";
	private Logger logger = Logger.getInstance();
	private Context context;
	private Scroller scroller;
	/**
	 * Given in dp until initView converts it to pixels; at a density of 2.0, 80 becomes 160.
	 */
	private int deleteWidth = 80;
	private OnSlideListener slideListener;
	private LinearLayout contentLayout;
	private MyOnTouchEvent touchListener;
	private int position;
	private int lastX = 0;
	private int lastY = 0;
	private int layoutId = 0;
	private int contentId = 0;
	private int buttonTextId = 0;
	public boolean isScrollEnable = true;//滑动开关(false是禁止左右方向滑动)

	public SlideViewToDelete(Context context, int layoutId, int contentId, int textId) {
		super(context);
		this.layoutId = layoutId;
		this.contentId = contentId;
		this.buttonTextId = textId;
		this.isScrollEnable = true;
		initView();
	}
	
	public SlideViewToDelete(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		this.isScrollEnable = true;
		initView();
	}

	private void initView() {
		context = getContext();
		scroller = new Scroller(context);
		// 添加滑动删除按钮
		setOrientation(0);
		// A view built from XML has no row layout: its children come from the XML itself.
		if (layoutId != 0) {
			View.inflate(context, layoutId, this);
		}

		contentLayout = ((LinearLayout) findViewById(contentId));
		// Converts the field in place, so initView must run only once per instance.
		this.deleteWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deleteWidth, getResources().getDisplayMetrics()));
	}

	/**
	 * 平滑展示滚动条区域
	 */
	private void smoothScrollTo(int newX, int newY) {
		// The animation lasts three ms per pixel, so closing from 160 to 0 takes 480 ms.
		int dx = newX - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While scrolling is disabled, a pending snap animation is not applied.
		if(isScrollEnable){
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				// The redraw triggers another computeScroll call, repeating until the Scroller
				// finishes.
				postInvalidate();
			}
		}
	}

	/**
	 * The down point is kept so that ACTION_UP can tell a tap from a drag.
	 */
	int downX = 0, downY = 0;
	boolean isClick = false;
	public void onRequireTouchEvent(MotionEvent paramMotionEvent) {
		int x = (int) paramMotionEvent.getX();
		int y = (int) paramMotionEvent.getY();
		int scrollX = getScrollX();
		// Returning here also skips the lastX/lastY update and the touch listener.
		if(!isScrollEnable)//禁止移动时，不处理移动事件
			return;
		
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = (int) paramMotionEvent.getX();
			downY = (int) paramMotionEvent.getY();
			isClick = false;
			// Stops a running snap so the finger takes over from the current offset.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			if (this.slideListener != null) {
				this.slideListener.onSlideStateChanged(this,
						OnSlideListener.SLIDE_STATUS_START_SCROLL, position);
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			// The delta is measured from the previous handled event, since lastX and lastY are
			// stored at the end of each one, including the down.
			int dx = x - lastX;
			int dy = y - lastY;
			// Mostly vertical moves are ignored: horizontal movement must be at least twice the
			// vertical, so dx 10 with dy 6 is dropped because 10 < 12.
			if (Math.abs(dx) < Math.abs(dy) * 2)// 不是左右滑动
				break;

			// Dragging left (negative dx) raises the scroll offset; it is clamped to the range 0
			// to deleteWidth.
			int newScrollX = scrollX - dx;
			if (dx != 0) {
				if (newScrollX < 0) {
					newScrollX = 0;
				} else if (newScrollX > deleteWidth) {
					newScrollX = deleteWidth;
				}
				scrollTo(newScrollX, 0);
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			int newScrollX = 0;
			// A release within 10 px of the down point on both axes counts as a tap.
			if (Math.abs(x - downX) < 10 && Math.abs(y - downY) < 10) {
				isClick = true;
			} else
				isClick = false;

			// Opens only past three quarters of the width: with deleteWidth 160, scrollX must be
			// above 120, otherwise the row closes.
			if (scrollX - deleteWidth * 0.75 > 0) {
				newScrollX = deleteWidth;
			}
			smoothScrollTo(newScrollX, 0);
			if (this.slideListener != null) {
				// A tap is reported as a click instead of an open or closed state, though the snap
				// still runs.
				if(isClick)
					this.slideListener.onSlideStateChanged(this, OnSlideListener.SLIDE_STATUS_CLICK, position);
				else
					this.slideListener.onSlideStateChanged(this, newScrollX == 0 ? OnSlideListener.SLIDE_STATUS_OFF
						: OnSlideListener.SLIDE_STATUS_ON, position);
			}
			break;
		}

		}

		lastX = x;
		lastY = y;
		// Called after this view's own handling; its return value is ignored.
		if(touchListener != null)
		{
			touchListener.handleTouch(paramMotionEvent);
		}
	}
	
	public void setButtonText(CharSequence txt){
		((TextView) findViewById(buttonTextId)).setText(txt);
	}

	public void setContentView(View v) {
		contentLayout.addView(v);
	}
	
	public void setMyOnTouchEvent(MyOnTouchEvent listener)
	{
		this.touchListener = listener;
	}

	public void setOnSlideListener(OnSlideListener paramOnSlideListener) {
		this.slideListener = paramOnSlideListener;
	}

	public void setPositon(int positon) {
		this.position = positon;
	}

	/**
	 * A row that is already closed is not animated.
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0, 0);
		}
	}
	
	public interface MyOnTouchEvent
	{
		public abstract boolean handleTouch(MotionEvent event);
	}
	
	/**
	 * The status codes arrive as the second callback argument, and the row's position as the
	 * third.
	 */
	public interface OnSlideListener
	{
		public static final int SLIDE_STATUS_OFF = 0;
		public static final int SLIDE_STATUS_ON = 2;
		public static final int SLIDE_STATUS_START_SCROLL = 1;
		public static final int SLIDE_STATUS_CLICK = 3;

		public abstract void onSlideStateChanged(View paramView, int paramInt1, int paramInt2);
	}
}
