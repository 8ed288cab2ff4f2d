/*
 * Holds one reply record as plain string properties, each reached through a matching getter and
 * setter pair with no checks or conversion. BBSReplyRecordResult keeps lists of this type for both
 * its ordinary reply list and its top-reply list, so one shape serves both.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 回复记录列表Item
 */
public class BBSReplyRecordInfo implements Serializable{

	/**
	 * Every property is a String, including level, Floor and the IsTop and IsScreen flags, so a
	 * caller that compares or sorts by floor must parse the text first; any property never set
	 * stays null.
	 */
	private String head_image;
	private String level;
	private String UserName;
	private String CreateDate;
	private String FromClient;
	private String ReContent;
	private String RelatedUserName;
	private String RevertID;
	private String SubjectContent;
	private String UserID;
	private String Floor;
	
	/**
	 * IsTop and IsScreen sit apart from the other fields but behave the same way: the setter
	 * stores the argument as given and the getter returns it unchanged.
	 */
	private String IsTop;
	private String IsScreen;
	
	public String getHead_image() {
		return head_image;
	}
	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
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
	public String getFloor() {
		return Floor;
	}
	public void setFloor(String floor) {
		Floor = floor;
	}
	public String getIsTop() {
		return IsTop;
	}
	public void setIsTop(String isTop) {
		IsTop = isTop;
	}
	public String getIsScreen() {
		return IsScreen;
	}
	public void setIsScreen(String isScreen) {
		IsScreen = isScreen;
	}
}
