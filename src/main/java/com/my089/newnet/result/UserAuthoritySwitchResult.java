/*
 * Holds a text Message and an integer Result.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 新接口赎回权限设置(开启关闭是否允许申请赎回)
 */
public class UserAuthoritySwitchResult implements Serializable{
    private String Message;
    /**
     * Result is an int that defaults to 0, so an unset result reads the same as a stored 0.
     */
    private int Result;

    public String getMessage() {
        return Message;
    }

    public int getResult() {
        return Result;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(int result) {
        Result = result;
    }
}
