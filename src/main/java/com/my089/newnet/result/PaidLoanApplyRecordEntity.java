/*
 * Serializable record of one loan application: term, credit line, validity start and end dates,
 * status, applied amount, request id, loan use and guarantor, all strings.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class PaidLoanApplyRecordEntity implements Serializable{
    /**
     * Every field is null until its setter runs; no defaults, validation or conversion take place.
     */
    private String loanTerm;
    private String creditLine;
    /**
     * The start and end dates are independent strings; nothing checks that the start comes before
     * the end.
     */
    private String startValidDate;
    private String endValidDate;
    /**
     * Status is a raw string, so callers match it against whatever values they receive.
     */
    private String applyStatus;
    private String applyAmt;
    /**
     * The same field name and accessors also appear on PaidLoanSaveLoanInfoEntity.
     */
    private String gxdRequestId;
    private String loanUse;
    private String guarantor;

    public String getApplyAmt() {
        return applyAmt;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getCreditLine() {
        return creditLine;
    }

    public String getEndValidDate() {
        return endValidDate;
    }

    public String getGuarantor() {
        return guarantor;
    }

    public String getGxdRequestId() {
        return gxdRequestId;
    }

    public String getLoanTerm() {
        return loanTerm;
    }

    public String getLoanUse() {
        return loanUse;
    }

    public String getStartValidDate() {
        return startValidDate;
    }

    public void setApplyAmt(String applyAmt) {
        this.applyAmt = applyAmt;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setCreditLine(String creditLine) {
        this.creditLine = creditLine;
    }

    public void setEndValidDate(String endValidDate) {
        this.endValidDate = endValidDate;
    }

    public void setGuarantor(String guarantor) {
        this.guarantor = guarantor;
    }

    public void setGxdRequestId(String gxdRequestId) {
        this.gxdRequestId = gxdRequestId;
    }

    public void setLoanTerm(String loanTerm) {
        this.loanTerm = loanTerm;
    }

    public void setLoanUse(String loanUse) {
        this.loanUse = loanUse;
    }

    public void setStartValidDate(String startValidDate) {
        this.startValidDate = startValidDate;
    }
}
