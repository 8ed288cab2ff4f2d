/*
 * Pairs a list of InvestmanageBiddingInfo entries with a page count held as a string.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class InvestmanageBiddingResult implements Serializable{

	/**
	 * The count starts as "0" rather than null, so a result whose setter never ran still reports a
	 * zero count; the list has no such default and stays null.
	 */
	private String page_count = "0";
	private ArrayList<InvestmanageBiddingInfo> INVEST_GetBidding;
	public ArrayList<InvestmanageBiddingInfo> getINVEST_GetBidding() {
		return INVEST_GetBidding;
	}
	public String getPage_count() {
		return page_count;
	}
	public void setINVEST_GetBidding(ArrayList<InvestmanageBiddingInfo> iNVEST_GetBidding) {
		INVEST_GetBidding = iNVEST_GetBidding;
	}
	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}


}
