/*
 * Holds one result record: an int result code, several message strings and the subject's terms as
 * text. The class only stores and returns these values.
 */
package com.my089.activity.gxloan.bean;

import java.io.Serializable;

public class BidCreateSubjectBean implements Serializable
{

    /**
     * result is a primitive int, so it reads 0 until set, and a missing value cannot be told apart
     * from a stored 0.
     */
    private int result;
    /**
     * errorMsg, why, paidLoanTip and message are separate fields and none is filled from another,
     * so a caller showing text must choose which one to read.
     */
    private String errorMsg;
    /**
     * Underscored names carry through to the accessors, so bean introspection sees properties
     * named potent_timer, limit_id, limit_category, subject_id and interest_rate exactly as
     * written.
     */
    private String potent_timer;
    private String why;
    private String paidLoanTip;
    private String amount;
    private String limit_id;
    private String limit_category;

    private String funding;
    private String subject_id;
    private String maxbid;
    /**
     * minbid is typed Object, unlike maxbid, so its runtime type depends on whatever set it;
     * casting it to String or Number without an instanceof check can throw ClassCastException.
     */
    private Object minbid;
    private String interest_rate;
    private String term;
    private String  message;

    public String getFunding()
    {
        return funding;
    }

    public void setFunding(String funding)
    {
        this.funding = funding;
    }

    public String getSubject_id()
    {
        return subject_id;
    }

    public void setSubject_id(String subject_id)
    {
        this.subject_id = subject_id;
    }

    public String getMaxbid()
    {
        return maxbid;
    }

    public void setMaxbid(String maxbid)
    {
        this.maxbid = maxbid;
    }

    public Object getMinbid()
    {
        return minbid;
    }

    public void setMinbid(Object minbid)
    {
        this.minbid = minbid;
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

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }


    public String getErrorMsg()
    {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public String getPotent_timer()
    {
        return potent_timer;
    }

    public void setPotent_timer(String potent_timer)
    {
        this.potent_timer = potent_timer;
    }

    public String getWhy()
    {
        return why;
    }

    public void setWhy(String why)
    {
        this.why = why;
    }

    public String getPaidLoanTip()
    {
        return paidLoanTip;
    }

    public void setPaidLoanTip(String paidLoanTip)
    {
        this.paidLoanTip = paidLoanTip;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getLimit_id()
    {
        return limit_id;
    }

    public void setLimit_id(String limit_id)
    {
        this.limit_id = limit_id;
    }

    public String getLimit_category()
    {
        return limit_category;
    }

    public void setLimit_category(String limit_category)
    {
        this.limit_category = limit_category;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
