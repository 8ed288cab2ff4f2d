/*
 * Wraps a single int DATA result that reads 0 until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BBSFocusEntity implements Serializable {
	
	private int DATA;

	public int getDATA() {
		return DATA;
	}

	public void setDATA(int dATA) {
		DATA = dATA;
	}

}
