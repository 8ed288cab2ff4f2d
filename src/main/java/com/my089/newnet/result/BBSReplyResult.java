/*
 * Carries the outcome of posting a forum reply as two strings, a Message and a Result, each stored
 * and returned unchanged.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 论坛回复结果
 */
public class BBSReplyResult implements Serializable{

	private String Message;
	private String Result;
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		Result = result;
	}

}
