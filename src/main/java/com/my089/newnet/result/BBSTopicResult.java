/*
 * Holds the reply to a forum topic submission as two strings, Message and Result, which the
 * accessors pass through unchanged.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 论坛主题提交结果
 */
public class BBSTopicResult implements Serializable{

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
