/*
 * Holds one row of an investment list as plain text values, each read and written through a
 * matching getter and setter with no checks or conversion. Every field starts as null until its
 * setter runs, so a reader must handle null for any value that was never filled.
 * InvestmanageMakecollectionsResult keeps a list of these objects together with a page count.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class InvestmanageMakecollectionsInfo  implements Serializable {
	/**
	 * Amounts, rates, dates and flags are all kept as strings, so a caller that needs a number or
	 * a date must parse the text itself and decide what to do with empty or malformed values.
	 */
	private String amount;
	private String funding;
	private String interest_rate;
	private String is_phone_only;
	private String subject_id;
	private String term;
	private String title;
	private String valid_amount;
	private String limit_category;
	private String allocate_category;
	private String username;
	/**
	 * The three fields that start with a capital letter keep that spelling, and their getters and
	 * setters follow it, so any code that finds properties by name must use the same case.
	 */
	private String AppRe_Pri_Interest;
	private String Await_Pri_Interest;
	private String Rec_Pri_Interest;
	private String subject_state;
	private String quotaRate;
	private String last_repay_date;
	
	
	public String getAllocate_category() {
		return allocate_category;
	}
	public String getAmount() {
		return amount;
	}
	public String getAppRe_Pri_Interest() {
		return AppRe_Pri_Interest;
	}
	public String getAwait_Pri_Interest() {
		return Await_Pri_Interest;
	}
	public String getFunding() {
		return funding;
	}
	public String getInterest_rate() {
		return interest_rate;
	}
	public String getIs_phone_only() {
		return is_phone_only;
	}
	public String getLast_repay_date() {
		return last_repay_date;
	}
	public String getLimit_category() {
		return limit_category;
	}
	public String getQuotaRate() {
		return quotaRate;
	}
	public String getRec_Pri_Interest() {
		return Rec_Pri_Interest;
	}
	public String getSubject_id() {
		return subject_id;
	}
	public String getSubject_state() {
		return subject_state;
	}
	public String getTerm() {
		return term;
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
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setAppRe_Pri_Interest(String appRe_Pri_Interest) {
		// No this prefix is needed because the parameter starts with a lower-case letter and so
		// does not hide the field.
		AppRe_Pri_Interest = appRe_Pri_Interest;
	}
	public void setAwait_Pri_Interest(String await_Pri_Interest) {
		Await_Pri_Interest = await_Pri_Interest;
	}
	public void setFunding(String funding) {
		this.funding = funding;
	}
	public void setInterest_rate(String interest_rate) {
		this.interest_rate = interest_rate;
	}
	public void setIs_phone_only(String is_phone_only) {
		this.is_phone_only = is_phone_only;
	}
	public void setLast_repay_date(String last_repay_date) {
		this.last_repay_date = last_repay_date;
	}
	public void setLimit_category(String limit_category) {
		this.limit_category = limit_category;
	}
	public void setQuotaRate(String quotaRate) {
		this.quotaRate = quotaRate;
	}
	public void setRec_Pri_Interest(String rec_Pri_Interest) {
		Rec_Pri_Interest = rec_Pri_Interest;
	}
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
	public void setSubject_state(String subject_state) {
		this.subject_state = subject_state;
	}
	public void setTerm(String term) {
		this.term = term;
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
