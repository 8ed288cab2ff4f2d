/*
 * Wraps one profit amount as a String, which is null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class FuliCenterTiyanjinUseEntity implements Serializable{
    private String profitAmt;

    public String getProfitAmt() {
        return profitAmt;
    }

    public void setProfitAmt(String profitAmt) {
        this.profitAmt = profitAmt;
    }
    
}
