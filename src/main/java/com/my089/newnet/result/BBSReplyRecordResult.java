/*
 * Groups one page of replies: the floor-host detail object, the ordinary reply list, a separate
 * top-reply list, optional vote information and a page count, all set and read through accessors.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区回复记录
 */
public class BBSReplyRecordResult implements Serializable {

	private BBSReplyRecordFloorhostInfo BBS_ForumDetail;
	/**
	 * Both lists use the element type BBSReplyRecordInfo; the setters keep the caller's list
	 * reference, so later edits to that list show through the getters.
	 */
	private ArrayList<BBSReplyRecordInfo> BBS_REPLY;
	private ArrayList<BBSReplyRecordInfo> BBS_TOPREPLY;
	/**
	 * Starts at "0", so a result whose count is never set reports zero pages instead of null.
	 */
	private String page_count = "0";
	
	private BBSVoteInfo BBS_VOTEINFO;//投票
	
	private boolean isRevert;
	
	public String getPage_count() {
		return page_count;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

	public BBSReplyRecordFloorhostInfo getBBS_ForumDetail() {
		return BBS_ForumDetail;
	}

	public void setBBS_ForumDetail(
			BBSReplyRecordFloorhostInfo bBS_ForumDetail) {
		BBS_ForumDetail = bBS_ForumDetail;
	}

	public ArrayList<BBSReplyRecordInfo> getBBS_REPLY() {
		return BBS_REPLY;
	}

	public void setBBS_REPLY(ArrayList<BBSReplyRecordInfo> bBS_REPLY) {
		BBS_REPLY = bBS_REPLY;
	}

	public ArrayList<BBSReplyRecordInfo> getBBS_TOPREPLY() {
		return BBS_TOPREPLY;
	}

	public void setBBS_TOPREPLY(ArrayList<BBSReplyRecordInfo> bBS_TOPREPLY) {
		BBS_TOPREPLY = bBS_TOPREPLY;
	}

	public BBSVoteInfo getBBS_VOTEINFO() {
		return BBS_VOTEINFO;
	}

	public void setBBS_VOTEINFO(BBSVoteInfo bBS_VOTEINFO) {
		BBS_VOTEINFO = bBS_VOTEINFO;
	}

	public boolean isRevert() {
		return isRevert;
	}

	public void setIsRevert(boolean is_revert) {
	}

}
