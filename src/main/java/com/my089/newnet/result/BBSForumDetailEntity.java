/*
 * Holds the detail of one forum post as a plain serializable bean. EggsCount, FlowersCount and
 * IsEssence are ints that read 0 when never set, while the text fields, including head_image and
 * WebUrl, read null.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BBSForumDetailEntity implements Serializable {
	
	private String Content;
	private String CreateDate;
	private String head_image;
	/**
	 * These counts are ints here but Strings in BBSReplyRecordFloorhostInfo and BBSPraiseResult,
	 * so copying between those classes needs parsing one way and formatting the other.
	 */
	private int EggsCount;
	private int FlowersCount;
	private int IsEssence;
	private String MID;
	private String Title;
	private String UserName;
	private String WebUrl;
	
	public String getContent() {
		return Content;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public int getEggsCount() {
		return EggsCount;
	}
	public int getFlowersCount() {
		return FlowersCount;
	}
	public String getHead_image() {
		return head_image;
	}
	public int getIsEssence() {
		return IsEssence;
	}
	public String getMID() {
		return MID;
	}
	public String getTitle() {
		return Title;
	}
	public String getUserName() {
		return UserName;
	}
	public String getWebUrl() {
		return WebUrl;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setEggsCount(int eggsCount) {
		EggsCount = eggsCount;
	}
	public void setFlowersCount(int flowersCount) {
		FlowersCount = flowersCount;
	}
	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}
	public void setIsEssence(int isEssence) {
		IsEssence = isEssence;
	}
	public void setMID(String mID) {
		MID = mID;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setWebUrl(String webUrl) {
		WebUrl = webUrl;
	}
	
}
