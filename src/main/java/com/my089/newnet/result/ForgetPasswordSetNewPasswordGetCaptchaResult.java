/*
 * Serializable holder of one string, the message serial number, read only by getter.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 忘记密码发送验证码结果：短信序号
 */
public class ForgetPasswordSetNewPasswordGetCaptchaResult implements Serializable {
    private String sno;

    public String getSno() {
        return sno;
    }
}
