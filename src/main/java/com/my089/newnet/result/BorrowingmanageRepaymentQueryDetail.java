/*
 * Holds one row of a repayment's detail: its plan date, planned amount and amount paid back, all
 * as Strings, with no check that the amount paid matches the amount planned.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BorrowingmanageRepaymentQueryDetail implements Serializable{
	private String plan_date;
	private String plan_amount;
	private String payback_amount;
	
	public String getPlan_date() {
		return plan_date;
	}
	public void setPlan_date(String plan_date) {
		this.plan_date = plan_date;
	}
	public String getPlan_amount() {
		return plan_amount;
	}
	public void setPlan_amount(String plan_amount) {
		this.plan_amount = plan_amount;
	}
	public String getPayback_amount() {
		return payback_amount;
	}
	public void setPayback_amount(String payback_amount) {
		this.payback_amount = payback_amount;
	}
}
