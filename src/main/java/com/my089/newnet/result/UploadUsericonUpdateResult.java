/*
 * Holds a Message and a Result as text. Unlike TradePasswordVerify, both start null rather than
 * empty.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 上传头像返回的json结构
 */
public class UploadUsericonUpdateResult implements Serializable {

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
