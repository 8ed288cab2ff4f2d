/*
 * Wraps a page of BBSCommunityInfo entries with a page count. The count is a String starting at
 * "0", while the entry list stays null until set, so a fresh result has a count but no list.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class BBSCommunityResult implements Serializable {
	
	private String page_count = "0";    //总页码
	private ArrayList<BBSCommunityInfo> bbs_qryFORUM_CIRCLElist;

	public ArrayList<BBSCommunityInfo> getBbs_qryFORUM_CIRCLElist() {
		return bbs_qryFORUM_CIRCLElist;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setBbs_qryFORUM_CIRCLElist(
			ArrayList<BBSCommunityInfo> bbs_qryFORUM_CIRCLElist) {
		this.bbs_qryFORUM_CIRCLElist = bbs_qryFORUM_CIRCLElist;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

}
