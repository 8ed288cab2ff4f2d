/*
 * Wraps one page of community search hits, a list of BBSSearchResultEntity items, together with
 * the total page count.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索社区结果列表
 */
public class BBSSearchEntity implements Serializable{

	private ArrayList<BBSSearchResultEntity> BBS_SEARCH_LIST;
	/**
	 * The string "0" is the value until a setter replaces it, so a caller parsing it gets zero
	 * instead of a null.
	 */
	private String page_count = "0";
	
	public ArrayList<BBSSearchResultEntity> getBBS_SEARCH_LIST() {
		return BBS_SEARCH_LIST;
	}

	public void setBBS_SEARCH_LIST(ArrayList<BBSSearchResultEntity> bBS_SEARCH_LIST) {
		BBS_SEARCH_LIST = bBS_SEARCH_LIST;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

}
