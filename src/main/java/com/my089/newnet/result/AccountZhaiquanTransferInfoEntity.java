/*
 * Describes one entry in the list carried by AccountZhaiquanTransferEntity: ids, rates, term,
 * title, status and amounts, ten strings in all. Each accessor stores or returns its field
 * unchanged, null until set, so status codes and amounts stay as text.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 提交转让债权信息
 * 实体类
 */
public class AccountZhaiquanTransferInfoEntity implements Serializable {
    private String bid_id;
    /**
     * interest_rate and quotaRate are held apart, and neither is derived from the other here.
     */
    private String interest_rate;
    private String limit_category;
    private String quotaRate;
    private String repay_accrual;
    private String subject_id;
    /**
     * term is a string, so a value such as "12" must be parsed before it is used as a number.
     */
    private String term;
    private String title;
    /**
     * trans_statue is compared as text, so a caller checking a status must match the exact string;
     * null means it was never set.
     */
    private String trans_statue;
    private String valid_amount;


    public String getBid_id() {
        return bid_id;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    public String getLimit_category() {
        return limit_category;
    }

    public String getQuotaRate() {
        return quotaRate;
    }

    public String getRepay_accrual() {
        return repay_accrual;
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

    public String getTrans_statue() {
        return trans_statue;
    }

    public String getValid_amount() {
        return valid_amount;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    public void setLimit_category(String limit_category) {
        this.limit_category = limit_category;
    }

    public void setQuotaRate(String quotaRate) {
        this.quotaRate = quotaRate;
    }

    public void setRepay_accrual(String repay_accrual) {
        this.repay_accrual = repay_accrual;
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

    public void setTrans_statue(String trans_statue) {
        this.trans_statue = trans_statue;
    }

    public void setValid_amount(String valid_amount) {
        this.valid_amount = valid_amount;
    }

}
