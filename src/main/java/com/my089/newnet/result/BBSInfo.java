/*
 * Holds one forum topic summary of nine String fields with plain accessors, each null until set.
 * It carries the same summary fields as BBSEntity but lacks MID and Content. The two classes are
 * not interchangeable, so code filling one from the other has to copy field by field.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BBSInfo implements Serializable {
	
	private String Category_name;
	private String CreateDate;
	private String ForumSubjectID;
	private String Head_Img;
	private String LastRevertDate;
	/**
	 * ReadCount and replyCount are text, not numbers, so a caller doing arithmetic must parse them
	 * and handle null.
	 */
	private String ReadCount;
	private String replyCount;
	private String Title;
	private String UserName;
	
	public String getCategory_name() {
		return Category_name;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public String getForumSubjectID() {
		return ForumSubjectID;
	}
	public String getHead_Img() {
		return Head_Img;
	}
	public String getLastRevertDate() {
		return LastRevertDate;
	}
	public String getReadCount() {
		return ReadCount;
	}
	public String getReplyCount() {
		return replyCount;
	}
	public String getTitle() {
		return Title;
	}
	public String getUserName() {
		return UserName;
	}
	public void setCategory_name(String category_name) {
		Category_name = category_name;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setForumSubjectID(String forumSubjectID) {
		ForumSubjectID = forumSubjectID;
	}
	public void setHead_Img(String head_Img) {
		Head_Img = head_Img;
	}
	public void setLastRevertDate(String lastRevertDate) {
		LastRevertDate = lastRevertDate;
	}
	public void setReadCount(String readCount) {
		ReadCount = readCount;
	}
	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
}
