/*
 * Holds one debt-transfer trade record as plain strings, with one getter and one setter per field
 * and no parsing, validation or defaults. Every field starts as null, so a record filled through
 * only some setters returns null from the rest. Amounts, rates, dates and terms are all kept as
 * text, so any arithmetic, sorting or comparison needs the caller to parse them first and to
 * handle null or malformed text.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 债权转让
 * << 债权转让交易记录 >>
 */
public class AccountZhaiquanTransferRecordInfoEntity implements Serializable {
    
    // 转让日期
    private String accept_time;
    // 转让人
    private String accept_user;
    // 等级
    private String dp_rate;
    // 等级
    private String end_rate;
    // 持有期限
    private String hold_term;
    // 定向标识
    private String limit_category;
    // 还款方式
    private String payment_way;
    // 级别代码
    private String quotaRate;
    // 年利率
    private String rate;
    // 待收总额
    private String repay_amount;
    // 项目编号
    private String subject_id;
    // 项目期限
    private String term;
    // 项目标题
    private String title;
    // 公允价值
    private String trans_amount;
    // 转让编号
    private String transferId;
    // 受让总额
    private String transferredAmtSum;
    // 受让本金
    private String transferredCorpusSum;

    public String getAccept_time() {
        return accept_time;
    }

    public String getAccept_user() {
        return accept_user;
    }

    /**
     * dp_rate and end_rate share the same existing label but are separate fields, and setting one
     * leaves the other unchanged.
     */
    public String getDp_rate() {
        return dp_rate;
    }

    public String getEnd_rate() {
        return end_rate;
    }

    /**
     * hold_term and term are independent strings, and nothing here checks one against the other.
     */
    public String getHold_term() {
        return hold_term;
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

    public String getRepay_amount() {
        return repay_amount;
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
     * trans_amount, repay_amount and the two transferred sums are stored separately, and nothing
     * here keeps them consistent with each other.
     */
    public String getTrans_amount() {
        return trans_amount;
    }

    /**
     * Returns the transfer identifier exactly as stored, or null if setTransferId was never
     * called.
     */
    public String getTransferId() {
        return transferId;
    }

    public String getTransferredAmtSum() {
        return transferredAmtSum;
    }

    /**
     * Returns transferredCorpusSum unchanged; it is not derived from transferredAmtSum or from any
     * other field.
     */
    public String getTransferredCorpusSum() {
        return transferredCorpusSum;
    }

    /**
     * Each setter replaces the earlier value with the argument as given, whether that is null,
     * empty or any other text.
     */
    public void setAccept_time(String accept_time) {
        this.accept_time = accept_time;
    }

    public void setAccept_user(String accept_user) {
        this.accept_user = accept_user;
    }

    public void setDp_rate(String dp_rate) {
        this.dp_rate = dp_rate;
    }

    public void setEnd_rate(String end_rate) {
        this.end_rate = end_rate;
    }

    public void setHold_term(String hold_term) {
        this.hold_term = hold_term;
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

    public void setRepay_amount(String repay_amount) {
        this.repay_amount = repay_amount;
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

    public void setTrans_amount(String trans_amount) {
        this.trans_amount = trans_amount;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public void setTransferredAmtSum(String transferredAmtSum) {
        this.transferredAmtSum = transferredAmtSum;
    }

    public void setTransferredCorpusSum(String transferredCorpusSum) {
        this.transferredCorpusSum = transferredCorpusSum;
    }
    
}
