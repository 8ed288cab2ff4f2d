/*
 * Serializable holder of the packet's amount, kept as the server's text, not a number.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 新手任务开红包结果：红包金额
 */
public class XinshouTaskGetRedPacketEntity implements Serializable{
	private String amount;

	public String getAmount() {
		return amount;
	}
}
