/*
 * Serializable holder with a single text field from the answer, exposed only by a getter.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 更换绑定手机（新号码）结果：有提示时显示提示，否则显示成功文字
 */
public class BindingPhoneUpdateNewtelResult implements Serializable {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
