/*
 * Pairs a code key with a code url as two strings, stored and returned unchanged by the accessors;
 * each stays null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class GraphicsCaptchaResult implements Serializable {

	private String codekey;
	private String codeurl;

	public String getCodekey() {
		return codekey;
	}

	public String getCodeurl() {
		return codeurl;
	}

	public void setCodekey(String codekey) {
		this.codekey = codekey;
	}

	public void setCodeurl(String codeurl) {
		this.codeurl = codeurl;
	}

}
