/*
 * Holds an ofmid and an Amt String, both null until set. ChongzhiPayToSignedGetCaptchaEntity is
 * made of the same two fields.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class ChongzhiPayToSignedEntity implements Serializable
{
	private String ofmid;
	private String Amt;
	public String getAmt()
	{
		return Amt;
	}
	public String getOfmid()
	{
		return ofmid;
	}
	public void setAmt(String amt)
	{
		Amt = amt;
	}
	public void setOfmid(String ofmid)
	{
		this.ofmid = ofmid;
	}
	
}
