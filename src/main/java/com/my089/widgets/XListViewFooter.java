/*
 * Footer row of XListView built in code: a centred container holding a hidden progress spinner and
 * a hint text. setState switches between the idle hint, the release hint and the loading spinner
 * using XListViewHeader constants. The pull distance is kept as the container's bottom margin, and
 * hide and show collapse the container height to zero or restore it to wrap content.
 */
package com.my089.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XListView的底部：上拉时提示“查看更多”/“松开载入更多”，加载中显示进度圈。
 * 上拉的距离体现为内容的底部外边距（bottomMargin）。状态用 XListViewHeader 的 STATE_* 常量。
 */
public class XListViewFooter extends LinearLayout {

	// 容器布局
	private LinearLayout container;
	// 加载中的进度圈
	private ProgressBar progressBar;
	// 提示文字
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);
		// Converts 10dp padding to pixels. The same value sizes the spinner as a 30dp square.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		container.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		container.addView(progressBar, new LinearLayout.LayoutParams(padding * 3, padding * 3));
		hintView = new TextView(context);
		hintView.setText("查看更多");
		container.addView(hintView);
		// The container is added with LinearLayout.LayoutParams, which the margin and height
		// methods cast to, so those methods depend on init having run.
		addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置状态：XListViewHeader.STATE_NORMAL、STATE_READY、STATE_REFRESHING
	 */
	public void setState(int state) {
		// Any state other than REFRESHING and READY, including NORMAL, shows the idle hint.
		if (state == XListViewHeader.STATE_REFRESHING) {
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText("正在加载...");
		} else {
			progressBar.setVisibility(View.GONE);
			hintView.setText(state == XListViewHeader.STATE_READY ? "松开载入更多" : "查看更多");
		}
	}

	public int getBottomMargin() {
		return ((LinearLayout.LayoutParams) container.getLayoutParams()).bottomMargin;
	}

	/**
	 * 设置上拉的距离，负数按0处理
	 */
	public void setBottomMargin(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		// A negative pull such as -20 is stored as 0.
		lp.bottomMargin = Math.max(0, height);
		container.setLayoutParams(lp);
	}

	/**
	 * 隐藏底部（不再占高度）
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		// Height zero keeps the footer in the list but takes no space; the bottom margin is left
		// unchanged.
		lp.height = 0;
		container.setLayoutParams(lp);
	}

	/**
	 * 显示底部
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(lp);
	}
}
