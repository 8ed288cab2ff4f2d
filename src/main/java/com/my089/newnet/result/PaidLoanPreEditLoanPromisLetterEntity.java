/*
 * Serializable pair of a signature name and a loan use value, both strings.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class PaidLoanPreEditLoanPromisLetterEntity implements Serializable{
    private String signName;
    /**
     * Same field name as in PaidLoanPreEditLoanInfoEntity, but the two classes share no code.
     */
    private String loanUseValue;

    public String getLoanUseValue() {
        return loanUseValue;
    }

    public String getSignName() {
        return signName;
    }

    public void setLoanUseValue(String loanUseValue) {
        this.loanUseValue = loanUseValue;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }
}
