/*
 * Wraps a single text id, verifi_id, which stays null until its setter runs; the getter returns it
 * unchanged.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class TradePasswordSetGetCaptchaResult implements Serializable {
    /*
    设置交易密码获取验证码返回信息结构
     */

    private String verifi_id;

    public String getVerifi_id() {
        return verifi_id;
    }

    public void setVerifi_id(String verifi_id) {
        this.verifi_id = verifi_id;
    }
}
