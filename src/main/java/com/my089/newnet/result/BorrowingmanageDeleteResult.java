package com.my089.newnet.result;

import java.io.Serializable;

/**
 * The answer to deleting a subject: the message to show (blank for the app's own success text).
 */
public class BorrowingmanageDeleteResult implements Serializable
{
	private String errorMsg;

	public String getErrorMsg()
	{
		return errorMsg;
	}
}
