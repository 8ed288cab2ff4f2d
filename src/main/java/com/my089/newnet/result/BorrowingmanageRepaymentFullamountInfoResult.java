/*
 * Holds the same twelve loan and repayment-summary fields as
 * BorrowingmanageRepaymentFullamountInfo, all as Strings, but declares no constructor. It is
 * therefore created empty through the implicit no-argument constructor and filled one setter at a
 * time. Every field is null until set, and no getter derives, parses or validates its value.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BorrowingmanageRepaymentFullamountInfoResult implements Serializable
{
    private String subject_id;
    private String title;
    private String limit_category;
    private String amount;
    private String interest_rate;
    private String term;
    /**
     * monthmotal_amount, payback_amount and paybackbalance are stored independently. Nothing here
     * checks that the paid amount and the balance add up to any total, so each one must be set on
     * its own.
     */
    private String monthmotal_amount;
    private String payback_amount;
    private String paybackbalance;
    /**
     * Unlike in BorrowingmanageRepaymentFullamountInfo, field order here has no link to any
     * argument order, because there is no constructor.
     */
    private String funding;
    private String publish_date;
    private String paymentapprove_date;
    public String getSubject_id()
    {
        return subject_id;
    }
    public void setSubject_id(String subject_id)
    {
        this.subject_id = subject_id;
    }
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public String getLimit_category()
    {
        return limit_category;
    }
    public void setLimit_category(String limit_category)
    {
        this.limit_category = limit_category;
    }
    public String getAmount()
    {
        return amount;
    }
    public void setAmount(String amount)
    {
        this.amount = amount;
    }
    public String getInterest_rate()
    {
        return interest_rate;
    }
    public void setInterest_rate(String interest_rate)
    {
        this.interest_rate = interest_rate;
    }
    public String getTerm()
    {
        return term;
    }
    public void setTerm(String term)
    {
        this.term = term;
    }
    public String getMonthmotal_amount()
    {
        return monthmotal_amount;
    }
    public void setMonthmotal_amount(String monthmotal_amount)
    {
        this.monthmotal_amount = monthmotal_amount;
    }
    public String getPayback_amount()
    {
        return payback_amount;
    }
    public void setPayback_amount(String payback_amount)
    {
        this.payback_amount = payback_amount;
    }
    public String getPaybackbalance()
    {
        return paybackbalance;
    }
    public void setPaybackbalance(String paybackbalance)
    {
        this.paybackbalance = paybackbalance;
    }
    public String getFunding()
    {
        return funding;
    }
    public void setFunding(String funding)
    {
        this.funding = funding;
    }
    public String getPublish_date()
    {
        return publish_date;
    }
    public void setPublish_date(String publish_date)
    {
        this.publish_date = publish_date;
    }
    public String getPaymentapprove_date()
    {
        return paymentapprove_date;
    }
    public void setPaymentapprove_date(String paymentapprove_date)
    {
        this.paymentapprove_date = paymentapprove_date;
    }
}
