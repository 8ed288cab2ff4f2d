/*
 * Describes one community search hit: identifiers, title, category and circle, display flags,
 * author and creation date, latest reply author and date, and read and reply counts. Each property
 * is a String copied in and out by plain accessors with no validation.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 搜索社区结果列表Item
 */
public class BBSSearchResultEntity implements Serializable{
	
	/**
	 * No serialVersionUID is declared, so adding, removing or renaming any of these fields changes
	 * the computed one, and instances serialized before the change can no longer be deserialized.
	 */
	private String MID;
	private String fid;
	private String Title;
	private String Category;
	private String circle;
	/**
	 * isEssence, isHighLight and isTop are strings, not booleans, so each flag is tested by
	 * comparing its text and is null until set.
	 */
	private String isEssence;
	
	private String isHighLight;
	private String isTop;
	private String CreateDate;
	private String UserName;
	
	private String LastRevertDate2;
	private String LastRevertUserName2;
	/**
	 * ReadCount and RevertCount hold counts as text, so any arithmetic or comparison needs a
	 * parse, and a null value has to be handled before parsing.
	 */
	private String ReadCount;
	private String RevertCount;
	
	public String getLastRevertDate2() {
		return LastRevertDate2;
	}

	public void setLastRevertDate2(String lastRevertDate2) {
		LastRevertDate2 = lastRevertDate2;
	}

	public String getLastRevertUserName2() {
		return LastRevertUserName2;
	}

	public void setLastRevertUserName2(String lastRevertUserName2) {
		LastRevertUserName2 = lastRevertUserName2;
	}

	public String getReadCount() {
		return ReadCount;
	}

	public void setReadCount(String readCount) {
		ReadCount = readCount;
	}

	public String getRevertCount() {
		return RevertCount;
	}

	public void setRevertCount(String revertCount) {
		RevertCount = revertCount;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getMID() {
		return MID;
	}

	public void setMID(String mID) {
		MID = mID;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getCircle() {
		return circle;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public String getIsEssence() {
		return isEssence;
	}

	public void setIsEssence(String isEssence) {
		this.isEssence = isEssence;
	}

	public String getIsHighLight() {
		return isHighLight;
	}

	public void setIsHighLight(String isHighLight) {
		this.isHighLight = isHighLight;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
}
