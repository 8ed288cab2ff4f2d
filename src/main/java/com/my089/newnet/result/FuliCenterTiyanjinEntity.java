/*
 * Carries one page of experience-gold data: a state, a count, three descriptive standards, a total
 * page count and a list of FuliCenterTiyanjinInfoEntity rows. It has the same shape as
 * FuliCenterCouponEntity, including the "0" default for the page count.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.List;

public class FuliCenterTiyanjinEntity implements Serializable{

    private String experienceGoldState;//体验金状态
    /**
     * Defaults to "0" so a page count is readable before it is set. Every other field here starts
     * as null.
     */
    private String totalPage = "0";//总页数
    private String term;//体验金标准，期限
    private String interestRate;//体验金标准，利率
    private String repaymentTypeDescription;//体验金标准，还款方式
    /**
     * The getter returns this list by reference, so callers that add or remove rows change the
     * object's own list.
     */
    private List<FuliCenterTiyanjinInfoEntity> experienceGoldList;//体验金数组
    private String experienceGoldCount;//可用体验金数量
    
    public String getExperienceGoldCount() {
        return experienceGoldCount;
    }
    public List<FuliCenterTiyanjinInfoEntity> getExperienceGoldList() {
        return experienceGoldList;
    }
    public String getExperienceGoldState() {
        return experienceGoldState;
    }
    public String getInterestRate() {
        return interestRate;
    }
    public String getRepaymentTypeDescription() {
        return repaymentTypeDescription;
    }
    public String getTerm() {
        return term;
    }
    public String getTotalPage() {
        return totalPage;
    }
    public void setExperienceGoldCount(String experienceGoldCount) {
        this.experienceGoldCount = experienceGoldCount;
    }
    public void setExperienceGoldList(List<FuliCenterTiyanjinInfoEntity> experienceGoldList) {
        this.experienceGoldList = experienceGoldList;
    }
    public void setExperienceGoldState(String experienceGoldState) {
        this.experienceGoldState = experienceGoldState;
    }
    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }
    public void setRepaymentTypeDescription(String repaymentTypeDescription) {
        this.repaymentTypeDescription = repaymentTypeDescription;
    }
    public void setTerm(String term) {
        this.term = term;
    }
    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
    
}
