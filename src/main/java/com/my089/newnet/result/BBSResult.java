/*
 * Holds one page of forum entries as a list of BBSBestEntity together with the total page count.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 论坛列表
 */
public class BBSResult implements Serializable{

	private ArrayList<BBSBestEntity> BBS_TIP_MSG;
	/**
	 * Defaults to "0", so an unset count reads as zero pages rather than null.
	 */
	private String page_count = "0";
	
	public ArrayList<BBSBestEntity> getBBS_TIP_MSG() {
		return BBS_TIP_MSG;
	}

	public void setBBS_TIP_MSG(ArrayList<BBSBestEntity> bBS_TIP_MSG) {
		BBS_TIP_MSG = bBS_TIP_MSG;
	}

	public String getPage_count() {
		return page_count;
	}
	
	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

}
