/*
 * Callback that reports a push row's switch toggle with its action.
 */
package com.my089.widgets.rowview;

/**
 * 开关状态变化回调
 */
public interface OnPushSwitchButtonChangeListener {
    void onSwitchChanged(PushRowViewAction action, boolean isSwitchOn);
}
