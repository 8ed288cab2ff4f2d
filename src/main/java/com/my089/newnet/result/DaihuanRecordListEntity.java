/*
 * Pairs a page count with the list of pending repayment rows for one page of results.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 代还款--->记录列表总的实体类
 * */
public class DaihuanRecordListEntity implements Serializable {

	/**
	 * Starts as "0", so a result that never sets it reads as zero pages, not null;
	 * setPage_count(null) still replaces it with null.
	 */
	private String page_count = "0";
	/**
	 * Null until set, unlike page_count, so a caller must check it before iterating.
	 */
	private ArrayList<DaihuanRecordInfoEntity> UnpayRecord;

	public DaihuanRecordListEntity() {
		super();
	}

	public String getPage_count() {
		return page_count;
	}

	public ArrayList<DaihuanRecordInfoEntity> getUnpayRecord() {
		return UnpayRecord;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

	public void setUnpayRecord(ArrayList<DaihuanRecordInfoEntity> unpayRecord) {
		UnpayRecord = unpayRecord;
	}

	

}
