/*
 * Holds four text values, Message, Result, sno and boundCellphone, each stored and returned
 * unchanged by plain accessors and null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 新接口注册获取验证码
 */
public class UserRegPhoneForVerificationCodeEntity implements Serializable{
    private String Message;
    private String Result;
    private String sno;
    /**
     * The phone number is text, so leading zeros survive, and no digits-only check is made here.
     */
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

    public String getSno() {
        return sno;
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

    public void setSno(String sno) {
        this.sno = sno;
    }
}
