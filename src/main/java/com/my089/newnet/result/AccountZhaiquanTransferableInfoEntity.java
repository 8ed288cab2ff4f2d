/*
 * Describes one transferable debt holding as plain strings, with a getter and a setter per field
 * and no checks or conversion. Every field starts as null. The holding carries its own bid_id
 * alongside the project's subject_id, so several holdings can share one subject_id while differing
 * in bid_id. Money and rate values stay text until a caller parses them.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 债权转让
 * << 可转让债权标 >>
 */
public class AccountZhaiquanTransferableInfoEntity implements Serializable {
    
    // 债权编号
    private String bid_id;
    // 年利率
    private String interest_rate;
    // 定向标识
    private String limit_category;
    // 级别代码
    private String quotaRate;
    // 待收收益
    private String repay_accrual;
    // 项目编号
    private String subject_id;
    // 项目期限
    private String term;
    // 项目标题
    private String title;
    // 待收金额
    private String valid_amount;

    /**
     * bid_id identifies the holding itself, while getSubject_id returns the project it belongs to;
     * the two are stored separately.
     */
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

    /**
     * repay_accrual and valid_amount are separate amounts, and neither is computed from the other
     * here.
     */
    public String getRepay_accrual() {
        return repay_accrual;
    }

    public String getSubject_id() {
        return subject_id;
    }

    /**
     * term is free text, so its unit and format come from whatever the setter was given.
     */
    public String getTerm() {
        return term;
    }

    public String getTitle() {
        return title;
    }

    public String getValid_amount() {
        return valid_amount;
    }

    /**
     * Setters overwrite the field with the argument as given, null and empty strings included.
     */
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

    public void setValid_amount(String valid_amount) {
        this.valid_amount = valid_amount;
    }
    
}
