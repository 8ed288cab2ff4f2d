/*
 * Groups the choices and settings for a financing form: six lists of SpinnerDataEntity options,
 * plus an amount, a fee switch and an interest-rate unit and note, each of those four kept as a
 * String. The object only holds values. Setters store references and getters hand them back
 * unchanged, with no validation or copying.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class FinancingSpinnerDataEntity implements Serializable{
    private String interestrate_unit;
    private String interestrate_note;
    /**
     * Kept as text like every other scalar here, so numeric use needs parsing, and null must be
     * handled when it was never set.
     */
    private String amt;
    /**
     * The switch is a String, not a boolean, so test the exact stored text. It has no default and
     * is null until set.
     */
    private String loanFeeSwitchOr;//借款管理费开关
    private ArrayList<SpinnerDataEntity> BORROW_Min;//最小起投金额
    private ArrayList<SpinnerDataEntity> BORROW_Max;//最大借款金额，合并最高借款金额
    private ArrayList<SpinnerDataEntity> BORROW_Term;//还款方式
    private ArrayList<SpinnerDataEntity> BORROW_Timer;//借款期限
    private ArrayList<SpinnerDataEntity> BORROW_Why;//借款用途
    private ArrayList<SpinnerDataEntity> BORROW_Funding;//融资类型

    public String getAmt() {
        return amt;
    }
    public ArrayList<SpinnerDataEntity> getBORROW_Funding() {
        return BORROW_Funding;
    }
    public ArrayList<SpinnerDataEntity> getBORROW_Max() {
        return BORROW_Max;
    }
    public ArrayList<SpinnerDataEntity> getBORROW_Min() {
        return BORROW_Min;
    }
    public ArrayList<SpinnerDataEntity> getBORROW_Term() {
        return BORROW_Term;
    }
    public ArrayList<SpinnerDataEntity> getBORROW_Timer() {
        return BORROW_Timer;
    }
    public ArrayList<SpinnerDataEntity> getBORROW_Why() {
        return BORROW_Why;
    }
    public String getInterestrate_note() {
        return interestrate_note;
    }
    public String getInterestrate_unit() {
        return interestrate_unit;
    }
    public String getLoanFeeSwitchOr() {
        return loanFeeSwitchOr;
    }
    public void setAmt(String amt) {
        this.amt = amt;
    }
    /**
     * The parameter case differs from the field (bORROW_ against BORROW_), so the unqualified left
     * side names the field. The same pattern holds in the five other BORROW_ setters.
     */
    public void setBORROW_Funding(ArrayList<SpinnerDataEntity> bORROW_Funding) {
        BORROW_Funding = bORROW_Funding;
    }
    public void setBORROW_Max(ArrayList<SpinnerDataEntity> bORROW_Max) {
        BORROW_Max = bORROW_Max;
    }
    public void setBORROW_Min(ArrayList<SpinnerDataEntity> bORROW_Min) {
        BORROW_Min = bORROW_Min;
    }
    public void setBORROW_Term(ArrayList<SpinnerDataEntity> bORROW_Term) {
        BORROW_Term = bORROW_Term;
    }
    public void setBORROW_Timer(ArrayList<SpinnerDataEntity> bORROW_Timer) {
        BORROW_Timer = bORROW_Timer;
    }
    public void setBORROW_Why(ArrayList<SpinnerDataEntity> bORROW_Why) {
        BORROW_Why = bORROW_Why;
    }
    public void setInterestrate_note(String interestrate_note) {
        this.interestrate_note = interestrate_note;
    }
    public void setInterestrate_unit(String interestrate_unit) {
        this.interestrate_unit = interestrate_unit;
    }
    public void setLoanFeeSwitchOr(String loanFeeSwitchOr) {
        this.loanFeeSwitchOr = loanFeeSwitchOr;
    }

 
}
