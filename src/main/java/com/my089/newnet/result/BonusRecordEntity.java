/*
 * Holds one page of bonus and cash coupon usage records as a list of BonusRecordInfoEntity items,
 * plus a page count.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 奖励金和现金券使用记录列表
 */
public class BonusRecordEntity implements Serializable{
	/**
	 * Unlike the string page counts in the other result classes, this one is an int and defaults
	 * to 0.
	 */
	private int page_count;
	private ArrayList<BonusRecordInfoEntity> User_BonusRecord;
	public int getPage_count() {
		return page_count;
	}
	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}
	public ArrayList<BonusRecordInfoEntity> getUser_BonusRecord() {
		return User_BonusRecord;
	}
	public void setUser_BonusRecord(
			ArrayList<BonusRecordInfoEntity> user_BonusRecord) {
		User_BonusRecord = user_BonusRecord;
	}
	
}
