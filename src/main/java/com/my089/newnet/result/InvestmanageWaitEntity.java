/*
 * Pairs a list of InvestmanaeWaitInfo items with a page count held as text.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class InvestmanageWaitEntity implements Serializable{
	private ArrayList<InvestmanaeWaitInfo> GatheringList;
	/**
	 * The count starts as "0" while the list starts as null, so a caller should check the list
	 * before iterating over it.
	 */
	private String page_count = "0";

	
	public ArrayList<InvestmanaeWaitInfo> getGatheringList() {
		return GatheringList;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setGatheringList(ArrayList<InvestmanaeWaitInfo> gatheringList) {
		GatheringList = gatheringList;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

}
