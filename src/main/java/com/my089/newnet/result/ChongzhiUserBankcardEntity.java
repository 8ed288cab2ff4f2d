/*
 * Describes one bank card entry in the recharge list of all cards, as text fields with direct
 * getters and setters, and ChongzhiUserBankcardsEntity holds a list of these. Compared with
 * ChongzhiUserAvailableBandcardEntity it has no card number, phone, approval result or agreement
 * number. It carries LLPBankCode where that class carries LLPBID and YBCID.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 充值-->所有银行卡的内层集合
 * */
public class ChongzhiUserBankcardEntity implements Serializable {

	/**
	 * Fields start null and each setter stores exactly what it is given, including null, with no
	 * validation or trimming.
	 */
	private String BankID;// 银行代号--易宝
	private String BankName;// 银行名称
	private String Cate;// 银行卡类别
	private String LLPBankCode;// 连连发送短信,提现，绑卡是用的bankCode --连连
	private String BEPBankCode;// 宝易付银行代号,宝易付发送短信使用的银行代号(与提现使用的银行代号不同) --宝易付
	private String BankLogo;// 银行LOGO
	/**
	 * Each limit pair (BEP, LLP, pellaVio, fuiouP) is kept as text, so a caller comparing an
	 * amount with, say, "50000" must parse it first, and an empty or null limit arrives unchanged.
	 */
	private String BEPItemMaxAmt;// 宝易付单笔限额
	private String BEPDayMaxAmt;// 宝易付单日限额
	private String LLPItemMaxAmt;// 连连支付单笔限额
	private String LLPDayMaxAmt;// 连连支付单日限额			
	private String pellaVioPDayMaxAmt;// 宝付快捷单日限额
	private String pellaVioPItemMaxAmt;// 宝付快捷单笔限额
	private String fuiouPDayMaxAmt; // 富友快捷单日限额
	private String fuiouPItemMaxAmt; // 富友快捷单笔限额

	/**
	 * Only calls Object's constructor; keeping it explicit preserves a no-arg constructor if
	 * another one is declared.
	 */
	public ChongzhiUserBankcardEntity() {
		super();
	}

	public String getBEPBankCode() {
		return BEPBankCode;
	}

	public String getBEPDayMaxAmt() {
		return BEPDayMaxAmt;
	}

	public String getBEPItemMaxAmt() {
		return BEPItemMaxAmt;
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

	public String getPellaVioPDayMaxAmt() {
		return pellaVioPDayMaxAmt;
	}

	public String getPellaVioPItemMaxAmt() {
		return pellaVioPItemMaxAmt;
	}

	public String getCate() {
		return Cate;
	}

	public String getFuiouPDayMaxAmt() {
		return fuiouPDayMaxAmt;
	}

	public String getFuiouPItemMaxAmt() {
		return fuiouPItemMaxAmt;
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

	/**
	 * These setters assign without this. because the parameter name differs in case, e.g.
	 * bEPBankCode versus BEPBankCode; making the two identical would turn the line into a
	 * self-assignment that leaves the field null.
	 */
	public void setBEPBankCode(String bEPBankCode) {
		BEPBankCode = bEPBankCode;
	}

	public void setBEPDayMaxAmt(String bEPDayMaxAmt) {
		BEPDayMaxAmt = bEPDayMaxAmt;
	}

	public void setBEPItemMaxAmt(String bEPItemMaxAmt) {
		BEPItemMaxAmt = bEPItemMaxAmt;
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

	public void setPellaVioPDayMaxAmt(String pellaVioPDayMaxAmt) {
		this.pellaVioPDayMaxAmt = pellaVioPDayMaxAmt;
	}

	public void setPellaVioPItemMaxAmt(String pellaVioPItemMaxAmt) {
		this.pellaVioPItemMaxAmt = pellaVioPItemMaxAmt;
	}

	public void setCate(String cate) {
		Cate = cate;
	}

	public void setFuiouPDayMaxAmt(String fuiouPDayMaxAmt) {
		this.fuiouPDayMaxAmt = fuiouPDayMaxAmt;
	}

	public void setFuiouPItemMaxAmt(String fuiouPItemMaxAmt) {
		this.fuiouPItemMaxAmt = fuiouPItemMaxAmt;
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
