/*
 * Describes one limit record within a category: an available amount, an id, and a start and an end
 * date, all as strings.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LimitInfoByCateLimitsEntity implements Serializable {
	private String canuse_amount;
	private String end_date;
	private String limit_id;
	/**
	 * The field is spelled stert_date, and its getter and setter follow that spelling.
	 */
	private String stert_date;
	
	
	public String getCanuse_amount() {
		return canuse_amount;
	}
	public String getEnd_date() {
		return end_date;
	}
	public String getLimit_id() {
		return limit_id;
	}
	public String getStert_date() {
		return stert_date;
	}
	public void setCanuse_amount(String canuse_amount) {
		this.canuse_amount = canuse_amount;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setLimit_id(String limit_id) {
		this.limit_id = limit_id;
	}
	public void setStert_date(String stert_date) {
		this.stert_date = stert_date;
	}
	
	
}
