/*
 * Describes one loan currently being repaid as eleven String fields: the loan amount, the total
 * already paid, a planned total, a plan date, and the listing's terms. Instances fill the list
 * held by BorrowingmanageRepaymentResult, and nothing here derives one amount from another.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BorrowingmanageRepaymentInfo implements Serializable
{
	private String amount;
	/**
	 * The only field whose name starts with a capital letter. Its accessors are getPayedTotalAmt
	 * and setPayedTotalAmt, so renaming the field must keep those method names in step.
	 */
	private String PayedTotalAmt;
	private String allocate_category;
	/**
	 * A flag kept as text, with the same name as a field in BorrowingmanageBiddingInfo. Its values
	 * are not checked here.
	 */
	private String is_phone_only;
	private String plan_total;
	private String plan_date;
	private String subject_id;
	private String title;
	private String term;
	private String limit_category;
	private String interest_rate;
	public String getAmount()
	{
		return amount;
	}
	public void setAmount(String amount)
	{
		this.amount = amount;
	}
	public String getPayedTotalAmt()
	{
		return PayedTotalAmt;
	}
	public void setPayedTotalAmt(String payedTotalAmt)
	{
		PayedTotalAmt = payedTotalAmt;
	}
	public String getAllocate_category()
	{
		return allocate_category;
	}
	public void setAllocate_category(String allocateCategory)
	{
		allocate_category = allocateCategory;
	}
	public String getIs_phone_only()
	{
		return is_phone_only;
	}
	public void setIs_phone_only(String isPhoneOnly)
	{
		is_phone_only = isPhoneOnly;
	}
	public String getPlan_total()
	{
		return plan_total;
	}
	public void setPlan_total(String planTotal)
	{
		plan_total = planTotal;
	}
	public String getPlan_date()
	{
		return plan_date;
	}
	public void setPlan_date(String planDate)
	{
		plan_date = planDate;
	}
	public String getSubject_id()
	{
		return subject_id;
	}
	public void setSubject_id(String subjectId)
	{
		subject_id = subjectId;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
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
	public void setLimit_category(String limitCategory)
	{
		limit_category = limitCategory;
	}
	public String getInterest_rate()
	{
		return interest_rate;
	}
	public void setInterest_rate(String interestRate)
	{
		interest_rate = interestRate;
	}
}
