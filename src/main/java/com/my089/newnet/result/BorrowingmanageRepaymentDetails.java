/*
 * Holds one installment of a borrower's repayment plan as ten String values, including its
 * position in sequence, planned date, planned amount and late fee, none of which is parsed or
 * checked. Items of this type fill the list in BorrowingmanageRepaymentDetailsResult.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BorrowingmanageRepaymentDetails implements Serializable
{
	/**
	 * A flag kept as text rather than a boolean. Whether an installment may be paid is decided by
	 * whoever reads it.
	 */
	private String is_can_repay;
    /**
     * sequence is a String, so sorting by it compares text: "10" sorts before "2" unless both are
     * converted to numbers first.
     */
    private String sequence;
    private String plan_date;
    private String repayplan_id;
    private String title;
    private String plan_amount;
    private String subject_id;
    /**
     * latefee is stored apart from plan_amount, and nothing here adds the two together.
     */
    private String latefee;
    private String term;
    private String limit_category;
    public String getIs_can_repay()
    {
        return is_can_repay;
    }
    public void setIs_can_repay(String is_can_repay)
    {
        this.is_can_repay = is_can_repay;
    }
    public String getSequence()
    {
        return sequence;
    }
    public void setSequence(String sequence)
    {
        this.sequence = sequence;
    }
    public String getPlan_date()
    {
        return plan_date;
    }
    public void setPlan_date(String plan_date)
    {
        this.plan_date = plan_date;
    }
    public String getRepayplan_id()
    {
        return repayplan_id;
    }
    public void setRepayplan_id(String repayplan_id)
    {
        this.repayplan_id = repayplan_id;
    }
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public String getPlan_amount()
    {
        return plan_amount;
    }
    public void setPlan_amount(String plan_amount)
    {
        this.plan_amount = plan_amount;
    }
    public String getSubject_id()
    {
        return subject_id;
    }
    public void setSubject_id(String subject_id)
    {
        this.subject_id = subject_id;
    }
    public String getLatefee()
    {
        return latefee;
    }
    public void setLatefee(String latefee)
    {
        this.latefee = latefee;
    }
    public String getTerm()
    {
        return term;
    }
    public void setTerm(String term)
    {
        this.term = term;
    }
    public String getLimit_category()
    {
        return limit_category;
    }
    public void setLimit_category(String limit_category)
    {
        this.limit_category = limit_category;
    }
}
