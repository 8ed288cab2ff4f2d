/*
 * Serializable holder of the answer's single text field, with a getter and no setter.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 忘记密码设置新密码结果：有提示时显示提示，否则显示成功文字
 */
public class ForgetPasswordSetNewPasswordResult implements Serializable {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
