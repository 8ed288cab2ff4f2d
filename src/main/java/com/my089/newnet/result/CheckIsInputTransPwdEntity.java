/*
 * Holds one is_inputtranspwd flag as a String rather than a boolean, so callers must compare text.
 * It is null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class CheckIsInputTransPwdEntity implements Serializable
{
	private String is_inputtranspwd;

	public String getIs_inputtranspwd()
	{
		return is_inputtranspwd;
	}

	public void setIs_inputtranspwd(String is_inputtranspwd)
	{
		this.is_inputtranspwd = is_inputtranspwd;
	}
	
}
