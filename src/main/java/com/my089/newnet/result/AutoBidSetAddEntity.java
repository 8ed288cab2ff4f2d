/*
 * Holds the option lists used to build the auto-bid rule form, one list per picker: day and year
 * rates, day and month term limits, directed-bid rates, borrower levels, default bid types,
 * minimum rate, borrower level bounds and maximum day term, together with a blacklist flag. Every
 * field starts as null, so any list a caller reads may be null and must be checked before it is
 * bound to a picker. The borrower level list uses QuotaSpinnerDataEntity elements, while every
 * other list uses SpinnerDataEntity.
 */
package com.my089.newnet.result;

import com.my089.activity.account.autobid.QuotaSpinnerDataEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class AutoBidSetAddEntity implements Serializable {
    /**
     * Each list is stored and returned by reference, so a caller that changes a returned list also
     * changes what this object holds.
     */
    private ArrayList<SpinnerDataEntity> List_DayRate; //日 利率KEY	
    private ArrayList<SpinnerDataEntity> List_DayTerm; //日 期限KEY	
    private ArrayList<SpinnerDataEntity> List_Funding; //定向标利率KEY
    /**
     * The month maximum and minimum term lists are independent, and nothing here checks that their
     * values are ordered.
     */
    private ArrayList<SpinnerDataEntity> List_MonthMaxTerm; //月 期限上限KEY	
    private ArrayList<SpinnerDataEntity> List_MonthMinTerm; //月 期限下限KEY
    private ArrayList<SpinnerDataEntity> List_YearRate; //年 利率	KEY
    /**
     * Element type comes from another package, so code that handles this list cannot share
     * SpinnerDataEntity handling with the other lists.
     */
    private ArrayList<QuotaSpinnerDataEntity> List_limit; //借款人级别信息


    // 是否黑名单用户(0或前台无此参数 否,1则是)	
    private String notBlacklistOr;
    // 默认投标类型列表
    private ArrayList<SpinnerDataEntity> defaultBidCategoryList;
    // 年利率下限列表
    private ArrayList<SpinnerDataEntity> minRateList;
    // 借款人级别下限列表
    private ArrayList<SpinnerDataEntity> minQuotaRateList;
    // 借款人级别上限列表
    private ArrayList<SpinnerDataEntity> maxQuotaRateList;
    // 日最大期限列表
    private ArrayList<SpinnerDataEntity> maxDayTermList;


    /**
     * Returns the blacklist flag as text, or null if the setter never ran; callers must treat null
     * the same as "0".
     */
    public String getNotBlacklistOr() {
        return notBlacklistOr;
    }

    public ArrayList<SpinnerDataEntity> getList_DayRate() {
        return List_DayRate;
    }

    public ArrayList<SpinnerDataEntity> getList_DayTerm() {
        return List_DayTerm;
    }

    public ArrayList<SpinnerDataEntity> getList_Funding() {
        return List_Funding;
    }

    public ArrayList<SpinnerDataEntity> getList_MonthMaxTerm() {
        return List_MonthMaxTerm;
    }

    public ArrayList<SpinnerDataEntity> getList_MonthMinTerm() {
        return List_MonthMinTerm;
    }

    public ArrayList<SpinnerDataEntity> getList_YearRate() {
        return List_YearRate;
    }

    public ArrayList<QuotaSpinnerDataEntity> getList_limit() {
        return List_limit;
    }

    /**
     * Setters replace the stored reference with the argument, including null.
     */
    public void setNotBlacklistOr(String notBlacklistOr) {
        this.notBlacklistOr = notBlacklistOr;
    }

    public void setList_DayRate(ArrayList<SpinnerDataEntity> list_DayRate) {
        List_DayRate = list_DayRate;
    }

    public void setList_DayTerm(ArrayList<SpinnerDataEntity> list_DayTerm) {
        List_DayTerm = list_DayTerm;
    }

    public void setList_Funding(ArrayList<SpinnerDataEntity> list_Funding) {
        List_Funding = list_Funding;
    }

    public void setList_MonthMaxTerm(ArrayList<SpinnerDataEntity> list_MonthMaxTerm) {
        List_MonthMaxTerm = list_MonthMaxTerm;
    }

    public void setList_MonthMinTerm(ArrayList<SpinnerDataEntity> list_MonthMinTerm) {
        List_MonthMinTerm = list_MonthMinTerm;
    }

    public void setList_YearRate(ArrayList<SpinnerDataEntity> list_YearRate) {
        List_YearRate = list_YearRate;
    }

    public void setList_limit(ArrayList<QuotaSpinnerDataEntity> list_limit) {
        List_limit = list_limit;
    }

    /**
     * The default bid type list is set and read separately from the other option lists.
     */
    public ArrayList<SpinnerDataEntity> getDefaultBidCategoryList() {
        return defaultBidCategoryList;
    }

    public void setDefaultBidCategoryList(ArrayList<SpinnerDataEntity> defaultBidCategoryList) {
        this.defaultBidCategoryList = defaultBidCategoryList;
    }

    public ArrayList<SpinnerDataEntity> getMinRateList() {
        return minRateList;
    }

    public void setMinRateList(ArrayList<SpinnerDataEntity> minRateList) {
        this.minRateList = minRateList;
    }

    /**
     * The minimum and maximum borrower level lists are held separately, and no ordering between
     * them is enforced here.
     */
    public ArrayList<SpinnerDataEntity> getMinQuotaRateList() {
        return minQuotaRateList;
    }

    public void setMinQuotaRateList(ArrayList<SpinnerDataEntity> minQuotaRateList) {
        this.minQuotaRateList = minQuotaRateList;
    }

    public ArrayList<SpinnerDataEntity> getMaxQuotaRateList() {
        return maxQuotaRateList;
    }

    public void setMaxQuotaRateList(ArrayList<SpinnerDataEntity> maxQuotaRateList) {
        this.maxQuotaRateList = maxQuotaRateList;
    }

    /**
     * The maximum day term list is independent of List_DayTerm, even though both relate to day
     * terms.
     */
    public ArrayList<SpinnerDataEntity> getMaxDayTermList() {
        return maxDayTermList;
    }

    public void setMaxDayTermList(ArrayList<SpinnerDataEntity> maxDayTermList) {
        this.maxDayTermList = maxDayTermList;
    }
}
