/*
 * Holds the message and result strings returned after a debt transfer is published. Both start as
 * empty strings, so the getters return "" rather than null until a setter runs.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 发布债权转让后的返回值
 */
public class AccountZhaiquanTransferOk  implements Serializable {
    
    // 返回消息
    private String Message = "";
    // 结果
    private String Result = "";

    public String getMessage() {
        return Message;
    }

    public String getResult() {
        return Result;
    }

    /**
     * Stores the given value as is, so passing null here makes getMessage return null from then
     * on.
     */
    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(String result) {
        Result = result;
    }
    
}
