/*
 * Holds a string result, a message and a moreUser value. None has a default, so each is null until
 * its setter is called, and Result is text rather than an int code.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class HomeQueryCountOnCellphoneBoundEntity implements Serializable{

	private String Result;
	private String Message;
	private String moreUser;

	public String getMessage() {
		return Message;
	}

	public String getMoreUser() {
		return moreUser;
	}

	public String getResult() {
		return Result;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public void setMoreUser(String moreUser) {
		this.moreUser = moreUser;
	}

	public void setResult(String result) {
		Result = result;
	}

}
