/*
 * Holds two Strings, a card number and a YBCID lookup value, each null until set. Nothing here
 * formats, masks or validates the card number.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class ChongzhiAddBankcardSuccessEntity implements Serializable
{
	private String CardNo;//卡号
	private String YBCID;//盈宝查看银行卡查询条件
	public String getCardNo()
	{
		return CardNo;
	}
	public String getYBCID()
	{
		return YBCID;
	}
	public void setCardNo(String cardNo)
	{
		CardNo = cardNo;
	}
	public void setYBCID(String ybcid)
	{
		YBCID = ybcid;
	}
}
