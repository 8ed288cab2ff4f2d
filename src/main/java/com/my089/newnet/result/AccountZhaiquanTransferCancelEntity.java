/*
 * Carries the reply to cancelling a transfer as Message and Result strings.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 撤销转让
 * 实体Bean
 */
public class AccountZhaiquanTransferCancelEntity implements Serializable {
    /**
     * Both start as empty strings, so the getters return "" rather than null before any setter
     * runs; passing null to a setter still replaces that default.
     */
    private String Message="";
    private String Result="";
    public String getMessage() {
        return Message;
    }

    public String getResult() {
        return Result;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

}
