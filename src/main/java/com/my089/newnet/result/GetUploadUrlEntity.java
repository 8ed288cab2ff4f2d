/*
 * Carries an int result code, a message, a url and a file id, each set and read through plain
 * accessors with no checks. Result reads 0 and the strings read null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class GetUploadUrlEntity implements Serializable{

	private int Result;
	private String Message;
	private String url;
	private String fileid;
	public String getFileid() {
		return fileid;
	}
	public String getMessage() {
		return Message;
	}
	public int getResult() {
		return Result;
	}
	public String getUrl() {
		return url;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public void setResult(int result) {
		Result = result;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
