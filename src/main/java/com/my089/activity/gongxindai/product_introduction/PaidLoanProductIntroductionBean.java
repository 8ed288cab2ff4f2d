/*
 * Serializable holder of six text sections of the product introduction: common questions, cost
 * notes, interest rate, term, product description and scope.
 */
package com.my089.activity.gongxindai.product_introduction;

import java.io.Serializable;

/**
 * Every field is a plain String with a getter and a setter and no checks, so a value is kept in
 * whatever text form it was set, and null stays null.
 */
public class PaidLoanProductIntroductionBean implements Serializable {
    private String commonProblem;// 常见问题
    private String costDescription;// 费用说明
    /**
     * Held as text rather than a number, so no rounding or parsing happens here.
     */
    private String interestRate;// 利率
    private String loanTerm;// 期限
    private String productIntroduction;// 产品介绍
    private String scope;// 范围
    
    public String getCommonProblem() {
        return commonProblem;
    }
    
    public String getCostDescription() {
        return costDescription;
    }
    
    public String getInterestRate() {
        return interestRate;
    }
    
    public String getLoanTerm() {
        return loanTerm;
    }
    
    public String getProductIntroduction() {
        return productIntroduction;
    }
    
    public String getScope() {
        return scope;
    }
    
    public void setCommonProblem(String commonProblem) {
        this.commonProblem = commonProblem;
    }
    
    public void setCostDescription(String costDescription) {
        this.costDescription = costDescription;
    }
    
    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }
    
    public void setLoanTerm(String loanTerm) {
        this.loanTerm = loanTerm;
    }
    
    public void setProductIntroduction(String productIntroduction) {
        this.productIntroduction = productIntroduction;
    }
    
    public void setScope(String scope) {
        this.scope = scope;
    }
}
