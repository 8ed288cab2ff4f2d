/*
 * Serializable holder of the award's amount and validity dates, all kept as strings, so any
 * parsing or formatting is left to the caller.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 新手任务领取神秘大礼包结果：服务券金额及有效期
 */
public class XinshouTaskGetRedPacketForMysteryAwardEntity implements Serializable{
	private String amount;
	private String startDate;
	private String endDate;

	public String getAmount() {
		return amount;
	}
	public String getStartDate() {
		return startDate;
	}
	public String getEndDate() {
		return endDate;
	}
}
