/*
 * Stores one list row as Strings, pairing each amount, term and rate with a new_ counterpart, plus
 * identifiers, a category, risk level tips and an image URL. It only stores and returns values, so
 * callers do any formatting and any comparison of old and new values.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 描述：债权转让列表数据
 */
public class ZhaiquanListInfoEntity implements Serializable {
    /**
     * Paired with new_amt but kept apart from it, so a view showing both reads each getter
     * separately.
     */
    private String amt;
    private String title;
    private String new_amt;
    private String transfer_id;
    /**
     * term and new_term are both text, so comparing them as numbers needs parsing first, which
     * throws on null or non-numeric values.
     */
    private String term;
    private String new_term;
    private String rate;
    private String new_rate;
    private String subject_id;
    private String limit_cate;
    private String quotaRate;
    private String sc;
    private String subject_user_id;
    /**
     * Held as a plain String and never checked to be a well-formed URL, so loading it can fail in
     * the caller.
     */
    private String riskLevelPicUrl;
    private String riskLevelTips;

    public String getAmt() {
        return amt;
    }

    public String getLimit_cate() {
        return limit_cate;
    }

    public String getNew_amt() {
        return new_amt;
    }

    public String getNew_rate() {
        return new_rate;
    }

    public String getNew_term() {
        return new_term;
    }

    public String getQuotaRate() {
        return quotaRate;
    }

    public String getRate() {
        return rate;
    }

    public String getRiskLevelPicUrl() {
        return riskLevelPicUrl;
    }

    public String getRiskLevelTips() {
        return riskLevelTips;
    }

    public String getSc() {
        return sc;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_user_id() {
        return subject_user_id;
    }

    public String getTerm() {
        return term;
    }

    public String getTitle() {
        return title;
    }

    public String getTransfer_id() {
        return transfer_id;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setLimit_cate(String limit_cate) {
        this.limit_cate = limit_cate;
    }

    public void setNew_amt(String new_amt) {
        this.new_amt = new_amt;
    }

    public void setNew_rate(String new_rate) {
        this.new_rate = new_rate;
    }

    public void setNew_term(String new_term) {
        this.new_term = new_term;
    }

    public void setQuotaRate(String quotaRate) {
        this.quotaRate = quotaRate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRiskLevelPicUrl(String riskLevelPicUrl) {
        this.riskLevelPicUrl = riskLevelPicUrl;
    }

    public void setRiskLevelTips(String riskLevelTips) {
        this.riskLevelTips = riskLevelTips;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_user_id(String subject_user_id) {
        this.subject_user_id = subject_user_id;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransfer_id(String transfer_id) {
        this.transfer_id = transfer_id;
    }

}
