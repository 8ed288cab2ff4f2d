/*
 * Holds Message, Result and url text from one upload, plus two static strings that every instance
 * shares.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class UploadFileResult implements Serializable {
	private String Message;
	private String Result;
	private String url;

	/**
	 * UPLOAD_FILE_URL is never assigned in this class, so it reads null until other code sets it.
	 */
	public static String UPLOAD_FILE_URL;
	
	public static String req_imgFile = "imgFile";
	
	public UploadFileResult() {
		super();
	}

	public String getMessage() {
		return Message;
	}

	public String getResult() {
		return Result;
	}

	public String getUrl() {
		return url;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public void setResult(String result) {
		Result = result;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
