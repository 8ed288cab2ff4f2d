/*
 * Holds a message and an int result code; Result defaults to 0 when never set, and Message
 * defaults to null.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LetterStationReadAllEntity implements Serializable{
	private String Message;
	private int Result;
	
	public String getMessage() {
		return Message;
	}
	public int getResult() {
		return Result;
	}
	
	public void setMessage(String message) {
		Message = message;
	}
	public void setResult(int result) {
		Result = result;
	}
	
	

}
