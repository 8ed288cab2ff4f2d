/*
 * Serializable holder of the identity step's answer: two ids carried into the later steps and an
 * error text, all kept as strings.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 忘记密码身份验证结果：下一步（发送验证码、设置新密码）所用的验证ID和用户ID
 */
public class ForgetPasswordIdentityResult implements Serializable {
    private String verify_id;
    private String userId;
    private String errorMsg;

    public String getVerify_id() {
        return verify_id;
    }

    public String getUserId() {
        return userId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
