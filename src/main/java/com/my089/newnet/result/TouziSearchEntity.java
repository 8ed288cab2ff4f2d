/*
 * Holds one set of filter choices as plain mutable state: four text criteria that start as empty
 * strings and four integer checkbox ids that start at -1. Each setter overwrites its field with no
 * checks, and toString prints every field, which makes the current selection easy to log.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class TouziSearchEntity implements Serializable {
    /*
    自定义正常采购筛选信息结构
     */

    /* 项目期限 */
    private String minterm = "";
    /**
     * Both term bounds are kept as text, and nothing checks that the minimum is below the maximum.
     * A setter given null replaces the empty-string default with null.
     */
    private String maxterm = "";
    /* 项目类别 */
    private String limitCategory = "";
    /* 项目资产 */
    private String funding = "";
    /* 额度预计收益率 */
    private String quotaRate = "";

    /**
     * Each checkbox id starts at -1, so a caller can tell that no id has been stored yet, as long
     * as real ids are never negative.
     */
    private int termCheckBoxID = -1;
    private int limitCategoryCheckBoxID = -1;
    private int fundingCheckBoxID = -1;
    private int quotaRateCheckboxID = -1;

    public String getFunding() {
        return funding;
    }

    public int getFundingCheckBoxID() {
        return fundingCheckBoxID;
    }

    public String getLimitCategory() {
        return limitCategory;
    }

    public int getLimitCategoryCheckBoxID() {
        return limitCategoryCheckBoxID;
    }

    public String getMaxterm() {
        return maxterm;
    }

    public String getMinterm() {
        return minterm;
    }

    public String getQuotaRate() {
        return quotaRate;
    }

    public int getQuotaRateCheckboxID() {
        return quotaRateCheckboxID;
    }

    public int getTermCheckBoxID() {
        return termCheckBoxID;
    }

    public void setFunding(String funding) {
        this.funding = funding;
    }

    public void setFundingCheckBoxID(int fundingCheckBoxID) {
        this.fundingCheckBoxID = fundingCheckBoxID;
    }

    public void setLimitCategory(String limitCategory) {
        this.limitCategory = limitCategory;
    }

    public void setLimitCategoryCheckBoxID(int limitCategoryCheckBoxID) {
        this.limitCategoryCheckBoxID = limitCategoryCheckBoxID;
    }

    public void setMaxterm(String maxterm) {
        this.maxterm = maxterm;
    }

    public void setMinterm(String minterm) {
        this.minterm = minterm;
    }

    public void setQuotaRate(String quotaRate) {
        this.quotaRate = quotaRate;
    }

    public void setQuotaRateCheckboxID(int quotaRateCheckboxID) {
        this.quotaRateCheckboxID = quotaRateCheckboxID;
    }

    public void setTermCheckBoxID(int termCheckBoxID) {
        this.termCheckBoxID = termCheckBoxID;
    }

    @Override
    public String toString() {
        // For a fresh object this gives TouziSearchEntity{minterm='', maxterm='', ...
        // quotaRateCheckboxID=-1}, with text values wrapped in single quotes and ids printed bare.
        return "TouziSearchEntity{" +
                "minterm='" + minterm + '\'' +
                ", maxterm='" + maxterm + '\'' +
                ", limitCategory='" + limitCategory + '\'' +
                ", funding='" + funding + '\'' +
                ", quotaRate='" + quotaRate + '\'' +
                ", termCheckBoxID=" + termCheckBoxID +
                ", limitCategoryCheckBoxID=" + limitCategoryCheckBoxID +
                ", fundingCheckBoxID=" + fundingCheckBoxID +
                ", quotaRateCheckboxID=" + quotaRateCheckboxID +
                '}';
    }
}
