/*
 * Holds one record of twenty-eight text values as a serializable bean, with one getter and one
 * setter per field and no other behaviour. No field is derived from another. For example,
 * cancelSumAmount, sumAmount and sumTotalAmount are stored separately, so whoever fills the object
 * must keep related values consistent. Every field starts null and is never validated, and setters
 * may be called in any order.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class DisplaceListForSubjectTransferEntity implements Serializable{
	/**
	 * addInterestTransferOr, cancelTransferOr and reduceTransferFeeOr are Strings rather than
	 * booleans. Their meaning depends entirely on the text stored, and this class does not
	 * interpret them.
	 */
	private String addInterestTransferOr;
	private String assistAmt;
	private String balanceDays;
	private String bidTime;
	/**
	 * The cancel-prefixed fields sit alongside unprefixed counterparts, such as cancelTransAmount
	 * next to transAmount. Each is independent, and setting one never changes the other.
	 */
	private String cancelApplyInterest;
	private String cancelDpRate;
	private String cancelInterestRate;
	private String cancelSumAmount;
	private String cancelTransAmount;
	private String cancelTransferOr;
	private String dpRateTip;
	private String funding;
	private String holdDays;
	private String interestRate;
	private String planTime;
	private String reduceTransferFeeOr;
	private String subjectAmount;
	/**
	 * subjectId and transferId are kept as text, so identifiers with leading zeros or non-digit
	 * characters survive unchanged. Compare them with equals, not ==.
	 */
	private String subjectId;
	private String sumAmount;
	private String sumInterest;
	private String sumTotalAmount;
	/**
	 * term, holdDays and balanceDays are text, so any arithmetic on them needs parsing first and
	 * must handle null.
	 */
	private String term;
	private String tip;
	private String totalTransferAmt;
	private String totalTransferCorpus;
	private String transAmount;
	private String transferId;
	private String transferRate;
	/**
	 * Getters return the stored reference unchanged, and no default replaces a missing value.
	 */
	public String getAddInterestTransferOr() {
		return addInterestTransferOr;
	}
	public String getAssistAmt() {
		return assistAmt;
	}
	public String getBalanceDays() {
		return balanceDays;
	}
	public String getBidTime() {
		return bidTime;
	}
	public String getCancelApplyInterest() {
		return cancelApplyInterest;
	}
	public String getCancelDpRate() {
		return cancelDpRate;
	}
	public String getCancelInterestRate() {
		return cancelInterestRate;
	}
	public String getCancelSumAmount() {
		return cancelSumAmount;
	}
	public String getCancelTransAmount() {
		return cancelTransAmount;
	}
	public String getCancelTransferOr() {
		return cancelTransferOr;
	}
	public String getDpRateTip() {
		return dpRateTip;
	}
	public String getFunding() {
		return funding;
	}
	public String getHoldDays() {
		return holdDays;
	}
	public String getInterestRate() {
		return interestRate;
	}
	public String getPlanTime() {
		return planTime;
	}
	public String getReduceTransferFeeOr() {
		return reduceTransferFeeOr;
	}
	public String getSubjectAmount() {
		return subjectAmount;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public String getSumAmount() {
		return sumAmount;
	}
	public String getSumInterest() {
		return sumInterest;
	}
	public String getSumTotalAmount() {
		return sumTotalAmount;
	}
	public String getTerm() {
		return term;
	}
	public String getTip() {
		return tip;
	}
	public String getTotalTransferAmt() {
		return totalTransferAmt;
	}
	public String getTotalTransferCorpus() {
		return totalTransferCorpus;
	}
	public String getTransAmount() {
		return transAmount;
	}
	public String getTransferId() {
		return transferId;
	}
	public String getTransferRate() {
		return transferRate;
	}
	/**
	 * Setters overwrite without checks. Passing null returns a field to its initial unset state.
	 */
	public void setAddInterestTransferOr(String addInterestTransferOr) {
		this.addInterestTransferOr = addInterestTransferOr;
	}
	public void setAssistAmt(String assistAmt) {
		this.assistAmt = assistAmt;
	}
	public void setBalanceDays(String balanceDays) {
		this.balanceDays = balanceDays;
	}
	public void setBidTime(String bidTime) {
		this.bidTime = bidTime;
	}
	public void setCancelApplyInterest(String cancelApplyInterest) {
		this.cancelApplyInterest = cancelApplyInterest;
	}
	public void setCancelDpRate(String cancelDpRate) {
		this.cancelDpRate = cancelDpRate;
	}
	public void setCancelInterestRate(String cancelInterestRate) {
		this.cancelInterestRate = cancelInterestRate;
	}
	public void setCancelSumAmount(String cancelSumAmount) {
		this.cancelSumAmount = cancelSumAmount;
	}
	public void setCancelTransAmount(String cancelTransAmount) {
		this.cancelTransAmount = cancelTransAmount;
	}
	public void setCancelTransferOr(String cancelTransferOr) {
		this.cancelTransferOr = cancelTransferOr;
	}
	public void setDpRateTip(String dpRateTip) {
		this.dpRateTip = dpRateTip;
	}
	public void setFunding(String funding) {
		this.funding = funding;
	}
	public void setHoldDays(String holdDays) {
		this.holdDays = holdDays;
	}
	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}
	public void setPlanTime(String planTime) {
		this.planTime = planTime;
	}
	public void setReduceTransferFeeOr(String reduceTransferFeeOr) {
		this.reduceTransferFeeOr = reduceTransferFeeOr;
	}
	public void setSubjectAmount(String subjectAmount) {
		this.subjectAmount = subjectAmount;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public void setSumAmount(String sumAmount) {
		this.sumAmount = sumAmount;
	}
	public void setSumInterest(String sumInterest) {
		this.sumInterest = sumInterest;
	}
	public void setSumTotalAmount(String sumTotalAmount) {
		this.sumTotalAmount = sumTotalAmount;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public void setTotalTransferAmt(String totalTransferAmt) {
		this.totalTransferAmt = totalTransferAmt;
	}
	public void setTotalTransferCorpus(String totalTransferCorpus) {
		this.totalTransferCorpus = totalTransferCorpus;
	}
	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}
	public void setTransferId(String transferId) {
		this.transferId = transferId;
	}
	/**
	 * transferRate, like the other rates, is stored exactly as given: a value of "8.5" stays
	 * "8.5", with no rounding or percentage conversion.
	 */
	public void setTransferRate(String transferRate) {
		this.transferRate = transferRate;
	}
	
	
	
}
