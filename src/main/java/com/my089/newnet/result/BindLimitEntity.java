/*
 * Lists the limits that apply before an offline binding can be opened: four pairs, each a boolean
 * telling whether that limit applies and a string holding its value, for credit, net value, assets
 * and seconds-pay, plus the paidLoanOr flag.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 开通线下绑定的限制   BindLimit
 */
public class BindLimitEntity implements Serializable{
	/**
	 * The booleans default to false, so a field never set reads as no limit; their getters take
	 * the form isIsX, such as isIscreditlimit.
	 */
	private boolean iscreditlimit;//信誉分排名
	private String creditlimit;//信誉分积分
	private boolean isnetvalue;//账户净值
	private String netvalue;
	private boolean isassetslimit;//融资额度
	private String assetslimit;
	private boolean issecondspay;//是否有秒付限制
	private String secondspay;
	/**
	 * paidLoanOr is a string flag, not a boolean like the others, so it is null until set and is
	 * tested by its text.
	 */
	private String paidLoanOr;//标志位  是否有融资欠款
	
	
	public String getPaidLoanOr() {
		return paidLoanOr;
	}
	public void setPaidLoanOr(String paidLoanOr) {
		this.paidLoanOr = paidLoanOr;
	}
	public boolean isIscreditlimit() {
		return iscreditlimit;
	}
	public void setIscreditlimit(boolean iscreditlimit) {
		this.iscreditlimit = iscreditlimit;
	}
	public String getCreditlimit() {
		return creditlimit;
	}
	public void setCreditlimit(String creditlimit) {
		this.creditlimit = creditlimit;
	}
	public boolean isIsnetvalue() {
		return isnetvalue;
	}
	public void setIsnetvalue(boolean isnetvalue) {
		this.isnetvalue = isnetvalue;
	}
	public String getNetvalue() {
		return netvalue;
	}
	public void setNetvalue(String netvalue) {
		this.netvalue = netvalue;
	}
	public boolean isIsassetslimit() {
		return isassetslimit;
	}
	public void setIsassetslimit(boolean isassetslimit) {
		this.isassetslimit = isassetslimit;
	}
	public String getAssetslimit() {
		return assetslimit;
	}
	public void setAssetslimit(String assetslimit) {
		this.assetslimit = assetslimit;
	}
	public boolean isIssecondspay() {
		return issecondspay;
	}
	public void setIssecondspay(boolean issecondspay) {
		this.issecondspay = issecondspay;
	}
	public String getSecondspay() {
		return secondspay;
	}
	public void setSecondspay(String secondspay) {
		this.secondspay = secondspay;
	}

}
