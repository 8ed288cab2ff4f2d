/*
 * Callback that a tip dialog runs when its confirm or cancel button is tapped.
 */
package com.my089.widgets.dialog;

public  interface ITipsDialog{
    void onClick();
}
