/*
 * Wraps one page of bidding listings. page_count starts as "0", so its getter never returns null
 * before a setter runs. LOAN_Invitebids stays null, not empty, until a list is set, and the list
 * passed in is kept as the same object.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class BorrowingmanageBiddingResult implements Serializable
{
	private String page_count="0";
    private ArrayList<BorrowingmanageBiddingInfo> LOAN_Invitebids;
    public String getPage_count()
    {
        return page_count;
    }
    public void setPage_count(String page_count)
    {
        this.page_count = page_count;
    }
    public ArrayList<BorrowingmanageBiddingInfo> getLOAN_Invitebids()
    {
        return LOAN_Invitebids;
    }
    public void setLOAN_Invitebids(ArrayList<BorrowingmanageBiddingInfo> lOAN_Invitebids)
    {
        LOAN_Invitebids = lOAN_Invitebids;
    }
}
