/*
 * Holds a single repayreq_id String that is null until set, in the same shape as
 * BorrowingmanageRepaymentSingleResult.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BorrowingmanageRepaymentFullamountResult implements Serializable
{
	private String repayreq_id;

	public String getRepayreq_id()
	{
		return repayreq_id;
	}

	public void setRepayreq_id(String repayreq_id)
	{
		this.repayreq_id = repayreq_id;
	}
	
}
