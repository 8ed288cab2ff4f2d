/*
 * Receives the entered code when the submit button is pressed.
 */
package com.my089.widgets.SecurityCodeView;

public interface OnPasswordInputFinish {
	void onInputFinish(String psd);
}
