/*
 * Carries one page of InvestmanageOverInfo rows together with the page count as text.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class InvestmanageOverResult implements Serializable {
	private ArrayList<InvestmanageOverInfo> INVEST_GetSettled;
	/**
	 * Defaults to "0", so an unfilled result reports zero pages while getINVEST_GetSettled still
	 * returns null.
	 */
	private String page_count = "0";

	public ArrayList<InvestmanageOverInfo> getINVEST_GetSettled() {
		return INVEST_GetSettled;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setINVEST_GetSettled(
			ArrayList<InvestmanageOverInfo> iNVEST_GetSettled) {
		INVEST_GetSettled = iNVEST_GetSettled;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}
}
