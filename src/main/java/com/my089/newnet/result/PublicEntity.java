/*
 * Serializable envelope with an integer result code and a message string; the result reads 0 until
 * it is set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class PublicEntity implements Serializable{
    private int Result;
    private String Message;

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
