/*
 * Describes one row in IntegralRecordEntity's list: trade_hb, use_hb, to_name, category and a
 * creation date, all kept as strings exactly as set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class IntegralRecordInfoEntity implements Serializable{

	/**
	 * trade_hb and use_hb are Strings, so any sum or comparison of them needs parsing and must
	 * allow for null or non-numeric text.
	 */
	private String trade_hb;
	private String createdate;
	private String to_name;
	private String use_hb;
	private String category;
	public String getCategory() {
		return category;
	}
	public String getCreatedate() {
		return createdate;
	}
	public String getTo_name() {
		return to_name;
	}
	public String getTrade_hb() {
		return trade_hb;
	}
	public String getUse_hb() {
		return use_hb;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}
	public void setTrade_hb(String trade_hb) {
		this.trade_hb = trade_hb;
	}
	public void setUse_hb(String use_hb) {
		this.use_hb = use_hb;
	}

}
