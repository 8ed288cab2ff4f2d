/*
 * Holds the full detail of one financing product as strings: amounts, rates, dates, status codes,
 * bid limits, risk and red-packet text, contract and borrower fields. Every getter returns its
 * field as set and every setter replaces it, with no parsing, defaults or checks, so unset fields
 * read as null. Status codes such as is_over and subject_state and flags such as limit_category
 * and redPacketCount stay as text and must be compared with String.equals. Related values such as
 * amount and funding, or tip and tipOr, are set independently, and nothing here keeps them
 * consistent.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 理财产品详情
 * 
 */
public class TouziDetailsInfoEntity implements Serializable {

    /** 按份理财企业领投人 */
    private String allocate_category;
    /** 总金额 */
    private String amount;
    /**
     * 按份理财为可申请份数
     */
    private String balance;
    /** 计息周期 */
    private String bidPeriod;
    /** 按份标红包奖励 */
    private String bountycategory;

    /**
     * Kept apart from interest_rate and interestRealRate and set independently of both, so the
     * three may differ.
     */
    private String current_rate;
    /** 相关理财简介 */
    private String description;
    /** 截标时间 */
    private String finish_date;
    /** 当前募集金额 */
    private String funding;
    /** 开放日期 */
    private String interestDate;
    /** 数字格式的利率 */
    private String interestRealRate;
    /** 借款利率 */
    private String interest_rate;
    /** 募集状态:0，募集中;1,已完成;2,已失败 */
    private String is_over;
    /** 0去掉区间利息计算；1表示启用区间利息计算 */
    private String limit_category;
    /** 借款人描述 */
    private String loanUserDesc;
    /** 借款合同链接 */
    private String loanContractUrl;
    /** 相关理财借款描述 */
    private String loanDescription;
    /** 最大投资柠檬数 */
    private String max_bid;
    /** 最小投资柠檬数 */
    private String min_bid;
    /** 当前投资数 */
    private String quotaRate;
    /**
     * 1:有红包 0：没有红包
     */
    private String redPacketCount;
    /**
     * 相关理财红包提示信息
     */
    private String redPacketTip;
    /**
     * 还款提示
     */
    private String repaymentTips;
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
    /**
     * 相关理财提示
     */
    private String tip;
    /**
     * 相关理财提示
     */
    private String tipOr;

    /** 相关理财的大标题 */
    private String title;
    /** 借款人ID */
    private String userid;
    /** 借款人用户名 */
    private String username;

    public String getAllocate_category() {
        return allocate_category;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * A count of shares for share-based products, not a money amount, although it is held as a
     * string like the money fields.
     */
    public String getBalance() {
        return balance;
    }

    public String getBidPeriod() {
        return bidPeriod;
    }

    public String getBountycategory() {
        return bountycategory;
    }

    public String getCurrent_rate() {
        return current_rate;
    }

    public String getDescription() {
        return description;
    }

    public String getFinish_date() {
        return finish_date;
    }

    /**
     * Progress against amount has to be worked out by the caller: amount 100000 and funding 25000
     * give 25 percent, after parsing both and handling a null or zero amount before dividing.
     */
    public String getFunding() {
        return funding;
    }

    public String getInterestDate() {
        return interestDate;
    }

    public String getInterestRealRate() {
        return interestRealRate;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    /**
     * Returns the raw status code; a null or any value outside the codes in the field note matches
     * none of the listed cases, so readers need a fallback.
     */
    public String getIs_over() {
        return is_over;
    }

    public String getLimit_category() {
        return limit_category;
    }

    /**
     * The link is returned unchanged as text; no URL parsing or validation happens here.
     */
    public String getLoanContractUrl() {
        return loanContractUrl;
    }

    public String getLoanDescription() {
        return loanDescription;
    }

    public String getLoanUserDesc() {
        return loanUserDesc;
    }

    /**
     * min_bid and max_bid are independent strings; nothing here ensures min_bid does not exceed
     * max_bid.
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
     * Here the note treats this as a 1/0 flag, while the same-named field in
     * SubstitutionDetailEntity is a count; the two classes do not share the field.
     */
    public String getRedPacketCount() {
        return redPacketCount;
    }

    public String getRedPacketTip() {
        return redPacketTip;
    }

    public String getRepaymentTips() {
        return repaymentTips;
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
     * Raw state code as text; the setter accepts any string, so unknown values and null must be
     * handled by whoever reads it.
     */
    public String getSubject_state() {
        return subject_state;
    }

    public String getTerm() {
        return term;
    }

    public String getTip() {
        return tip;
    }

    /**
     * Separate from tip though both carry the same note; each has its own setter, so either may be
     * null while the other is set.
     */
    public String getTipOr() {
        return tipOr;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Independent of username; setting one leaves the other unchanged.
     */
    public String getUserid() {
        return userid;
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

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBidPeriod(String bidPeriod) {
        this.bidPeriod = bidPeriod;
    }

    public void setBountycategory(String bountycategory) {
        this.bountycategory = bountycategory;
    }

    public void setCurrent_rate(String current_rate) {
        this.current_rate = current_rate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinish_date(String finish_date) {
        this.finish_date = finish_date;
    }

    public void setFunding(String funding) {
        this.funding = funding;
    }

    public void setInterestDate(String interestDate) {
        this.interestDate = interestDate;
    }

    public void setInterestRealRate(String interestRealRate) {
        this.interestRealRate = interestRealRate;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public void setLimit_category(String limit_category) {
        this.limit_category = limit_category;
    }

    public void setLoanContractUrl(String loanContractUrl) {
        this.loanContractUrl = loanContractUrl;
    }

    public void setLoanDescription(String loanDescription) {
        this.loanDescription = loanDescription;
    }

    public void setLoanUserDesc(String loanUserDesc) {
        this.loanUserDesc = loanUserDesc;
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

    public void setRedPacketCount(String redPacketCount) {
        this.redPacketCount = redPacketCount;
    }

    public void setRedPacketTip(String redPacketTip) {
        this.redPacketTip = redPacketTip;
    }

    public void setRepaymentTips(String repaymentTips) {
        this.repaymentTips = repaymentTips;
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

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTipOr(String tipOr) {
        this.tipOr = tipOr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
