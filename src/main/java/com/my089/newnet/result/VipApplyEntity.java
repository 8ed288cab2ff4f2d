/*
 * Serializable holder of the answer's one text field, read by getter.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 申请VIP结果：有提示时显示提示，否则显示成功文字
 */
public class VipApplyEntity implements Serializable {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
