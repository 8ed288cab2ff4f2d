/*
 * Holds ten string values for one item, keyed by subject_id: a title, plan date, sequence, amount
 * and accrual figures, category values and a term. Setters store input as given, and getters
 * return it, or null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class InvestmanaeWaitInfo implements Serializable{

	private String subject_id;
	private String title;
	private String plan_date;
	private String sequence;
	private String pay_amount;
	/**
	 * pay_accrual and pay_accrual_app are separate fields with separate accessors; nothing here
	 * derives one from the other, so each must be set on its own.
	 */
	private String pay_accrual;
	private String pay_accrual_app;
	private String allocate_category;
	private String limit_category;
	private String term;
	/**
	 * Dates, amounts and term are Strings, so sorting or comparing them compares text unless
	 * callers parse first. For example, "9".compareTo("10") is positive, so "9" orders after "10".
	 */
	public String getAllocate_category() {
		return allocate_category;
	}
	public String getLimit_category() {
		return limit_category;
	}
	public String getPay_accrual() {
		return pay_accrual;
	}
	public String getPay_accrual_app() {
		return pay_accrual_app;
	}
	public String getPay_amount() {
		return pay_amount;
	}
	public String getPlan_date() {
		return plan_date;
	}
	public String getSequence() {
		return sequence;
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
	public void setAllocate_category(String allocate_category) {
		this.allocate_category = allocate_category;
	}
	public void setLimit_category(String limit_category) {
		this.limit_category = limit_category;
	}
	public void setPay_accrual(String pay_accrual) {
		this.pay_accrual = pay_accrual;
	}
	public void setPay_accrual_app(String pay_accrual_app) {
		this.pay_accrual_app = pay_accrual_app;
	}
	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}
	public void setPlan_date(String plan_date) {
		this.plan_date = plan_date;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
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

}
