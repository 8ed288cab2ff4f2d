/*
 * Holds one forum topic entry as String fields with plain accessors. Every field, including
 * ReadCount and replyCount, stays null until set, so numeric use needs a null check and parsing.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BBSEntity implements Serializable {
	
	private String CreateDate;
	private String ForumSubjectID;
	/**
	 * Head_Img uses an underscore and a capital I, while the detail and reply classes name their
	 * image field head_image. Code moving data between them has to map the names.
	 */
	private String Head_Img;
	private String LastRevertDate;
	private String MID;
	private String ReadCount;
	private String replyCount;
	private String Title;
	private String UserName;
	private String Category_name;
	/**
	 * Content sits alongside the summary fields here; BBSInfo has the same summary fields but
	 * neither MID nor Content.
	 */
	private String Content;
	
	
	public String getCategory_name() {
		return Category_name;
	}
	public String getContent() {
		return Content;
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
	public String getMID() {
		return MID;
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
	public void setContent(String content) {
		Content = content;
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
	public void setMID(String mID) {
		MID = mID;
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
