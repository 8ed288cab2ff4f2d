/*
 * Holds one record of thirty-one text values as a plain serializable bean. Each private String
 * field has exactly one getter that returns it and one setter that overwrites it, and no method
 * reads or changes any other field. Nothing is computed, checked or defaulted, so amounts, rates
 * and dates stay as raw text for callers to parse. The getters and setters may be called in any
 * order.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * Because the class is Serializable and declares no serialVersionUID, the JVM derives the version
 * from the class structure. Adding, removing or retyping a field therefore makes instances
 * serialized under the old structure fail to deserialize.
 */
public class DisplaceCollectEntity implements Serializable{
	/**
	 * No field has an initializer, so a freshly constructed instance returns null from every
	 * getter. Callers that format these values must handle null as well as text that does not
	 * parse as a number.
	 */
	private String accoundAmount;
	private String addInterestRate;
	private String applyAmount;
	private String applyCorpus;
	private String bid;
	private String bidProgress;
	private String canCollectOr;
	private String commonProblem;
	private String description;
	private String dpRate;
	private String funding;
	private String interestRate;
	private String limitCategory;
	/**
	 * nextPayDate is a String rather than a date type, so no format is enforced here, and whatever
	 * text is set comes back unchanged.
	 */
	private String nextPayDate;
	private String perfectBidAmt;
	private String planEndRate;
	private String purchaseStatus;
	/**
	 * redPacketCount is also text, so a count such as "3" must be converted by the caller before
	 * any arithmetic. Non-numeric text would make Integer.parseInt throw NumberFormatException.
	 */
	private String redPacketCount;
	private String redPacketTip;
	private String remainBidTime;
	private String remaindCanBuyAmt;
	private String remainderTerm;
	private String repaymentTips;
	private String riskLevel;
	/**
	 * riskLevelPicUrl holds link text only. Nothing in this class loads or validates it.
	 */
	private String riskLevelPicUrl;
	private String riskLevelTips;
	private String tip;
	private String title;
	private String transferAssignUrl;
	private String transferType;
	private String transferUserName;
	/**
	 * Getters hand back the stored String reference directly. Since String is immutable, callers
	 * cannot alter the entity through the returned value.
	 */
	public String getAccoundAmount() {
		return accoundAmount;
	}
	public String getAddInterestRate() {
		return addInterestRate;
	}
	public String getApplyAmount() {
		return applyAmount;
	}
	public String getApplyCorpus() {
		return applyCorpus;
	}
	public String getBid() {
		return bid;
	}
	public String getBidProgress() {
		return bidProgress;
	}
	public String getCanCollectOr() {
		return canCollectOr;
	}
	public String getCommonProblem() {
		return commonProblem;
	}
	public String getDescription() {
		return description;
	}
	public String getDpRate() {
		return dpRate;
	}
	public String getFunding() {
		return funding;
	}
	public String getInterestRate() {
		return interestRate;
	}
	public String getLimitCategory() {
		return limitCategory;
	}
	public String getNextPayDate() {
		return nextPayDate;
	}
	public String getPerfectBidAmt() {
		return perfectBidAmt;
	}
	public String getPlanEndRate() {
		return planEndRate;
	}
	public String getPurchaseStatus() {
		return purchaseStatus;
	}
	public String getRedPacketCount() {
		return redPacketCount;
	}
	public String getRedPacketTip() {
		return redPacketTip;
	}
	public String getRemainBidTime() {
		return remainBidTime;
	}
	public String getRemaindCanBuyAmt() {
		return remaindCanBuyAmt;
	}
	public String getRemainderTerm() {
		return remainderTerm;
	}
	public String getRepaymentTips() {
		return repaymentTips;
	}
	public String getRiskLevel() {
		return riskLevel;
	}
	public String getRiskLevelPicUrl() {
		return riskLevelPicUrl;
	}
	public String getRiskLevelTips() {
		return riskLevelTips;
	}
	public String getTip() {
		return tip;
	}
	public String getTitle() {
		return title;
	}
	public String getTransferAssignUrl() {
		return transferAssignUrl;
	}
	public String getTransferType() {
		return transferType;
	}
	public String getTransferUserName() {
		return transferUserName;
	}
	/**
	 * Setters accept any value, including null, and replace the previous value without checks, so
	 * the last call wins.
	 */
	public void setAccoundAmount(String accoundAmount) {
		this.accoundAmount = accoundAmount;
	}
	public void setAddInterestRate(String addInterestRate) {
		this.addInterestRate = addInterestRate;
	}
	public void setApplyAmount(String applyAmount) {
		this.applyAmount = applyAmount;
	}
	public void setApplyCorpus(String applyCorpus) {
		this.applyCorpus = applyCorpus;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public void setBidProgress(String bidProgress) {
		this.bidProgress = bidProgress;
	}
	public void setCanCollectOr(String canCollectOr) {
		this.canCollectOr = canCollectOr;
	}
	public void setCommonProblem(String commonProblem) {
		this.commonProblem = commonProblem;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDpRate(String dpRate) {
		this.dpRate = dpRate;
	}
	public void setFunding(String funding) {
		this.funding = funding;
	}
	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}
	public void setLimitCategory(String limitCategory) {
		this.limitCategory = limitCategory;
	}
	public void setNextPayDate(String nextPayDate) {
		this.nextPayDate = nextPayDate;
	}
	public void setPerfectBidAmt(String perfectBidAmt) {
		this.perfectBidAmt = perfectBidAmt;
	}
	public void setPlanEndRate(String planEndRate) {
		this.planEndRate = planEndRate;
	}
	public void setPurchaseStatus(String purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}
	public void setRedPacketCount(String redPacketCount) {
		this.redPacketCount = redPacketCount;
	}
	public void setRedPacketTip(String redPacketTip) {
		this.redPacketTip = redPacketTip;
	}
	public void setRemainBidTime(String remainBidTime) {
		this.remainBidTime = remainBidTime;
	}
	public void setRemaindCanBuyAmt(String remaindCanBuyAmt) {
		this.remaindCanBuyAmt = remaindCanBuyAmt;
	}
	public void setRemainderTerm(String remainderTerm) {
		this.remainderTerm = remainderTerm;
	}
	public void setRepaymentTips(String repaymentTips) {
		this.repaymentTips = repaymentTips;
	}
	public void setRiskLevel(String riskLevel) {
		this.riskLevel = riskLevel;
	}
	public void setRiskLevelPicUrl(String riskLevelPicUrl) {
		this.riskLevelPicUrl = riskLevelPicUrl;
	}
	public void setRiskLevelTips(String riskLevelTips) {
		this.riskLevelTips = riskLevelTips;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTransferAssignUrl(String transferAssignUrl) {
		this.transferAssignUrl = transferAssignUrl;
	}
	/**
	 * transferType is free text, and no set of allowed values is enforced here. Any comparison
	 * against expected codes happens in the calling code.
	 */
	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}
	public void setTransferUserName(String transferUserName) {
		this.transferUserName = transferUserName;
	}
	
	
}
