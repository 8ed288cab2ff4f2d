/*
 * Holds a result value, a message and a renewal date, all as Strings with no defaults.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class FuliCenterCouponVipXuqiInitEntity implements Serializable{
    private String result;
    private String Message;
    /**
     * Kept as raw text with no format enforced, so parsing it as a date is the caller's job.
     */
    private String renewalDate;
    public String getMessage() {
        return Message;
    }
    public String getRenewalDate() {
        return renewalDate;
    }
    public String getResult() {
        return result;
    }
    public void setMessage(String message) {
        Message = message;
    }
    public void setRenewalDate(String renewalDate) {
        this.renewalDate = renewalDate;
    }
    public void setResult(String result) {
        this.result = result;
    }

}
