/*
 * Callback through which clickable rows report the action of the tapped row.
 */
package com.my089.widgets.rowview;

/**
 * 行视图点击回调
 */
public interface OnRowViewClickListener {
    void onRowViewClick(RowViewAction action);
}
