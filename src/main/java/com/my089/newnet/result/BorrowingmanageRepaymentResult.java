/*
 * Wraps one page of loans being repaid. page_count starts as "0", so its getter never returns null
 * before it is set. LOAN_Repaymenting stays null, not empty, until a list is assigned, and that
 * list is held by reference.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class BorrowingmanageRepaymentResult implements Serializable
{
	private String page_count="0";
    private ArrayList<BorrowingmanageRepaymentInfo> LOAN_Repaymenting;
    public String getPage_count()
    {
        return page_count;
    }
    public void setPage_count(String page_count)
    {
        this.page_count = page_count;
    }
    public ArrayList<BorrowingmanageRepaymentInfo> getLOAN_Repaymenting()
    {
        return LOAN_Repaymenting;
    }
    public void setLOAN_Repaymenting(ArrayList<BorrowingmanageRepaymentInfo> lOAN_Repaymenting)
    {
        LOAN_Repaymenting = lOAN_Repaymenting;
    }
}
