package com.my089.newnet.result;

import java.io.Serializable;

/**
 * The state of a repayment request: result "1" when it is done, with the message to show.
 */
public class BorrowingmanageRepaymentGetResult implements Serializable
{
	private String result;
	private String errorMsg;

	public String getResult()
	{
		return result;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}
}
