/*
 * Wraps one page of InvestmanageMakecollectionsInfo rows together with the page count as text.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class InvestmanageMakecollectionsResult implements Serializable{
    private ArrayList<InvestmanageMakecollectionsInfo>  INVEST_GetReceiving;
    /**
     * Starts as "0" rather than null, so getPage_count returns that text when the setter never
     * runs, while the list getter returns null in that case.
     */
    private String page_count="0";
	public ArrayList<InvestmanageMakecollectionsInfo> getINVEST_GetReceiving() {
		return INVEST_GetReceiving;
	}
	public String getPage_count() {
		return page_count;
	}
	public void setINVEST_GetReceiving(
			ArrayList<InvestmanageMakecollectionsInfo> iNVEST_GetReceiving) {
		INVEST_GetReceiving = iNVEST_GetReceiving;
	}
	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}
    
    
}
