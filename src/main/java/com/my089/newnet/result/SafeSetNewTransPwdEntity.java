/*
 * Serializable response with result, message and bound cellphone strings.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class SafeSetNewTransPwdEntity implements Serializable{
    /**
     * Result is a String here, unlike the int result in PublicEntity, so it is compared with
     * equals rather than ==.
     */
    private String Result;
    private String Message;
    private String boundCellphone;

    public String getBoundCellphone() {
        return boundCellphone;
    }

    public String getMessage() {
        return Message;
    }

    public String getResult() {
        return Result;
    }

    public void setBoundCellphone(String boundCellphone) {
        this.boundCellphone = boundCellphone;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(String result) {
        Result = result;
    }
}
