/*
 * Pairs a list of IntegralRecordInfoEntity rows with an int page_count. The count reads 0 when
 * unset while the list stays null, and the setter keeps the caller's list rather than a copy.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralRecordEntity implements Serializable{

	private ArrayList<IntegralRecordInfoEntity> User_IntegralRecord;
	private int page_count;
	public int getPage_count() {
		return page_count;
	}
	public ArrayList<IntegralRecordInfoEntity> getUser_IntegralRecord() {
		return User_IntegralRecord;
	}
	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}
	public void setUser_IntegralRecord(
			ArrayList<IntegralRecordInfoEntity> user_IntegralRecord) {
		User_IntegralRecord = user_IntegralRecord;
	}


}
