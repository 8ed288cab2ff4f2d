/*
 * Holds one bank card entry from the recharge list of cards available to the user, as plain text
 * values in a serializable bean that ChongzhiUserAvailableBandcardsEntity collects in its list.
 * Each field has one getter and one setter that read or write it directly with no checks. So every
 * field stays null until its setter runs, and any value, including null or empty text, is stored
 * as given.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 充值-->可用银行卡的内层集合
 * */
public class ChongzhiUserAvailableBandcardEntity implements Serializable {

	
	private String CardNo;//卡号
	private String BankName;//银行名称
	private String Cate;//银行卡类别
	private String BankID;//银行代号
	/**
	 * The BEP, LLP, pellaVio and fuiouP fields each carry one provider's code or per-item and
	 * per-day limits, so a card carries up to four limit pairs side by side and nothing in this
	 * class chooses among them.
	 */
	private String BEPBankCode;//宝易付银行代号
	private String LLPBID;//连连支付银行ID
	private String YBCID;//易宝支付银行ID
	private String Mobile;//银行预留手机号
	/**
	 * The value is raw text and is null until set, so a caller that tests it against "N" must
	 * handle null as well.
	 */
	private String ApproveResult;//审核意见 ApproveResult 为N表示未绑卡或审核失败，否则表示审核成功
	private String NoAgree;//协议号（宝易付）
	/**
	 * Limits are text, not numbers: a value such as "5000.00" must be parsed before any
	 * comparison, and "" or null reach the caller unchanged.
	 */
	private String BEPItemMaxAmt;//宝易付单笔限额   
	private String BEPDayMaxAmt;//宝易付单日限额
	private String LLPItemMaxAmt;//连连支付单笔限额
	private String LLPDayMaxAmt;//连连支付单日限额
	private String BankLogo;//银行LOGO
	private String pellaVioPDayMaxAmt;// 宝付快捷单日限额
	private String pellaVioPItemMaxAmt;// 宝付快捷单笔限额
	private String fuiouPDayMaxAmt; // 富友快捷单日限额
	private String fuiouPItemMaxAmt; // 富友快捷单笔限额
	
	/**
	 * Only calls Object's constructor; declaring it keeps a no-argument constructor available if
	 * another constructor is added, since Java drops the implicit one then.
	 */
	public ChongzhiUserAvailableBandcardEntity() {
		super();
	}
	public String getApproveResult() {
		return ApproveResult;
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
	public String getCardNo() {
		return CardNo;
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
	public String getLLPBID() {
		return LLPBID;
	}
	public String getLLPDayMaxAmt() {
		return LLPDayMaxAmt;
	}
	public String getLLPItemMaxAmt() {
		return LLPItemMaxAmt;
	}
	public String getMobile() {
		return Mobile;
	}
	public String getNoAgree() {
		return NoAgree;
	}
	public String getYBCID() {
		return YBCID;
	}
	/**
	 * Setters assign to the capitalized fields without this. because each parameter differs from
	 * its field in case, e.g. approveResult versus ApproveResult; giving both the exact same name
	 * would make the line a self-assignment that leaves the field null.
	 */
	public void setApproveResult(String approveResult) {
		ApproveResult = approveResult;
	}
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
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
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
	public void setLLPBID(String lLPBID) {
		LLPBID = lLPBID;
	}
	public void setLLPDayMaxAmt(String lLPDayMaxAmt) {
		LLPDayMaxAmt = lLPDayMaxAmt;
	}
	public void setLLPItemMaxAmt(String lLPItemMaxAmt) {
		LLPItemMaxAmt = lLPItemMaxAmt;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public void setNoAgree(String noAgree) {
		NoAgree = noAgree;
	}
	public void setYBCID(String yBCID) {
		YBCID = yBCID;
	}
	
	
}
