/*
 * Describes the vote attached to a forum thread: its voteid, the OptionCategory, the IsRename and
 * IsPublisResult flags, and a start and end date, all as strings. BBSReplyRecordResult holds one
 * of these in its vote field.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 投票信息Entity
 */
public class BBSVoteInfo implements Serializable{

	private String voteid;
	private String OptionCategory;
	private String IsRename;
	private String IsPublisResult;
	/**
	 * StartDate and EndDate are plain strings with no parsing here, so any ordering or range check
	 * on them depends on their text format.
	 */
	private String StartDate;
	private String EndDate;
	
	public String getVoteid() {
		return voteid;
	}
	public void setVoteid(String voteid) {
		this.voteid = voteid;
	}
	public String getOptionCategory() {
		return OptionCategory;
	}
	public void setOptionCategory(String optionCategory) {
		OptionCategory = optionCategory;
	}
	public String getIsRename() {
		return IsRename;
	}
	public void setIsRename(String isRename) {
		IsRename = isRename;
	}
	public String getIsPublisResult() {
		return IsPublisResult;
	}
	public void setIsPublisResult(String isPublisResult) {
		IsPublisResult = isPublisResult;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	
}
