/*
 * Holds thirteen string values for one bidding entry, including subject_id, title, rates, amounts,
 * state, date and category values. Each setter stores its argument as given, and each getter
 * returns it, or null if never set. Nothing is parsed or validated here.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class InvestmanageBiddingInfo implements Serializable{

	/**
	 * Bid_Schedule begins with a capital letter, unlike the other fields. Its accessors are
	 * getBid_Schedule and setBid_Schedule, and the setter can assign without this. because its
	 * parameter name differs in case.
	 */
	private String Bid_Schedule;
	private String valid_amount;
	private String username;
	private String subject_id;
	/**
	 * interest_rate and quotaRate are separate strings with their own accessors; nothing here
	 * links or combines them.
	 */
	private String interest_rate;
	private String title;
	private String bid_amount;
	private String subject_state;
	private String bidDate;
	private String limit_category;
	/**
	 * is_phone_only is a String rather than a boolean, so tests on it compare text and must handle
	 * null.
	 */
	private String is_phone_only;
	private String allocate_category;
	private String quotaRate;
	public String getAllocate_category() {
		return allocate_category;
	}
	public String getBidDate() {
		return bidDate;
	}
	public String getBid_Schedule() {
		return Bid_Schedule;
	}
	public String getBid_amount() {
		return bid_amount;
	}
	public String getInterest_rate() {
		return interest_rate;
	}
	public String getIs_phone_only() {
		return is_phone_only;
	}
	public String getLimit_category() {
		return limit_category;
	}
	public String getQuotaRate() {
		return quotaRate;
	}
	public String getSubject_id() {
		return subject_id;
	}
	public String getSubject_state() {
		return subject_state;
	}
	public String getTitle() {
		return title;
	}
	public String getUsername() {
		return username;
	}
	public String getValid_amount() {
		return valid_amount;
	}
	public void setAllocate_category(String allocate_category) {
		this.allocate_category = allocate_category;
	}
	public void setBidDate(String bidDate) {
		this.bidDate = bidDate;
	}
	public void setBid_Schedule(String bid_Schedule) {
		Bid_Schedule = bid_Schedule;
	}
	public void setBid_amount(String bid_amount) {
		this.bid_amount = bid_amount;
	}
	public void setInterest_rate(String interest_rate) {
		this.interest_rate = interest_rate;
	}
	public void setIs_phone_only(String is_phone_only) {
		this.is_phone_only = is_phone_only;
	}
	public void setLimit_category(String limit_category) {
		this.limit_category = limit_category;
	}
	public void setQuotaRate(String quotaRate) {
		this.quotaRate = quotaRate;
	}
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
	public void setSubject_state(String subject_state) {
		this.subject_state = subject_state;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setValid_amount(String valid_amount) {
		this.valid_amount = valid_amount;
	}

}
