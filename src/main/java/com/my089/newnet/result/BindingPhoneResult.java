/*
 * Serializable holder of one server field, read back through its getter; nothing here sets it.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 绑定手机结果：有提示时显示提示，否则显示成功文字
 */
public class BindingPhoneResult implements Serializable {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
