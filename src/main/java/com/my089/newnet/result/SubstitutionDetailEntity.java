/*
 * Holds every field of a delegated-investment detail reply as a string: amounts, rates, flags,
 * counts, HTML and picture-link text. Each of the twenty-four fields has one getter and one setter
 * that read or assign it directly, with no parsing, range check or default, so unset fields read
 * as null. Numeric values such as minBidAmount or redPacketCount must be parsed by the caller, and
 * flag values such as fullOr and limitCategory are compared as text.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 代投资明细
 * 
 */
public class SubstitutionDetailEntity implements Serializable {
    /**
     * 我的未投总额
     */
    private String accoundAmount;
    /**
     * 加息利率
     */
    private String addInterestRate;
    /**
     * 可用余额；最优的代投资结果“最优投资次数：投资金额”
     */
    private String bestAmount;
    /**
     * 常见问题答案html格式
     */
    private String commonProblem;
    /**
     * 说明
     */
    private String description;
    /**
     * “0”全部；“1”众发标
     */
    private String fullOr;
    /**
     * 代投资总额
     */
    private String funding;
    /**
     * 代投资总额,格式100,000.00
     */
    private String fundingStr;
    /**
     * 开放日期
     */
    private String interestDate;
    /**
     * 数字格式的利率
     */
    private String interestRate;
    /**
     * 0去掉区间利息计算；1表示启用区间利息计算
     */
    private String limitCategory;
    /**
     * 起投金额
     */
    private String minBidAmount;
    /**
     * 项目描述部分
     */
    private String projectDescription;
    /**
     * 红包张数
     */
    private String redPacketCount;
    /**
     * 提示
     */
    private String redPacketTip;
    /**
     * 剩余金额
     */
    private String remainderAmount;
    /**
     * 请求参数，防重复提交
     */
    private String requestId;
    /**
     * 风险等级图片连接
     */
    private String riskLevelPicUrl;
    /**
     * 风险等级百分比
     */
    private String riskLevelTips;
    /**
     * borrower
     */
    private String sid;
    /**
     * 期限
     */
    private String term;
    /**
     * 提示
     */
    private String tip;
    /**
     * 相关理财的标题
     */
    private String title;
    /**
     * 起息率
     */
    private String valueRate;

    public String getAccoundAmount() {
        return accoundAmount;
    }

    /**
     * addInterestRate, interestRate and valueRate are stored separately; no method sums them or
     * derives one from another.
     */
    public String getAddInterestRate() {
        return addInterestRate;
    }

    /**
     * The field note gives two meanings, an available balance and a count-to-amount pair; the
     * getter returns whatever string was set, and nothing here separates the two parts.
     */
    public String getBestAmount() {
        return bestAmount;
    }

    /**
     * Returns the HTML text exactly as stored; no escaping or stripping happens here, so it still
     * contains markup when read.
     */
    public String getCommonProblem() {
        return commonProblem;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The setter accepts any string, not just the two listed codes; compare with equals, since ==
     * on strings tests identity, and null matches neither code.
     */
    public String getFullOr() {
        return fullOr;
    }

    public String getFunding() {
        return funding;
    }

    /**
     * Independent of funding: setting one never updates the other, so a caller changing the amount
     * has to set both to keep them in step.
     */
    public String getFundingStr() {
        return fundingStr;
    }

    public String getInterestDate() {
        return interestDate;
    }

    public String getInterestRate() {
        return interestRate;
    }

    /**
     * Same text-flag convention as fullOr; null until set, which matches neither the 0 nor the 1
     * case.
     */
    public String getLimitCategory() {
        return limitCategory;
    }

    public String getMinBidAmount() {
        return minBidAmount;
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    /**
     * A count held as text; Integer.parseInt on it throws NumberFormatException for null or
     * non-digit input.
     */
    public String getRedPacketCount() {
        return redPacketCount;
    }

    public String getRedPacketTip() {
        return redPacketTip;
    }

    public String getRemainderAmount() {
        return remainderAmount;
    }

    /**
     * Nothing here generates, checks or clears this value, so the string read back is exactly the
     * last one set.
     */
    public String getRequestId() {
        return requestId;
    }

    public String getRiskLevelPicUrl() {
        return riskLevelPicUrl;
    }

    public String getRiskLevelTips() {
        return riskLevelTips;
    }

    /**
     * An opaque string with no format check, stored and returned unchanged.
     */
    public String getSid() {
        return sid;
    }

    public String getTerm() {
        return term;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public String getValueRate() {
        return valueRate;
    }

    /**
     * Setters assign the given reference directly; passing null clears the field, and no setter
     * validates format.
     */
    public void setAccoundAmount(String accoundAmount) {
        this.accoundAmount = accoundAmount;
    }

    public void setAddInterestRate(String addInterestRate) {
        this.addInterestRate = addInterestRate;
    }

    public void setBestAmount(String bestAmount) {
        this.bestAmount = bestAmount;
    }

    public void setCommonProblem(String commonProblem) {
        this.commonProblem = commonProblem;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFullOr(String fullOr) {
        this.fullOr = fullOr;
    }

    public void setFunding(String funding) {
        this.funding = funding;
    }

    public void setFundingStr(String fundingStr) {
        this.fundingStr = fundingStr;
    }

    public void setInterestDate(String interestDate) {
        this.interestDate = interestDate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setLimitCategory(String limitCategory) {
        this.limitCategory = limitCategory;
    }

    public void setMinBidAmount(String minBidAmount) {
        this.minBidAmount = minBidAmount;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public void setRedPacketCount(String redPacketCount) {
        this.redPacketCount = redPacketCount;
    }

    public void setRedPacketTip(String redPacketTip) {
        this.redPacketTip = redPacketTip;
    }

    public void setRemainderAmount(String remainderAmount) {
        this.remainderAmount = remainderAmount;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRiskLevelPicUrl(String riskLevelPicUrl) {
        this.riskLevelPicUrl = riskLevelPicUrl;
    }

    public void setRiskLevelTips(String riskLevelTips) {
        this.riskLevelTips = riskLevelTips;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValueRate(String valueRate) {
        this.valueRate = valueRate;
    }

}
