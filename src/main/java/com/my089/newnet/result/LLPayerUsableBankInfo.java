/*
 * Describes one bank supported for payment, with its identifiers and its per-transaction and daily
 * limits, all kept as strings; LLPayerUsableBanksResult lists these.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LLPayerUsableBankInfo implements Serializable{
	private String BankID; // 支持的银行ID
	private String BankLogo; // 银行LOGO地址
	private String BankName; // 银行名称
	private String LLPBankCode; // 支持的银行代码
	/**
	 * The limits are text, so callers must parse them before any comparison and treat null as not
	 * provided.
	 */
	private String LLPDayMaxAmt; // 单日限额
	private String LLPItemMaxAmt; // 单笔限额
	

	public String getBankID() {
		return BankID;
	}
	public String getBankLogo() {
		return BankLogo;
	}
	public String getBankName() {
		return BankName;
	}
	public String getLLPBankCode() {
		return LLPBankCode;
	}
	public String getLLPDayMaxAmt() {
		return LLPDayMaxAmt;
	}
	public String getLLPItemMaxAmt() {
		return LLPItemMaxAmt;
	}
	public void setBankID(String bankID) {
		// Direct assignment works because the lower-case parameter names do not hide the
		// capitalized fields.
		BankID = bankID;
	}
	public void setBankLogo(String bankLogo) {
		BankLogo = bankLogo;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public void setLLPBankCode(String lLPBankCode) {
		LLPBankCode = lLPBankCode;
	}
	public void setLLPDayMaxAmt(String lLPDayMaxAmt) {
		LLPDayMaxAmt = lLPDayMaxAmt;
	}
	public void setLLPItemMaxAmt(String lLPItemMaxAmt) {
		LLPItemMaxAmt = lLPItemMaxAmt;
	}
	
}
