package com.my089.newnet.result;

import java.io.Serializable;

/**
 * The answer to closing the bidding early: the message to show (blank for the app's own success text).
 */
public class BorrowingmanageAdvanceBreakBidResult implements Serializable
{
	private String errorMsg;

	public String getErrorMsg()
	{
		return errorMsg;
	}
}
