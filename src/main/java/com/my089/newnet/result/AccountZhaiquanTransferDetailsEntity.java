/*
 * Holds the detail figures for one transfer: the bid's amount, dates, rates, term and repayment
 * totals, plus the transfer's amounts, fee and ids, thirty strings in all. Every accessor stores
 * or returns its string as is. No amount, rate or date is parsed or computed, and each getter
 * returns null until its setter runs.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 非门店协助资料
 */
public class AccountZhaiquanTransferDetailsEntity implements Serializable {
    /**
     * This block holds most of the fields; five more are declared further down beside their
     * accessors, so a search for every field must cover the whole class.
     */
    private String addInterestTransferOr;
    private String assistAmt;
    private String bid_amount;
    private String bid_bounty;
    private String bid_cate;
    private String bid_date;
    private String bid_id;
    private String bid_vouch;
    private String borrow_date;
    private String dpRateTip;
    /**
     * dp_rate and dpRateTip are separate fields; the tip text is not generated from the rate, so
     * changing one does not update the other.
     */
    private String dp_rate;
    /**
     * rate, end_rate and dp_rate are held as text, so any comparison must parse them first: as
     * strings, "9.5" sorts after "12.0".
     */
    private String end_rate;
    private String funding;
    private String helpTransferRemainAmtTips;
    private String hold_day;
    private String next_repay_date;
    private String publish_date;
    private String rate;
    private String repay_accrual;
    private String repay_total_amount;
    private String subject_id;
    private String term;
    /**
     * totalTransferAmt and totalTransferCorpus use camelCase while most neighbours use
     * underscores; the accessors copy each spelling exactly.
     */
    private String totalTransferAmt;
    private String totalTransferCorpus;
    /**
     * Held as a String like every other field, so getTotal_amount_int returns text, not a number.
     */
    private String total_amount_int;

    public String getTotal_amount_int() {
        return total_amount_int;
    }

    public void setTotal_amount_int(String total_amount_int) {
        this.total_amount_int = total_amount_int;
    }

    /**
     * transfer_ZY_amount is independent of transfer_amount and transfer_fee; no sum is kept
     * between them.
     */
    private String transfer_ZY_amount;

    public String getBid_amount() {
        return bid_amount;
    }

    public String getTransfer_ZY_amount() {
        return transfer_ZY_amount;
    }

    public void setTransfer_ZY_amount(String transfer_ZY_amount) {
        this.transfer_ZY_amount = transfer_ZY_amount;
    }

    public void setBid_amount(String bid_amount) {
        this.bid_amount = bid_amount;
    }

    public String getBid_bounty() {
        return bid_bounty;
    }

    public String getBid_cate() {
        return bid_cate;
    }

    public String getBid_date() {
        return bid_date;
    }

    public String getBid_id() {
        return bid_id;
    }

    public String getBid_vouch() {
        return bid_vouch;
    }

    public String getBorrow_date() {
        return borrow_date;
    }

    public String getDpRateTip() {
        return dpRateTip;
    }

    public String getDp_rate() {
        return dp_rate;
    }

    public String getEnd_rate() {
        return end_rate;
    }

    public String getFunding() {
        return funding;
    }

    public String getHelpTransferRemainAmtTips() {
        return helpTransferRemainAmtTips;
    }

    public String getHold_day() {
        return hold_day;
    }

    public String getNext_repay_date() {
        return next_repay_date;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getRate() {
        return rate;
    }

    public String getRepay_accrual() {
        return repay_accrual;
    }

    public String getRepay_total_amount() {
        return repay_total_amount;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getTerm() {
        return term;
    }

    public String getTotalTransferAmt() {
        return totalTransferAmt;
    }

    public String getTotalTransferCorpus() {
        return totalTransferCorpus;
    }

    public String getTransfer_id() {
        return transfer_id;
    }

    /**
     * This valid_amount is separate from the one in AccountZhaiquanTransferInfoEntity; the two
     * classes share the field name but no state.
     */
    public String getValid_amount() {
        return valid_amount;
    }

    /**
     * The setters appear in a different order from the getters, and bid_amount's setter sits near
     * the top; each still writes only its own field.
     */
    public void setAddInterestTransferOr(String addInterestTransferOr) {
        this.addInterestTransferOr = addInterestTransferOr;
    }

    public void setAssistAmt(String assistAmt) {
        this.assistAmt = assistAmt;
    }

    public void setBid_bounty(String bid_bounty) {
        this.bid_bounty = bid_bounty;
    }

    public void setBid_cate(String bid_cate) {
        this.bid_cate = bid_cate;
    }

    public void setBid_date(String bid_date) {
        this.bid_date = bid_date;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public void setBid_vouch(String bid_vouch) {
        this.bid_vouch = bid_vouch;
    }

    public void setBorrow_date(String borrow_date) {
        this.borrow_date = borrow_date;
    }

    public void setDpRateTip(String dpRateTip) {
        this.dpRateTip = dpRateTip;
    }

    public void setDp_rate(String dp_rate) {
        this.dp_rate = dp_rate;
    }

    public void setEnd_rate(String end_rate) {
        this.end_rate = end_rate;
    }

    public void setFunding(String funding) {
        this.funding = funding;
    }

    public void setHelpTransferRemainAmtTips(String helpTransferRemainAmtTips) {
        this.helpTransferRemainAmtTips = helpTransferRemainAmtTips;
    }

    public void setHold_day(String hold_day) {
        this.hold_day = hold_day;
    }

    public void setNext_repay_date(String next_repay_date) {
        this.next_repay_date = next_repay_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRepay_accrual(String repay_accrual) {
        this.repay_accrual = repay_accrual;
    }

    public void setRepay_total_amount(String repay_total_amount) {
        this.repay_total_amount = repay_total_amount;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTotalTransferAmt(String totalTransferAmt) {
        this.totalTransferAmt = totalTransferAmt;
    }

    public void setTotalTransferCorpus(String totalTransferCorpus) {
        this.totalTransferCorpus = totalTransferCorpus;
    }

    public void setTransfer_id(String transfer_id) {
        this.transfer_id = transfer_id;
    }

    public void setValid_amount(String valid_amount) {
        this.valid_amount = valid_amount;
    }

    /**
     * transfer_amount, like transfer_fee below, is declared beside its accessors rather than in
     * the main block; the two are stored separately, and no net value is computed from them.
     */
    private String transfer_amount;

    public String getTransfer_amount() {
        return transfer_amount;
    }

    public void setTransfer_amount(String transfer_amount) {
        this.transfer_amount = transfer_amount;
    }

    private String transfer_fee;

    /**
     * The getters for addInterestTransferOr and assistAmt sit here, away from their setters; both
     * return the stored string unchanged.
     */
    public String getAddInterestTransferOr() {
        return addInterestTransferOr;
    }

    public String getAssistAmt() {
        return assistAmt;
    }

    public String getTransfer_fee() {
        return transfer_fee;
    }

    public void setTransfer_fee(String transfer_fee) {
        this.transfer_fee = transfer_fee;
    }

    /**
     * Declared last but read by getTransfer_id and getValid_amount higher up; field scope covers
     * the whole class, so moving these lines does not change behaviour.
     */
    private String transfer_id;
    private String valid_amount;


}
