/*
 * Holds one message list row, made up of a read flag, a message id, a send date and a title, all
 * as text; LetterStationResult keeps a list of these.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LetterStationMsgInfo implements Serializable {
	/**
	 * The read flag is a string, so callers compare its text rather than test a boolean.
	 */
	private String is_read;
	private String msg_id;
	private String send_date;
	private String title;
	
	public String getIs_read() {
		return is_read;
	}
	public String getMsg_id() {
		return msg_id;
	}
	public String getSend_date() {
		return send_date;
	}
	public String getTitle() {
		return title;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
