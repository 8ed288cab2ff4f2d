/*
 * Holds one reply as eleven string properties, covering the same reply data as BBSReplyRecordInfo
 * but without Floor or IsTop and with the level stored as LEVEL. Each accessor pair copies its
 * value in or out unchanged. BBSReplyRecordResult's top-reply list is typed with
 * BBSReplyRecordInfo, not with this class.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 回复的Entity（顶部/列表）
 */
public class BBS_TOPREPLY implements Serializable{
	
	private String CreateDate;
	private String FromClient;
	private String head_image;
	/**
	 * IsScreen is a string flag, not a boolean, and stays null until set, like every other field
	 * here.
	 */
	private String IsScreen;
	private String LEVEL;
	private String ReContent;
	private String RelatedUserName;
	private String RevertID;
	private String SubjectContent;
	private String UserID;
	private String UserName;
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getFromClient() {
		return FromClient;
	}
	public void setFromClient(String fromClient) {
		FromClient = fromClient;
	}
	public String getHead_image() {
		return head_image;
	}
	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}
	public String getIsScreen() {
		return IsScreen;
	}
	public void setIsScreen(String isScreen) {
		IsScreen = isScreen;
	}
	public String getLEVEL() {
		return LEVEL;
	}
	public void setLEVEL(String lEVEL) {
		LEVEL = lEVEL;
	}
	public String getReContent() {
		return ReContent;
	}
	public void setReContent(String reContent) {
		ReContent = reContent;
	}
	public String getRelatedUserName() {
		return RelatedUserName;
	}
	public void setRelatedUserName(String relatedUserName) {
		RelatedUserName = relatedUserName;
	}
	public String getRevertID() {
		return RevertID;
	}
	public void setRevertID(String revertID) {
		RevertID = revertID;
	}
	public String getSubjectContent() {
		return SubjectContent;
	}
	public void setSubjectContent(String subjectContent) {
		SubjectContent = subjectContent;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}

}
