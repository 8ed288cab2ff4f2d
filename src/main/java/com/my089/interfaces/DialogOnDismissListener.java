package com.my089.interfaces;

/**
 * Told when a dialog closes, by dismiss() or by one of its buttons.
 */
public interface DialogOnDismissListener {
    void onDismiss();
}
