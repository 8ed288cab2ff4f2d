/*
 * Holds a result value and a message, both Strings that stay null until set, read back through
 * plain accessors.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class FuliCenterCouponVipXuqiEntity implements Serializable{
    private String result;
    private String Message;
    public String getMessage() {
        return Message;
    }
    public String getResult() {
        return result;
    }
    public void setMessage(String message) {
        Message = message;
    }
    public void setResult(String result) {
        this.result = result;
    }

}
