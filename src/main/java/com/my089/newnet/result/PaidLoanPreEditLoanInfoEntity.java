/*
 * Serializable form state for editing a loan: the applied amount, three SpinnerDataEntity option
 * lists each with a selected value (term, loan use, repayment source), and an update request id.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class PaidLoanPreEditLoanInfoEntity implements Serializable{
    /**
     * The amount is kept as unparsed text.
     */
    private String applyAmt;
    /**
     * Each list pairs with a value field, but nothing checks that the value matches an entry in
     * its list, so the pair can disagree.
     */
    private ArrayList<SpinnerDataEntity> termList;
    private String termValue;
    private ArrayList<SpinnerDataEntity> loanUseList;
    private String loanUseValue;
    private ArrayList<SpinnerDataEntity> repaySourceList;
    private String repaySourceValue;
    private String updateRequestId;

    public String getApplyAmt() {
        return applyAmt;
    }

    public ArrayList<SpinnerDataEntity> getLoanUseList() {
        return loanUseList;
    }

    public String getLoanUseValue() {
        return loanUseValue;
    }

    public ArrayList<SpinnerDataEntity> getRepaySourceList() {
        return repaySourceList;
    }

    public String getRepaySourceValue() {
        return repaySourceValue;
    }

    public ArrayList<SpinnerDataEntity> getTermList() {
        return termList;
    }

    public String getTermValue() {
        return termValue;
    }

    public String getUpdateRequestId() {
        return updateRequestId;
    }

    public void setApplyAmt(String applyAmt) {
        this.applyAmt = applyAmt;
    }

    /**
     * List setters keep the passed reference, so later edits to that list are visible through the
     * getter.
     */
    public void setLoanUseList(ArrayList<SpinnerDataEntity> loanUseList) {
        this.loanUseList = loanUseList;
    }

    public void setLoanUseValue(String loanUseValue) {
        this.loanUseValue = loanUseValue;
    }

    public void setRepaySourceList(ArrayList<SpinnerDataEntity> repaySourceList) {
        this.repaySourceList = repaySourceList;
    }

    public void setRepaySourceValue(String repaySourceValue) {
        this.repaySourceValue = repaySourceValue;
    }

    public void setTermList(ArrayList<SpinnerDataEntity> termList) {
        this.termList = termList;
    }

    public void setTermValue(String termValue) {
        this.termValue = termValue;
    }

    public void setUpdateRequestId(String updateRequestId) {
        this.updateRequestId = updateRequestId;
    }
}
