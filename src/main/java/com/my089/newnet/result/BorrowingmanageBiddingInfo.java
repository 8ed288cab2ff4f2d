/*
 * Describes one loan listing in a borrower's bidding list as thirteen String fields, so rates,
 * amounts, dates and flags all arrive unparsed and any reading as a number or yes/no is left to
 * the caller. Instances are collected in the list held by BorrowingmanageBiddingResult. There is
 * no declared constructor, so a new instance has every field null until its setter runs, and
 * setters accept null or empty text without complaint.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BorrowingmanageBiddingInfo implements Serializable
{
	/**
	 * This and the other is_ fields are flags stored as Strings, not booleans, so a test must
	 * compare text. Their accepted values are not fixed here.
	 */
	private String is_phone_only;
    private String publish_date;
    private String amount;
    private String title;
    private String subject_id;
    private String term;
    private String allocate_category;
    /**
     * subject_state is free text, and no set of states is enforced.
     */
    private String subject_state;
    private String is_can_advance;
    private String is_can_recede;
    /**
     * interest_rate and current_rate are separate fields that nothing here relates to each other,
     * so reading one never yields the other.
     */
    private String interest_rate;
    private String limit_category;
    private String current_rate;
    public String getIs_phone_only()
    {
        return is_phone_only;
    }
    public void setIs_phone_only(String is_phone_only)
    {
        this.is_phone_only = is_phone_only;
    }
    public String getPublish_date()
    {
        return publish_date;
    }
    public void setPublish_date(String publish_date)
    {
        this.publish_date = publish_date;
    }
    public String getAmount()
    {
        return amount;
    }
    public void setAmount(String amount)
    {
        this.amount = amount;
    }
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public String getSubject_id()
    {
        return subject_id;
    }
    public void setSubject_id(String subject_id)
    {
        this.subject_id = subject_id;
    }
    public String getTerm()
    {
        return term;
    }
    public void setTerm(String term)
    {
        this.term = term;
    }
    public String getAllocate_category()
    {
        return allocate_category;
    }
    public void setAllocate_category(String allocate_category)
    {
        this.allocate_category = allocate_category;
    }
    public String getSubject_state()
    {
        return subject_state;
    }
    public void setSubject_state(String subject_state)
    {
        this.subject_state = subject_state;
    }
    public String getIs_can_advance()
    {
        return is_can_advance;
    }
    public void setIs_can_advance(String is_can_advance)
    {
        this.is_can_advance = is_can_advance;
    }
    public String getIs_can_recede()
    {
        return is_can_recede;
    }
    public void setIs_can_recede(String is_can_recede)
    {
        this.is_can_recede = is_can_recede;
    }
    public String getInterest_rate()
    {
        return interest_rate;
    }
    public void setInterest_rate(String interest_rate)
    {
        this.interest_rate = interest_rate;
    }
    public String getLimit_category()
    {
        return limit_category;
    }
    public void setLimit_category(String limit_category)
    {
        this.limit_category = limit_category;
    }
    public String getCurrent_rate()
    {
        return current_rate;
    }
    public void setCurrent_rate(String current_rate)
    {
        this.current_rate = current_rate;
    }
}
