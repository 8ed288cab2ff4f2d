/*
 * Holds the content, sender display name, send date and title of one message as strings, each null
 * until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LetterStationDetailsResult implements Serializable {
	private String content;
	private String display_name;
	/**
	 * The send date stays text, so any sorting or date display needs the caller to parse it first.
	 */
	private String send_date;
	private String title;
	
	
	public String getContent() {
		return content;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public String getSend_date() {
		return send_date;
	}
	public String getTitle() {
		return title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
