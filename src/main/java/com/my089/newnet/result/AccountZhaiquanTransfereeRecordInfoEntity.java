/*
 * Holds one trade record from the buyer's side of a debt transfer as plain strings, with a getter
 * and a setter per field. Every field starts as null, and nothing here validates, converts or
 * relates the values to each other. Amounts, rates and dates are text, so callers parse them
 * before any calculation or comparison.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 债权转让
 * << 受让人交易记录 >>
 */
public class AccountZhaiquanTransfereeRecordInfoEntity implements Serializable {
    
    // 受让本金
    private String acceptCorpus;
    // 转让金额
    private String accept_amt;
    // 受让日期
    private String accept_time;
    // 等级
    private String dp_rate;
    // 等级
    private String end_rate;
    // 定向标识
    private String limit_category;
    // 还款方式
    private String payment_way;
    // 级别代码
    private String quotaRate;
    // 年利率
    private String rate;
    // 剩余期限(只用于已购明细显示)
    private String repay_term;
    // 项目编号
    private String subject_id;
    // 项目期限
    private String term;
    // 项目标题
    private String title;

    /**
     * acceptCorpus and accept_amt are separate values, and nothing here checks that they agree.
     */
    public String getAcceptCorpus() {
        return acceptCorpus;
    }

    public String getAccept_amt() {
        return accept_amt;
    }

    public String getAccept_time() {
        return accept_time;
    }

    /**
     * dp_rate and end_rate share the same existing label but are independent fields.
     */
    public String getDp_rate() {
        return dp_rate;
    }

    public String getEnd_rate() {
        return end_rate;
    }

    public String getLimit_category() {
        return limit_category;
    }

    public String getPayment_way() {
        return payment_way;
    }

    public String getQuotaRate() {
        return quotaRate;
    }

    public String getRate() {
        return rate;
    }

    /**
     * repay_term is stored apart from term, so updating one leaves the other as it was.
     */
    public String getRepay_term() {
        return repay_term;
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

    /**
     * Setters replace the field with the argument as given, including null.
     */
    public void setAcceptCorpus(String acceptCorpus) {
        this.acceptCorpus = acceptCorpus;
    }

    public void setAccept_amt(String accept_amt) {
        this.accept_amt = accept_amt;
    }

    public void setAccept_time(String accept_time) {
        this.accept_time = accept_time;
    }

    public void setDp_rate(String dp_rate) {
        this.dp_rate = dp_rate;
    }

    public void setEnd_rate(String end_rate) {
        this.end_rate = end_rate;
    }

    public void setLimit_category(String limit_category) {
        this.limit_category = limit_category;
    }

    public void setPayment_way(String payment_way) {
        this.payment_way = payment_way;
    }

    public void setQuotaRate(String quotaRate) {
        this.quotaRate = quotaRate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRepay_term(String repay_term) {
        this.repay_term = repay_term;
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
    
}
