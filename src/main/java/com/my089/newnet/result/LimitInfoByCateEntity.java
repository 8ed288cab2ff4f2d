/*
 * Holds a limit summary for one category, with amounts and rates as text, the category number as
 * an int and a nested list of LimitInfoByCateLimitsEntity records. The getters hand back stored
 * values unchanged, so any relation between the amount fields is whatever the source supplied and
 * is neither computed nor checked here.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class LimitInfoByCateEntity implements Serializable{
	private String amount;
	/**
	 * The nested list is null until setBORROW_Listlimit runs, and the getter returns that same
	 * list object, so changes made through it show up here.
	 */
	private ArrayList<LimitInfoByCateLimitsEntity> BORROW_Listlimit;
	private String canuse_amount;
	private String category_name;
	private String enabled_amount;
	private String limitId;
	/**
	 * Unlike the String category fields in the invest row classes, this is an int and defaults to
	 * 0 when never set.
	 */
	private int limit_category;
	
	private String max_limit_rate;
	private String tip;
	private String totaluse_amount;
	public String getAmount() {
		return amount;
	}
	
	public ArrayList<LimitInfoByCateLimitsEntity> getBORROW_Listlimit() {
		return BORROW_Listlimit;
	}

	public String getCanuse_amount() {
		return canuse_amount;
	}
	public String getCategory_name() {
		return category_name;
	}
	public String getEnabled_amount() {
		return enabled_amount;
	}
	public String getLimitId() {
		return limitId;
	}
	public int getLimit_category() {
		return limit_category;
	}
	public String getMax_limit_rate() {
		return max_limit_rate;
	}
	public String getTip() {
		return tip;
	}
	public String getTotaluse_amount() {
		return totaluse_amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setBORROW_Listlimit(
			ArrayList<LimitInfoByCateLimitsEntity> bORROW_Listlimit) {
		BORROW_Listlimit = bORROW_Listlimit;
	}
	public void setCanuse_amount(String canuse_amount) {
		this.canuse_amount = canuse_amount;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public void setEnabled_amount(String enabled_amount) {
		this.enabled_amount = enabled_amount;
	}
	public void setLimitId(String limitId) {
		this.limitId = limitId;
	}
	public void setLimit_category(int limit_category) {
		this.limit_category = limit_category;
	}
	
	public void setMax_limit_rate(String max_limit_rate) {
		this.max_limit_rate = max_limit_rate;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public void setTotaluse_amount(String totaluse_amount) {
		this.totaluse_amount = totaluse_amount;
	}
	
}
