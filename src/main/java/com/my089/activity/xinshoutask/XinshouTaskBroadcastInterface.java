package com.my089.activity.xinshoutask;

/**
 * The result dialogs call this whenever the user leaves them, through any of their buttons.
 */
public interface XinshouTaskBroadcastInterface {
	/***
	 * 任务完成后的回调
	 * @方法名: onTaskFinished
	 * @返回类型: void
	 */
	public void onTaskFinished();
}
