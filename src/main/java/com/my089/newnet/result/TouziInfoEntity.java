/*
 * Holds one product row in the financing list, with total, raised and remaining amounts, rates,
 * bid limits, risk data, state code and owner fields, all as strings. Getters return and setters
 * replace fields directly, so nothing is parsed, defaulted or cross-checked; unset fields read as
 * null. Many fields share names and notes with TouziDetailsInfoEntity, but the two classes are
 * separate, so a value set on one never reaches the other.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 理财模块资产类型
 * 
 */
public class TouziInfoEntity implements Serializable {
    /** 按份理财企业领投人 */
    private String allocate_category;
    /** 总金额 */
    private String amount;
    /** 收益率 */
    private String current_rate;
    /** 当前募集金额 */
    private String funding;
    /** 利率 */
    private String interest_rate;
    /** 1:手机认证才能投资 0：未手机认证可以投资的 */
    private String is_phone_only;
    /** 0去掉区间利息计算；1表示启用区间利息计算 */
    private String limit_category;
    /** 最大投资柠檬数 */
    private String max_bid;
    /** 最小投资柠檬数 */
    private String min_bid;
    /** 当前投资数 */
    private String quotaRate;
    /** 剩余可投金额 */
    private String rest_amount;
    /** 风险等级 */
    private String riskLevel;
    /**
     * 风险等级图片连接
     */
    private String riskLevelPicUrl;
    /** 风险等级说明 */
    private String riskLevelTips;
    /** 标ID */
    private String subject_id;
    /** 0：投标中；1:满标；2：投标异常;3:"待复核";4:"校验不通过"; */
    private String subject_state;
    /** 期限 */
    private String term;
    /** 理财标题 */
    private String title;
    /** 用户ID */
    private String user_id;
    /** 客户名字 */
    private String username;

    public String getAllocate_category() {
        return allocate_category;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Held separately from interest_rate; no method converts between them or keeps them in step.
     */
    public String getCurrent_rate() {
        return current_rate;
    }

    public String getFunding() {
        return funding;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    /**
     * Returns the flag as text; for null or any value other than "1", "1".equals(value) is false.
     */
    public String getIs_phone_only() {
        return is_phone_only;
    }

    public String getLimit_category() {
        return limit_category;
    }

    /**
     * Independent of min_bid; there is no ordering check between the two limits.
     */
    public String getMax_bid() {
        return max_bid;
    }

    public String getMin_bid() {
        return min_bid;
    }

    public String getQuotaRate() {
        return quotaRate;
    }

    /**
     * Stored as given rather than computed from amount and funding, so the three values can
     * disagree.
     */
    public String getRest_amount() {
        return rest_amount;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public String getRiskLevelPicUrl() {
        return riskLevelPicUrl;
    }

    public String getRiskLevelTips() {
        return riskLevelTips;
    }

    public String getSubject_id() {
        return subject_id;
    }

    /**
     * Same raw state code as in TouziDetailsInfoEntity; compare with equals and allow for null or
     * unlisted values.
     */
    public String getSubject_state() {
        return subject_state;
    }

    public String getTerm() {
        return term;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Named user_id here but userid in TouziDetailsInfoEntity; code copying between the two
     * classes has to map the names by hand.
     */
    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Setters assign the given reference directly, accept null, and never trim or validate.
     */
    public void setAllocate_category(String allocate_category) {
        this.allocate_category = allocate_category;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrent_rate(String current_rate) {
        this.current_rate = current_rate;
    }

    public void setFunding(String funding) {
        this.funding = funding;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    public void setIs_phone_only(String is_phone_only) {
        this.is_phone_only = is_phone_only;
    }

    public void setLimit_category(String limit_category) {
        this.limit_category = limit_category;
    }

    public void setMax_bid(String max_bid) {
        this.max_bid = max_bid;
    }

    public void setMin_bid(String min_bid) {
        this.min_bid = min_bid;
    }

    public void setQuotaRate(String quotaRate) {
        this.quotaRate = quotaRate;
    }

    public void setRest_amount(String rest_amount) {
        this.rest_amount = rest_amount;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setRiskLevelPicUrl(String riskLevelPicUrl) {
        this.riskLevelPicUrl = riskLevelPicUrl;
    }

    public void setRiskLevelTips(String riskLevelTips) {
        this.riskLevelTips = riskLevelTips;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_state(String subject_state) {
        this.subject_state = subject_state;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
