/*
 * Serializable snapshot of account figures (total, used, frozen, usable and account amounts plus a
 * progress value), each held as a string.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class PaidLoanAccountEntity implements Serializable{
    /**
     * No relation among the amounts, such as used plus usable equalling total, is checked or
     * computed; each value is stored exactly as set.
     */
    private String totalAmt;
    private String usedAmt;
    private String freezeAmt;
    private String canUseAmt;
    private String accountAmt;
    /**
     * Progress is text as well and is not parsed here.
     */
    private String progress;

    public String getAccountAmt() {
        return accountAmt;
    }

    public String getCanUseAmt() {
        return canUseAmt;
    }

    public String getFreezeAmt() {
        return freezeAmt;
    }

    public String getProgress() {
        return progress;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getUsedAmt() {
        return usedAmt;
    }

    public void setAccountAmt(String accountAmt) {
        this.accountAmt = accountAmt;
    }

    public void setCanUseAmt(String canUseAmt) {
        this.canUseAmt = canUseAmt;
    }

    public void setFreezeAmt(String freezeAmt) {
        this.freezeAmt = freezeAmt;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setUsedAmt(String usedAmt) {
        this.usedAmt = usedAmt;
    }
}
