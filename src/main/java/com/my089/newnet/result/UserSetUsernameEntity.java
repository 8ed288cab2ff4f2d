/*
 * Holds a Message and a Result as text, each null until its setter runs and returned unchanged.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 新接口设置登录名
 */
public class UserSetUsernameEntity implements Serializable{
    private String Message;
    private String Result;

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
