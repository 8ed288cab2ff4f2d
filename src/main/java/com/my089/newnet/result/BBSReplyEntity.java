/*
 * Holds one reply with its floor, author, image and content as String fields that stay null until
 * set. Floor is text, so ordering replies by it needs numeric parsing, because string order puts
 * "10" before "9".
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BBSReplyEntity implements Serializable {
	
	private String CreateDate;
	private String Floor;
	private String head_image;
	private String RevertID;
	private String SubjectContent;
	private String UserName;

	
	public String getCreateDate() {
		return CreateDate;
	}
	public String getFloor() {
		return Floor;
	}
	public String getHead_image() {
		return head_image;
	}
	public String getRevertID() {
		return RevertID;
	}
	public String getSubjectContent() {
		return SubjectContent;
	}
	public String getUserName() {
		return UserName;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setFloor(String floor) {
		Floor = floor;
	}
	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}
	public void setRevertID(String revertID) {
		RevertID = revertID;
	}
	public void setSubjectContent(String subjectContent) {
		SubjectContent = subjectContent;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
}
