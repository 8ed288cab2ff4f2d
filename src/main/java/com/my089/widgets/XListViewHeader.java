/*
 * The pull-to-refresh header: a wrapper around an inflated container whose height can be adjusted,
 * with a three-state display made of hint text and a rotating arrow. XListView sets the container
 * height as the user drags and switches the state between normal, ready and refreshing. setState
 * returns early when asked for the current state, so repeated calls during a drag do not restart
 * the animation.
 */
package com.my089.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;

public class XListViewHeader extends LinearLayout {
	
	/** Normal Header */
	public final static int STATE_NORMAL = 0;
	/** Release To Refresh header */
	public final static int STATE_READY = 1;
	/** Refreshing  */
	public final static int STATE_REFRESHING = 2;

	// 容器布局
	private LinearLayout container;
	// 刷新图标
	private ImageView arrowView;
	// 且换状态的提示View
	private TextView hintView;
	// 刷新动画
	private Animation rotateAnimation;
	
	/**
	 * 当前滚动的状态
	 */
	private int state = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context){
		// The container starts at zero height, so the header is hidden until setVisiableHeight
		// grows it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_xlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
		
		arrowView = (ImageView) findViewById(R.id.imgView_xlistview_header_arrow);
		hintView = (TextView) findViewById(R.id.txt_xlistview_header_hint);
		// Two full turns around the arrow's centre every 1200 ms, restarting from zero and
		// repeating until the animation is cleared.
		rotateAnimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	/**
	 * 获取容器高度
	 * @return
	 */
	public int getVisiableHeight() {
		// Returns the height from the last layout pass, so a value just given to setVisiableHeight
		// shows here only after the next layout.
		return container.getHeight();
	}

	/** 
	 * 设置容器状态
	 * @param state
	 */
	public void setState(int state) {
		if (state == this.state) {
			return;
		}
		
		// The arrow is made visible in both branches; only refreshing starts the spin here, and
		// the switch below may start it again.
		if (state == STATE_REFRESHING) {	
			arrowView.setVisibility(View.VISIBLE);
			arrowView.startAnimation(rotateAnimation);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
		}
		
		switch(state){
		case STATE_NORMAL:
			// Going from ready back to normal restarts the rotation, while leaving refreshing
			// stops it.
			if (this.state == STATE_READY) {
				arrowView.startAnimation(rotateAnimation);
			}
			if (this.state == STATE_REFRESHING) {
				arrowView.clearAnimation();
			}
			hintView.setText(R.string.str_xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateAnimation);
				hintView.setText(R.string.str_xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintView.setText(R.string.str_xlistview_header_hint_loading);
			break;
		default:
			//do nothing
			break;
		}
		
		// Stored last, because the branches above compare the new state with the previous one.
		this.state = state;
	}
	
	/**
	 * 配置容器高度
	 * @param height
	 */
	public void setVisiableHeight(int height) {
		// Negative heights, as from an upward drag or a scroller step, are clamped to 0.
		if (height < 0)
			height = 0;
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}


}
