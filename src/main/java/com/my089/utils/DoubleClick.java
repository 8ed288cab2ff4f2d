/*
 * Detects repeated taps on the same view within a short interval, using static state shared by
 * every caller.
 */
package com.my089.utils;

/**
 * Form表单，按钮多次点击触发多次提交，利用该类避免双击
 *
 */
public class DoubleClick {
	private static final String TAG = "DoubleClick";
	private static DoubleClick dc;
	private final int delay = 1000;
	
	/**
	 * The instance is created on first call and holds no state of its own; every check reads and
	 * writes the static fields.
	 */
	public static DoubleClick getInstance(){
		if(dc == null){
			dc = new DoubleClick();
		}
			
		return dc;
	}

	//上一次点击时间
	private static long lastClickTime;
	//上一次点击的View id
	private static int lastViewId = -1;
	//短时间按钮多次触发判断的间隔
	private static long interval = 500;
	public static boolean isFastDoubleClick(int buttonId,long interval) {
		long time = System.currentTimeMillis();
		long timeInterval = time - lastClickTime;
		boolean isDoubleClick;
		// A tap counts as a repeat only when it has the same id as the last call, follows an
		// earlier call, and comes within interval ms of it. The time is updated on every call, so
		// a burst keeps being caught: same-id taps at 0, 400 and 800 ms with a 500 ms interval
		// give false, true, true. A tap on another id in between resets the check.
		if (lastViewId == buttonId && 0 < lastClickTime && timeInterval < interval) {
			Logger.getInstance().verbose("isFastDoubleClick", "短时间内按钮多次触发");
			isDoubleClick = true;
		} else {
			isDoubleClick = false;
		}
		lastClickTime = time;
		lastViewId = buttonId;
		return isDoubleClick;

	}

	/**
	 * 默认时间间隔
	 */
	public static boolean isFastDoubleClickDefault(int buttonId) {
		// Uses the 500 ms default held in the static interval field.
		return isFastDoubleClick(buttonId, interval);

	}
	
	/**
	 * 默认时间间隔
	 */
	public boolean isFastDoubleClickView(int buttonId){
		return DoubleClick.isFastDoubleClickDefault(buttonId);
	}
}
