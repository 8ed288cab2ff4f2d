/*
 * Holds one page of the user's bank cards as a list of BankcardInfo with the total page count.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行卡列表
 */
public class BankcardsResult implements Serializable{

	private ArrayList<BankcardInfo> userbanklist;
	/**
	 * Defaults to "0", so an instance never given a count reports zero pages.
	 */
	private String page_count = "0";
	
	public ArrayList<BankcardInfo> getUserbanklist() {
		return userbanklist;
	}
	public void setUserbanklist(ArrayList<BankcardInfo> userbanklist) {
		this.userbanklist = userbanklist;
	}
	public String getPage_count() {
		return page_count;
	}
	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}
	
}
