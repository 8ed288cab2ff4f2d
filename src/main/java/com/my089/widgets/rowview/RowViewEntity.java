/*
 * Plain data for one RowView: icon and label resource ids, the action passed back on taps, and the
 * listener.
 */
package com.my089.widgets.rowview;

/**
 * 行视图Entitity
 */
public class RowViewEntity
{
	public RowViewAction action;
	public OnRowViewClickListener listener;
	/**
	 * The three-argument constructor leaves this at 0, which RowView reads as no left icon.
	 */
	public int iconResId = 0;
	public int labelResId;

	public RowViewEntity(int iconResId, int labelResId, RowViewAction action, OnRowViewClickListener listener) {
		this.iconResId = iconResId;
		this.labelResId = labelResId;
		this.action = action;
		this.listener = listener;
	}

	public RowViewEntity(int labelResId, RowViewAction action, OnRowViewClickListener listener) {
		this.labelResId = labelResId;
		this.action = action;
		this.listener = listener;
	}
}
