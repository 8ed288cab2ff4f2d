/*
 * Holds the fields of a draft subject: identity, title, term, amounts, fees, rate, categories and
 * flags. All but one field are Strings, so numbers must be parsed and unset values read null.
 * isone_off is a primitive boolean and reads false until set. Accessors store and return values
 * without checks.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class GetDraftSubjectEntity implements Serializable{

    private String subject_id;
    private String title;
    private String term;
    private String amount;
    private String funding;
    private String maxbid;
    private String loancost;
    /**
     * loancost and loanManagementFee are two separate Strings, and this class neither sums nor
     * relates them.
     */
    private String loanManagementFee;
    private String interest_rate;
    private String limit_category;
    private String allocate_category;
    /**
     * The getter for this boolean is isIsone_off, formed from the is prefix plus the field name,
     * so code looking for getIsone_off or isone_off() will not find it.
     */
    private boolean isone_off;
    /**
     * A flag kept as text, unlike isone_off beside it, so it is compared as a String and can be
     * null.
     */
    private String transPwdFlag;
    private String potent_timer;
    
    public String getAllocate_category() {
        return allocate_category;
    }
    public String getAmount() {
        return amount;
    }
    public String getFunding() {
        return funding;
    }
    public String getInterest_rate() {
        return interest_rate;
    }
    public String getLimit_category() {
        return limit_category;
    }
    public String getLoanManagementFee() {
        return loanManagementFee;
    }
    public String getLoancost() {
        return loancost;
    }
    public String getMaxbid() {
        return maxbid;
    }
    public String getPotent_timer() {
        return potent_timer;
    }
    public String getSubject_id() {
        return subject_id;
    }
    public String getTerm() {
        return term;
    }
    public String getTitle() {
        return title;
    }
    public String getTransPwdFlag() {
        return transPwdFlag;
    }


    public boolean isIsone_off() {
        return isone_off;
    }
    public void setAllocate_category(String allocate_category) {
        this.allocate_category = allocate_category;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setFunding(String funding) {
        this.funding = funding;
    }
    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    public void setIsone_off(boolean isone_off) {
        this.isone_off = isone_off;
    }
    public void setLimit_category(String limit_category) {
        this.limit_category = limit_category;
    }
    public void setLoanManagementFee(String loanManagementFee) {
        this.loanManagementFee = loanManagementFee;
    }
    public void setLoancost(String loancost) {
        this.loancost = loancost;
    }
    public void setMaxbid(String maxbid) {
        this.maxbid = maxbid;
    }
    public void setPotent_timer(String potent_timer) {
        this.potent_timer = potent_timer;
    }
    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
    public void setTerm(String term) {
        this.term = term;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setTransPwdFlag(String transPwdFlag) {
        this.transPwdFlag = transPwdFlag;



}
}
