/*
 * Holds five Strings for one payment step: a trade number, bank ID, amount, mobile number and card
 * number. amt is text, so any arithmetic or comparison on it needs parsing first, and every field
 * is null until its setter runs.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class ChongzhiPayToPellavioEntity implements Serializable
{
	private String tradeNo;
	private String bankID;
	private String amt;
	private String mobile;
	private String cardNo;
	public String getAmt()
	{
		return amt;
	}
	public String getBankID()
	{
		return bankID;
	}
	public String getCardNo()
	{
		return cardNo;
	}
	public String getMobile()
	{
		return mobile;
	}
	public String getTradeNo()
	{
		return tradeNo;
	}
	public void setAmt(String amt)
	{
		this.amt = amt;
	}
	public void setBankID(String bankID)
	{
		this.bankID = bankID;
	}
	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
	}
	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}
	public void setTradeNo(String tradeNo)
	{
		this.tradeNo = tradeNo;
	}
	
}
