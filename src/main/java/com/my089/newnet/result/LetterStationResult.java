/*
 * Wraps one page of LetterStationMsgInfo rows together with a text page count.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class LetterStationResult implements Serializable {
	private ArrayList<LetterStationMsgInfo> MSG_QryUserInstationMsg;
	/**
	 * Starts as "0", so an unfilled result reports zero pages while the message list getter still
	 * returns null.
	 */
	private String page_count = "0";

	public ArrayList<LetterStationMsgInfo> getMSG_QryUserInstationMsg() {
		return MSG_QryUserInstationMsg;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setMSG_QryUserInstationMsg(
			ArrayList<LetterStationMsgInfo> mSG_QryUserInstationMsg) {
		MSG_QryUserInstationMsg = mSG_QryUserInstationMsg;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}
	
	
}
