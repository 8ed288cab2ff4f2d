/*
 * Response body of a crash upload; a saveOr of "0" makes both upload callbacks return without
 * doing anything further.
 */
package com.my089.app.crash;

import java.io.Serializable;

public class CrashResultBean implements Serializable{
	
	private String saveOr;
	public String getSaveOr() {
		return saveOr;
	}

	public void setSaveOr(String saveOr) {
		this.saveOr = saveOr;
	}
}
