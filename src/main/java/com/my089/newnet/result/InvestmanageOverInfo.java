/*
 * Holds one row of an investment list as text values behind plain getters and setters, with no
 * checks or conversion; InvestmanageOverResult keeps a list of these along with a page count.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class InvestmanageOverInfo implements Serializable {

	/**
	 * Every field is a String that starts as null, so numeric values such as amounts and rates
	 * must be parsed by the caller and may be absent.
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
	/**
	 * AppRe_Pri_Interest and Received_return begin with a capital, while rec_pri_interest is all
	 * lower case, unlike Rec_Pri_Interest in InvestmanageMakecollectionsInfo; each getter and
	 * setter name follows its field's spelling.
	 */
	private String AppRe_Pri_Interest;
	private String Received_return;
	private String rec_pri_interest;
	
	public String getAllocate_category() {
		return allocate_category;
	}
	public String getAmount() {
		return amount;
	}
	public String getAppRe_Pri_Interest() {
		return AppRe_Pri_Interest;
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
	public String getLimit_category() {
		return limit_category;
	}
	public String getRec_pri_interest() {
		return rec_pri_interest;
	}
	public String getReceived_return() {
		return Received_return;
	}
	public String getSubject_id() {
		return subject_id;
	}
	public String getTerm() {
		return term;
	}
	public String getTitle() {
		return title;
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
		// No this prefix is needed because the parameter name differs in case from the field.
		AppRe_Pri_Interest = appRe_Pri_Interest;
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
	public void setLimit_category(String limit_category) {
		this.limit_category = limit_category;
	}
	public void setRec_pri_interest(String rec_pri_interest) {
		this.rec_pri_interest = rec_pri_interest;
	}
	public void setReceived_return(String received_return) {
		Received_return = received_return;
	}
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setValid_amount(String valid_amount) {
		this.valid_amount = valid_amount;
	}
	
	
}
