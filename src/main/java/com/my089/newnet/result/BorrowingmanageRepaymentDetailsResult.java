/*
 * Carries one page of repayment-plan installments plus a tip text. page_count defaults to "0",
 * while tip and LOAN_RepayPlanList stay null until set. The list is stored and returned as the
 * same object, so adding to the returned list changes this result.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class BorrowingmanageRepaymentDetailsResult implements Serializable
{
    private String page_count="0";
    private String tip;
    private ArrayList<BorrowingmanageRepaymentDetails> LOAN_RepayPlanList;
    public String getPage_count()
    {
        return page_count;
    }
    public void setPage_count(String page_count)
    {
        this.page_count = page_count;
    }
    public String getTip()
    {
        return tip;
    }
    public void setTip(String tip)
    {
        this.tip = tip;
    }
    public ArrayList<BorrowingmanageRepaymentDetails> getLOAN_RepayPlanList()
    {
        return LOAN_RepayPlanList;
    }
    public void setLOAN_RepayPlanList(ArrayList<BorrowingmanageRepaymentDetails> lOAN_RepayPlanList)
    {
        LOAN_RepayPlanList = lOAN_RepayPlanList;
    }
}
