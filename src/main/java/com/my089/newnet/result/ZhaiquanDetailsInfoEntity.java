/*
 * Holds the data for one item's detail page: its rates, amounts, terms, risk level, red packet
 * details, identifiers and several display tips. Nearly every value is a String passed through
 * unchanged. Three amounts also have Double companions, and the category is an Integer. Nothing in
 * the class links a companion to its String form, so a caller that sets one must set the other
 * itself. The class has only the default constructor, so every field starts null and is filled
 * through setters.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class ZhaiquanDetailsInfoEntity implements Serializable{
	private   String   rate;
	private   String   quotaRate;//额度利率
	private   String   loginUserName;
	private   String   trans_amt;
	private   String   user_amt;
	private   String    term;
	private   String   transferUserName;
	private   String   title;
	private   String   riskLevel;
	private   String   riskLevelTips;
	private   String   riskLevelPicUrl;
	private   String   payment_way;
	/**
	 * Has a Double companion, total_amt_int, that is set separately; the two can disagree if only
	 * one is updated.
	 */
	private   String   total_amt;//总投资额
	private   String   next_pay_day;
	/**
	 * Kept as text, so comparing it with an amount the user enters needs both to be parsed to
	 * numbers first.
	 */
	private   String   remaindCanBuyAmt;//可购买债权额度
	private   String   bid_id;
	private   String   transfer_id;
	private   String   new_term;
	private   String   bidProgress;
	/**
	 * Held as text even though it names a count, so arithmetic on it needs parsing, which fails on
	 * null or non-numeric values.
	 */
	private   String   redPacketCount;
	private   String   redPacketTip;
	private   String    perfectBidAmt;
	private   String    purchaseStatus;
	private   String    remainBidTime;
	/**
	 * A flag held as a String, so callers test its text and must handle null when it was never
	 * set.
	 */
	private   String 	is_show_rand;
	private   String 	dp_rate;
	private   String 	userId;
	private   String   addInterestRate;//加息额度
	private   String   repaymentTips;//还款说明
	private   String   transferAssignUrl;
	/**
	 * Stored alongside rate, dp_rate, quotaRate and addInterestRate with no code here combining
	 * them, so any total rate is worked out by the caller.
	 */
	private   String   end_rate;
	/**
	 * A boxed Double rather than a double, so it is null until set. For example, double d =
	 * info.getUser_amt_int(); throws a NullPointerException if the setter was never called.
	 */
	private   Double   user_amt_int;
	private   Double   total_amt_int;
	private   Double   trans_amt_int;
	/**
	 * An Integer rather than an int, so an unset category reads as null instead of 0, which lets
	 * callers tell a missing category from a zero one.
	 */
	private   Integer   subjectCategory;//标的类型
	/**
	 * Kept separate from bid_id and transfer_id; the class never checks that the three identifiers
	 * refer to the same item.
	 */
	private   String subjectID;// 借款ID
	public String getAddInterestRate() {
		return addInterestRate;
	}
	public String getBidProgress() {
		return bidProgress;
	}
	public String getBid_id() {
		return bid_id;
	}
	public String getDp_rate() {
		return dp_rate;
	}
	public String getEnd_rate() {
		return end_rate;
	}
	public String getIs_show_rand() {
		return is_show_rand;
	}
	public String getLoginUserName() {
		return loginUserName;
	}
	public String getNew_term() {
		return new_term;
	}
	public String getNext_pay_day() {
		return next_pay_day;
	}
	public String getPayment_way() {
		return payment_way;
	}
	public String getPerfectBidAmt() {
		return perfectBidAmt;
	}
	public String getPurchaseStatus() {
		return purchaseStatus;
	}
	public String getQuotaRate() {
		return quotaRate;
	}
	public String getRate() {
		return rate;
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
	public Integer getSubjectCategory() {
		return subjectCategory;
	}
	public String getSubjectID() {
		return subjectID;
	}
	public String getTerm() {
		return term;
	}
	public String getTitle() {
		return title;
	}
	public String getTotal_amt() {
		return total_amt;
	}
	public Double getTotal_amt_int() {
		return total_amt_int;
	}
	public String getTrans_amt() {
		return trans_amt;
	}
	public Double getTrans_amt_int() {
		return trans_amt_int;
	}
	public String getTransferAssignUrl() {
		return transferAssignUrl;
	}
	public String getTransferUserName() {
		return transferUserName;
	}
	public String getTransfer_id() {
		return transfer_id;
	}
	public String getUserId() {
		return userId;
	}
	public String getUser_amt() {
		return user_amt;
	}
	public Double getUser_amt_int() {
		// Returns the boxed value as stored, which may be null.
		return user_amt_int;
	}
	public void setAddInterestRate(String addInterestRate) {
		this.addInterestRate = addInterestRate;
	}
	public void setBidProgress(String bidProgress) {
		this.bidProgress = bidProgress;
	}
	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}
	public void setDp_rate(String dp_rate) {
		this.dp_rate = dp_rate;
	}
	public void setEnd_rate(String end_rate) {
		this.end_rate = end_rate;
	}
	public void setIs_show_rand(String is_show_rand) {
		this.is_show_rand = is_show_rand;
	}
	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}
	public void setNew_term(String new_term) {
		this.new_term = new_term;
	}
	public void setNext_pay_day(String next_pay_day) {
		this.next_pay_day = next_pay_day;
	}
	public void setPayment_way(String payment_way) {
		this.payment_way = payment_way;
	}
	public void setPerfectBidAmt(String perfectBidAmt) {
		this.perfectBidAmt = perfectBidAmt;
	}
	public void setPurchaseStatus(String purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}
	public void setQuotaRate(String quotaRate) {
		this.quotaRate = quotaRate;
	}
	public void setRate(String rate) {
		this.rate = rate;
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
	public void setSubjectCategory(Integer subjectCategory) {
		this.subjectCategory = subjectCategory;
	}
	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotal_amt(String total_amt) {
		this.total_amt = total_amt;
	}
	public void setTotal_amt_int(Double total_amt_int) {
		this.total_amt_int = total_amt_int;
	}
	public void setTrans_amt(String trans_amt) {
		this.trans_amt = trans_amt;
	}
	public void setTrans_amt_int(Double trans_amt_int) {
		this.trans_amt_int = trans_amt_int;
	}
	public void setTransferAssignUrl(String transferAssignUrl) {
		this.transferAssignUrl = transferAssignUrl;
	}
	public void setTransferUserName(String transferUserName) {
		this.transferUserName = transferUserName;
	}
	public void setTransfer_id(String transfer_id) {
		this.transfer_id = transfer_id;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUser_amt(String user_amt) {
		this.user_amt = user_amt;
	}
	public void setUser_amt_int(Double user_amt_int) {
		this.user_amt_int = user_amt_int;
	}
	
	
}
