/*
 * Keeps the filter choices for a search screen: minimum and maximum term and amount, a category, a
 * payment way and a quota rate as Strings, plus one int checkbox id for each filter group. Every
 * String starts empty and every id starts at -1. clearSearchEntity puts all twelve fields back to
 * those same values, so a cleared object matches a new one.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 描述：债权转让搜索说明实体类
 */
public class ZhaiquanSearchEntity implements Serializable{
	private String min_term = "";// 期限最小值
	private String max_term = "";// 期限最大值
	private String limite_cate = "";// 借款类型
	/**
	 * Both amount bounds are text and are not compared here, so a minimum above the maximum is
	 * stored as given.
	 */
	private String min_amt = "";// 债权金额最小值
	private String max_amt = "";// 债权金额最大值 
	private String payway = "";// 还款方式
	private String quotaRate = "";// 额度利率
	
	/**
	 * -1 is the starting value and the cleared value for every checkbox id, so callers can compare
	 * against -1 to tell that no box in that group has been set.
	 */
	private int termCheckBoxID = -1;
	private int limitCateCheckBoxID = -1;
	private int paywayCheckBoxID = -1;
	private int amtCheckBoxID = -1;
	private int quotaRateCheckBoxID = -1;
	
	/**
	 * Resets the fields in place rather than creating a new object, so every holder of this
	 * reference sees the cleared filters. A field added to the class must also be reset here, or
	 * its value will survive a clear.
	 */
	public void clearSearchEntity() {
		min_term = "";
		max_term = "";
		limite_cate = "";
		min_amt = "";
		max_amt = "";
		payway = "";
		quotaRate = "";
		
		termCheckBoxID = -1;
		limitCateCheckBoxID = -1;
		paywayCheckBoxID = -1;
		amtCheckBoxID = -1;
		quotaRateCheckBoxID = -1;
	}
	
	public int getAmtCheckBoxID() {
		return amtCheckBoxID;
	}
	public int getLimitCateCheckBoxID() {
		return limitCateCheckBoxID;
	}
	public String getLimite_cate() {
		return limite_cate;
	}
	public String getMax_amt() {
		return max_amt;
	}
	public String getMax_term() {
		return max_term;
	}
	public String getMin_amt() {
		return min_amt;
	}
	public String getMin_term() {
		return min_term;
	}
	public String getPayway() {
		return payway;
	}
	public int getPaywayCheckBoxID() {
		return paywayCheckBoxID;
	}
	public String getQuotaRate() {
		return quotaRate;
	}
	public int getQuotaRateCheckBoxID() {
		return quotaRateCheckBoxID;
	}
	public int getTermCheckBoxID() {
		return termCheckBoxID;
	}
	public void setAmtCheckBoxID(int amtCheckBoxID) {
		this.amtCheckBoxID = amtCheckBoxID;
	}
	public void setLimitCateCheckBoxID(int limitCateCheckBoxID) {
		this.limitCateCheckBoxID = limitCateCheckBoxID;
	}
	public void setLimite_cate(String limite_cate) {
		this.limite_cate = limite_cate;
	}
	public void setMax_amt(String max_amt) {
		this.max_amt = max_amt;
	}
	public void setMax_term(String max_term) {
		this.max_term = max_term;
	}
	public void setMin_amt(String min_amt) {
		this.min_amt = min_amt;
	}
	public void setMin_term(String min_term) {
		this.min_term = min_term;
	}
	public void setPayway(String payway) {
		this.payway = payway;
	}
	public void setPaywayCheckBoxID(int paywayCheckBoxID) {
		this.paywayCheckBoxID = paywayCheckBoxID;
	}
	public void setQuotaRate(String quotaRate) {
		this.quotaRate = quotaRate;
	}
	public void setQuotaRateCheckBoxID(int quotaRateCheckBoxID) {
		this.quotaRateCheckBoxID = quotaRateCheckBoxID;
	}
	public void setTermCheckBoxID(int termCheckBoxID) {
		this.termCheckBoxID = termCheckBoxID;
	}
}
