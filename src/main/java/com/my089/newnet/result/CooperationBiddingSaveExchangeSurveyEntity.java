/*
 * Holds the message and result returned when an assessment is saved, both as text with plain
 * accessors.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 智能投标-->点击投资测评保存时候后台传过来的json数据
 * */
public class CooperationBiddingSaveExchangeSurveyEntity implements Serializable {

	private String Message;
	/**
	 * Text rather than int, so an absent result reads as null, and a caller must handle that
	 * before comparing.
	 */
	private String Result;

	public CooperationBiddingSaveExchangeSurveyEntity() {
		super();

	}

	public String getMessage() {
		return Message;
	}

	public String getResult() {
		return Result;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public void setResult(String result) {
		Result = result;
	}

}
