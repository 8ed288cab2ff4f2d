/*
 * Holds one post's content, counts, author fields and several is-prefixed markers, as a
 * serializable bean with no logic. Every field is a String that stays null until set, except
 * replyFlag, a boolean that starts false.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BBSReplyRecordFloorhostInfo implements Serializable {
	
	private String Content;
	private String CreateDate;
	/**
	 * EggsCount and FlowersCount are Strings here, unlike the int counts in BBSForumDetailEntity.
	 * A value copied across must be parsed, and a null must be handled first.
	 */
	private String EggsCount;
	private String FlowersCount;
	private String FromClient;
	private String IsEssence;
	private String IsTop;
	private String MID;
	private String Title;
	private String UserName;
	/**
	 * These markers are Strings, not booleans, so callers compare text, and a missing marker reads
	 * null rather than "0" or false.
	 */
	private String isAttention;
	private String isCircleManager;
	private String isSupperAdmin;
	private String level;
	/**
	 * webUrl is lowercase here but WebUrl in BBSForumDetailEntity, yet both classes name the
	 * accessor getWebUrl.
	 */
	private String webUrl;
		
	private String gradeOrDown;
	private String head_image;
	private String UserID;
	
	/**
	 * The only primitive field: it reads false on a fresh instance and, unlike the others, has an
	 * is-style getter, isReplyFlag.
	 */
	private boolean replyFlag;
	
	public String getContent() {
		return Content;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public String getEggsCount() {
		return EggsCount;
	}
	public String getFlowersCount() {
		return FlowersCount;
	}
	public String getFromClient() {
		return FromClient;
	}
	public String getGradeOrDown() {
		return gradeOrDown;
	}
	public String getHead_image() {
		return head_image;
	}
	public String getIsAttention() {
		return isAttention;
	}
	public String getIsCircleManager() {
		return isCircleManager;
	}
	public String getIsEssence() {
		return IsEssence;
	}
	public String getIsSupperAdmin() {
		return isSupperAdmin;
	}
	public String getIsTop() {
		return IsTop;
	}
	public String getLevel() {
		return level;
	}
	public String getMID() {
		return MID;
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
	public String getWebUrl() {
		return webUrl;
	}
	public boolean isReplyFlag() {
		return replyFlag;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setEggsCount(String eggsCount) {
		EggsCount = eggsCount;
	}
	public void setFlowersCount(String flowersCount) {
		FlowersCount = flowersCount;
	}
	public void setFromClient(String fromClient) {
		FromClient = fromClient;
	}
	public void setGradeOrDown(String gradeOrDown) {
		this.gradeOrDown = gradeOrDown;
	}
	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public void setIsCircleManager(String isCircleManager) {
		this.isCircleManager = isCircleManager;
	}
	public void setIsEssence(String isEssence) {
		IsEssence = isEssence;
	}
	public void setIsSupperAdmin(String isSupperAdmin) {
		this.isSupperAdmin = isSupperAdmin;
	}
	public void setIsTop(String isTop) {
		IsTop = isTop;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setMID(String mID) {
		MID = mID;
	}
	public void setReplyFlag(boolean replyFlag) {
		this.replyFlag = replyFlag;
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
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

		
}
