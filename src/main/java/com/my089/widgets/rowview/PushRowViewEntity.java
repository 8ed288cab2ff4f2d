/*
 * Plain data for one PushRowView: label and prompt string ids, the action reported on toggles, and
 * the listener that receives it.
 */
package com.my089.widgets.rowview;

/**
 * 行视图对象
 */
public class PushRowViewEntity
{
	public PushRowViewAction action;
	public OnPushSwitchButtonChangeListener listener;
	public int textResId;
	/**
	 * Zero means no prompt. The three-argument constructor keeps it, so that row's prompt area is
	 * hidden.
	 */
	public int promptResId = 0;

	public PushRowViewEntity(int textResId, int promptResId, PushRowViewAction action, OnPushSwitchButtonChangeListener listener) {
		this.textResId = textResId;
		this.action = action;
		this.listener = listener;
		this.promptResId = promptResId;
	}

	public PushRowViewEntity(int textResId, PushRowViewAction action, OnPushSwitchButtonChangeListener listener) {
		this.textResId = textResId;
		this.action = action;
		this.listener = listener;
	}
}
