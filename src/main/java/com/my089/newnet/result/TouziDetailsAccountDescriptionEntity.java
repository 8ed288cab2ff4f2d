/*
 * Holds an account's asset summary as eight independent strings: totals due, loaned, recharged,
 * received and overdue, plus an estimated investable amount. Each getter returns its field
 * unchanged and each setter replaces it, so none of the totals is computed or cross-checked here;
 * for example the due principal-and-interest total is not derived from the other amounts.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 账号资产说明
 * 
 */
public class TouziDetailsAccountDescriptionEntity implements Serializable {
    /** 待收总金额(待收本息) */
    private String userDueInPrincipalAndInterest;
    /** 待收标的总额 */
    private String userDueouttotalAmount;
    /** 借款总金额 */
    private String userLoanTotal;
    /**
     * 投资预计金额 借款从未放款或者正常之前，不可清算不按份投资，资产已放款不可实时清算按份投资 账号可用余额+回款正常、逾期、已代偿、已还完的标未收金额+认购中的预期收益，以标按份价格
     */
    private String userNetvalueLimitAmount;
    /** 已到期未还标的金额 */
    private String userOverduedueouttotalAmount;
    /** 已回收总额 */
    private String userOverduereceivedrepaytotalAmount;
    /** 实收总额 */
    private String userReceivedinTotalAmount;
    /** 充值总金额 */
    private String userUserrechargeTotal;

    public String getUserDueInPrincipalAndInterest() {
        return userDueInPrincipalAndInterest;
    }

    /**
     * userOverduedueouttotalAmount is a separate field, not a subset computed from this one; the
     * two are set independently.
     */
    public String getUserDueouttotalAmount() {
        return userDueouttotalAmount;
    }

    public String getUserLoanTotal() {
        return userLoanTotal;
    }

    /**
     * Though its note describes this estimate as a sum of several balances, the class only stores
     * the finished figure and never recomputes it, so it changes only when the setter is called
     * again.
     */
    public String getUserNetvalueLimitAmount() {
        return userNetvalueLimitAmount;
    }

    public String getUserOverduedueouttotalAmount() {
        return userOverduedueouttotalAmount;
    }

    public String getUserOverduereceivedrepaytotalAmount() {
        return userOverduereceivedrepaytotalAmount;
    }

    public String getUserReceivedinTotalAmount() {
        return userReceivedinTotalAmount;
    }

    public String getUserUserrechargeTotal() {
        return userUserrechargeTotal;
    }

    /**
     * Setters accept any string including null and do not trim, parse or round amounts.
     */
    public void setUserDueInPrincipalAndInterest(
            String userDueInPrincipalAndInterest) {
        this.userDueInPrincipalAndInterest = userDueInPrincipalAndInterest;
    }

    public void setUserDueouttotalAmount(String userDueouttotalAmount) {
        this.userDueouttotalAmount = userDueouttotalAmount;
    }

    public void setUserLoanTotal(String userLoanTotal) {
        this.userLoanTotal = userLoanTotal;
    }

    public void setUserNetvalueLimitAmount(String userNetvalueLimitAmount) {
        this.userNetvalueLimitAmount = userNetvalueLimitAmount;
    }

    public void setUserOverduedueouttotalAmount(
            String userOverduedueouttotalAmount) {
        this.userOverduedueouttotalAmount = userOverduedueouttotalAmount;
    }

    public void setUserOverduereceivedrepaytotalAmount(
            String userOverduereceivedrepaytotalAmount) {
        this.userOverduereceivedrepaytotalAmount = userOverduereceivedrepaytotalAmount;
    }

    public void setUserReceivedinTotalAmount(String userReceivedinTotalAmount) {
        this.userReceivedinTotalAmount = userReceivedinTotalAmount;
    }

    public void setUserUserrechargeTotal(String userUserrechargeTotal) {
        this.userUserrechargeTotal = userUserrechargeTotal;
    }
}
