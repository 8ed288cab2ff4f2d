/*
 * Serializable holder for one request id string, null until setGxdRequestId is called.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class PaidLoanSaveLoanInfoEntity implements Serializable{
    private String gxdRequestId;

    public String getGxdRequestId() {
        return gxdRequestId;
    }

    public void setGxdRequestId(String gxdRequestId) {
        this.gxdRequestId = gxdRequestId;
    }
}
