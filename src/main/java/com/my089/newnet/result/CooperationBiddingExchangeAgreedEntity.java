/*
 * Holds a message and a result, both as text, with plain getters and setters, in the same shape as
 * CooperationBiddingSaveExchangeSurveyEntity.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 智能投标-->查询用户是否同意交换测评
 * */
public class CooperationBiddingExchangeAgreedEntity implements Serializable {

	private String Message;
	/**
	 * A String here, so it is null when absent, not 0 as in CooperationAuthInfoEntity.
	 */
	private String Result;

	public CooperationBiddingExchangeAgreedEntity() {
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
