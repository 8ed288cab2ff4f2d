/*
 * Holds a mobile number, a card id and a card name as plain strings, each null until set, with no
 * format checks.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LineApplyEntity implements Serializable{
	private String bd_mobile;
	private String card_id;
	private String card_name;
	
	public String getBd_mobile() {
		return bd_mobile;
	}
	public String getCard_id() {
		return card_id;
	}
	public String getCard_name() {
		return card_name;
	}
	public void setBd_mobile(String bd_mobile) {
		this.bd_mobile = bd_mobile;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	
	
}
