package com.my089.newnet.result;

import java.io.Serializable;

/**
 * Answer to deleting one in-station message: the text to show, empty for the default one.
 */
public class LetterStationDeleteResult implements Serializable {
	private String errorMsg;

	public String getErrorMsg() {
		return errorMsg;
	}
}
