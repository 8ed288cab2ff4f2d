/*
 * Bundles a reply-record response: the thread detail as a BBSForumDetailEntity, a Message and
 * Result pair, a list of BBSReplyEntity replies and a page count. It is a separate shape from
 * BBSReplyRecordResult, which uses other detail and element types.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回复记录
 */
public class BBsReplayRecordEntity implements Serializable{
	
	private BBSForumDetailEntity BBS_ForumDetail;
	private String Message;
	private String Result;
	private ArrayList<BBSReplyEntity> BBS_REPLY;
	/**
	 * Starts as "0", so an unset page count reads as zero, not null.
	 */
	private String page_count = "0";
	
	public BBSForumDetailEntity getBBS_ForumDetail() {
		return BBS_ForumDetail;
	}

	public void setBBS_ForumDetail(BBSForumDetailEntity bBS_ForumDetail) {
		BBS_ForumDetail = bBS_ForumDetail;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public ArrayList<BBSReplyEntity> getBBS_REPLY() {
		return BBS_REPLY;
	}

	public void setBBS_REPLY(ArrayList<BBSReplyEntity> bBS_REPLY) {
		BBS_REPLY = bBS_REPLY;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

}
