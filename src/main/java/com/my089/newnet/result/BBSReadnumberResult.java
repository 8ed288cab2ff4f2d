/*
 * Carries a single ReadCount value as a String, null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BBSReadnumberResult implements Serializable {
	
	private String ReadCount;

	public String getReadCount() {
		return ReadCount;
	}

	public void setReadCount(String readCount) {
		ReadCount = readCount;
	}

}
