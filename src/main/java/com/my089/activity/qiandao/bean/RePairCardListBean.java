/*
 * Carries an int result, several string values and a list of nested entries, each entry made of
 * four strings. Callers fill it through setters and read it back through getters. Nothing here
 * validates or converts values, so whoever reads counts and page totals gets text and must parse
 * it.
 */
package com.my089.activity.qiandao.bean;

import java.io.Serializable;
import java.util.List;

public class RePairCardListBean implements Serializable {

	private String errorMsg;
	private String message;
	/**
	 * Unlike the other fields, result is a primitive int, so it reads 0 rather than null when it
	 * was never set.
	 */
	private int result;
	private String signCardCount;
	private String signCardState;
	private String totalPage;
	/**
	 * Serializing the whole object with Java serialization also needs the concrete List
	 * implementation to be serializable, not just the element type.
	 */
	private List<SignCardListBean> signCardList;

	/**
	 * This is a static nested class, so entries can be created without an enclosing instance; its
	 * four string fields start as null.
	 */
	public static class SignCardListBean implements Serializable{

		private String signCardDescription;
		private String signCardId;
		private String signCardType;
		private String useOrEndTime;

		public String getSignCardDescription() {
			return signCardDescription;
		}

		public String getSignCardId() {
			return signCardId;
		}

		public String getSignCardType() {
			return signCardType;
		}

		public String getUseOrEndTime() {
			return useOrEndTime;
		}

		public void setSignCardDescription(String signCardDescription) {
			this.signCardDescription = signCardDescription;
		}

		public void setSignCardId(String signCardId) {
			this.signCardId = signCardId;
		}

		public void setSignCardType(String signCardType) {
			this.signCardType = signCardType;
		}

		public void setUseOrEndTime(String useOrEndTime) {
			this.useOrEndTime = useOrEndTime;
		}
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getMessage() {
		return message;
	}

	public int getResult() {
		return result;
	}

	public String getSignCardCount() {
		return signCardCount;
	}

	/**
	 * This returns the stored reference itself, so changes made to the returned list show up in
	 * this object.
	 */
	public List<SignCardListBean> getSignCardList() {
		return signCardList;
	}

	public String getSignCardState() {
		return signCardState;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSignCardCount(String signCardCount) {
		this.signCardCount = signCardCount;
	}

	public void setSignCardList(List<SignCardListBean> signCardList) {
		this.signCardList = signCardList;
	}

	public void setSignCardState(String signCardState) {
		this.signCardState = signCardState;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
