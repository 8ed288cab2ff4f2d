/*
 * Carries the outcome of submitting a vote as a success string and a Message string, both stored
 * and returned as given.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 投票提交结果实体类
 */
public class BBSVoteSubmit implements Serializable{   
	
	private String success;
	private String Message;
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
}
