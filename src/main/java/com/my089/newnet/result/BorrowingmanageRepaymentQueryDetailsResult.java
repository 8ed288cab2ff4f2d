/*
 * Wraps the list of BorrowingmanageRepaymentQueryDetail rows. Unlike the paged results it has no
 * page_count, and the list is null until set and then kept as the same object.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class BorrowingmanageRepaymentQueryDetailsResult implements Serializable{
	private ArrayList<BorrowingmanageRepaymentQueryDetail> LOAN_GetRepayDetail;

	public ArrayList<BorrowingmanageRepaymentQueryDetail> getLOAN_GetRepayDetail() {
		return LOAN_GetRepayDetail;
	}

	public void setLOAN_GetRepayDetail(
			ArrayList<BorrowingmanageRepaymentQueryDetail> lOAN_GetRepayDetail) {
		LOAN_GetRepayDetail = lOAN_GetRepayDetail;
	}
	
}
