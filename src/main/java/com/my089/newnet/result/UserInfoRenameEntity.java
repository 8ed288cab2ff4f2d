/*
 * Holds a text Message, an int result and an errorMsg. result defaults to 0, so an unset result
 * cannot be told apart from a stored 0.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 新接口修改用户昵称
 */
public class UserInfoRenameEntity implements Serializable{
    /**
     * getMessage and setMessage both read and write this capitalised Message field.
     */
    private String Message;
    private int result;
    private String message;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMessage() {
        return Message;
    }

    public int getResult() {
        return result;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
