/*
 * Holds the reset answer's one text field; it is read through the getter only.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 重置交易密码结果：有提示时显示提示，否则显示成功文字
 */
public class TradePasswordResetResult implements Serializable {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
