/*
 * Describes one bank card linked to a user, with every value, including the card number and the
 * limits, kept as a string; LLPayerBanksResult collects these into a list.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LLPayerBankInfo implements Serializable {
	
	private String ApproveResult; // 卡状态信息
	private String BankID; // 绑卡标识
	private String BankLogo; // 银行logo地址
	private String BankName; // 银行名称
	private String CardNo; // 银行卡号
	private String LLPBID; // 银行代码
	/**
	 * Both limits are text, so comparing either one with an amount needs parsing first, and a
	 * missing limit arrives as null rather than zero.
	 */
	private String LLPDayMaxAmt; // 单日限额
	private String LLPItemMaxAmt; // 单笔限额
	private String NoAgree; // 用户签约号
	public String getApproveResult() {
		return ApproveResult;
	}
	public String getBankID() {
		return BankID;
	}
	public String getBankLogo() {
		return BankLogo;
	}
	public String getBankName() {
		return BankName;
	}
	public String getCardNo() {
		return CardNo;
	}
	public String getLLPBID() {
		return LLPBID;
	}
	public String getLLPDayMaxAmt() {
		return LLPDayMaxAmt;
	}
	public String getLLPItemMaxAmt() {
		return LLPItemMaxAmt;
	}
	public String getNoAgree() {
		return NoAgree;
	}
	public void setApproveResult(String approveResult) {
		// The capitalized fields are assigned directly because each parameter name starts in lower
		// case and so does not shadow its field.
		ApproveResult = approveResult;
	}
	public void setBankID(String bankID) {
		BankID = bankID;
	}
	public void setBankLogo(String bankLogo) {
		BankLogo = bankLogo;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}
	public void setLLPBID(String lLPBID) {
		LLPBID = lLPBID;
	}
	public void setLLPDayMaxAmt(String lLPDayMaxAmt) {
		LLPDayMaxAmt = lLPDayMaxAmt;
	}
	public void setLLPItemMaxAmt(String lLPItemMaxAmt) {
		LLPItemMaxAmt = lLPItemMaxAmt;
	}
	public void setNoAgree(String noAgree) {
		NoAgree = noAgree;
	}
}
