/*
 * Carries one forum subject row as plain fields with getters and setters, serializable and without
 * logic. IsEssence and level are ints that read 0 when never set. Counts such as ReadCount and
 * replyCount are Strings that stay null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BBSBestEntity implements Serializable {
	
	/**
	 * Field names keep their mixed capitalisation while the accessors do not follow it exactly,
	 * e.g. getCreateDate for CreateDate and getcTitle for cTitle. Renaming a field therefore does
	 * not rename its accessor.
	 */
	private String CreateDate;
	private String ForumSubjectID;
	private int IsEssence;
	private String Title;
	private String UserName;
	private String ReadCount;
	private int level;
	private String UserID;
	private String replyCount;
	private String cTitle;
	
	
	public String getCreateDate() {
		return CreateDate;
	}
	public String getForumSubjectID() {
		return ForumSubjectID;
	}
	public int getIsEssence() {
		return IsEssence;
	}
	public int getLevel() {
		return level;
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
	public String getUserID() {
		return UserID;
	}
	public String getUserName() {
		return UserName;
	}
	public String getcTitle() {
		return cTitle;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setForumSubjectID(String forumSubjectID) {
		ForumSubjectID = forumSubjectID;
	}
	public void setIsEssence(int isEssence) {
		IsEssence = isEssence;
	}
	public void setLevel(int level) {
		this.level = level;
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
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setcTitle(String cTitle) {
		this.cTitle = cTitle;
	}

}
