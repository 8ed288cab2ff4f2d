/*
 * Holds a server reply as three plain strings, each null until its setter runs; no method parses
 * or checks them.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 服务器当前时间
 * 
 */
public class ServerNowTimeEntity implements Serializable {
    /**
     * 结果
     */
    private String Result;
    /**
     * 服务器时间
     */
    private String Message;

    /**
     * Kept apart from Message, whose note also calls it server time; both are set independently,
     * so the two may differ.
     */
    private String nowTime;

    public String getMessage() {
        return Message;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getResult() {
        return Result;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setResult(String result) {
        Result = result;
    }
}
