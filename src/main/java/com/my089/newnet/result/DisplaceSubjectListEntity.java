/*
 * Holds a list of nested DislpaceSubjectEntity beans, each with nine text fields, together with
 * one imgUrl string for the list as a whole. The outer members and all nested fields are only
 * stored and returned, never filtered, sorted or validated.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class DisplaceSubjectListEntity implements Serializable{
	/**
	 * This field has no initializer, so getDisplaceSubjectList returns null until the setter runs.
	 * Check for null before iterating.
	 */
	private ArrayList<DislpaceSubjectEntity> displaceSubjectList;
	private String imgUrl;

	/**
	 * The nested class is static and Serializable, so the list's items serialize together with the
	 * outer object and can be created without one.
	 */
	public static class DislpaceSubjectEntity implements Serializable{
		private String addInterestRate;
		private String addInterestRateImg;
		private String interestRate;
		private String quotaRate;
		private String riskLevelPicUrl;
		private String riskLevelTips;
		private String subjectId;
		private String term;
		private String title;
		public String getAddInterestRate() {
			return addInterestRate;
		}
		public String getAddInterestRateImg() {
			return addInterestRateImg;
		}
		public String getInterestRate() {
			return interestRate;
		}
		public String getQuotaRate() {
			return quotaRate;
		}
		public String getRiskLevelPicUrl() {
			return riskLevelPicUrl;
		}
		public String getRiskLevelTips() {
			return riskLevelTips;
		}
		public String getSubjectId() {
			return subjectId;
		}
		public String getTerm() {
			return term;
		}
		public String getTitle() {
			return title;
		}
		public void setAddInterestRate(String addInterestRate) {
			this.addInterestRate = addInterestRate;
		}
		public void setAddInterestRateImg(String addInterestRateImg) {
			this.addInterestRateImg = addInterestRateImg;
		}
		public void setInterestRate(String interestRate) {
			this.interestRate = interestRate;
		}
		public void setQuotaRate(String quotaRate) {
			this.quotaRate = quotaRate;
		}
		public void setRiskLevelPicUrl(String riskLevelPicUrl) {
			this.riskLevelPicUrl = riskLevelPicUrl;
		}
		public void setRiskLevelTips(String riskLevelTips) {
			this.riskLevelTips = riskLevelTips;
		}
		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}
		public void setTerm(String term) {
			this.term = term;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it affect this object.
	 */
	public ArrayList<DislpaceSubjectEntity> getDisplaceSubjectList() {
		return displaceSubjectList;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so both sides see the same items
	 * afterwards. Null is accepted.
	 */
	public void setDisplaceSubjectList(ArrayList<DislpaceSubjectEntity> displaceSubjectList) {
		this.displaceSubjectList = displaceSubjectList;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	
	
}
