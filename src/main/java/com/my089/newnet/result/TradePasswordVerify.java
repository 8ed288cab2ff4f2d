/*
 * Holds a Message and a Result as text.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 新接口验证交易密码
 */
public class TradePasswordVerify implements Serializable{
    /**
     * Both fields start as empty strings, so the getters never return null unless a setter is
     * given null.
     */
    private String Message = "";
    private String Result = "";

    public String getMessage() {
        return Message;
    }

    public String getResult() {
        return Result;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(String result) {
        Result = result;
    }
}
