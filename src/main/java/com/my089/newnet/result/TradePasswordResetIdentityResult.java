/*
 * Carries three text values, a verify id, a display name and a phone number, through plain getters
 * and setters. All three stay null until they are set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class TradePasswordResetIdentityResult implements Serializable {
    /*
    重置交易密码身份验证返回信息结构
     */

    private String verify_id;
    private String display_name;
    private String phone;

    public String getDisplay_name() {
        return display_name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns null until setVerify_id has been called.
     */
    public String getVerify_id() {
        return verify_id;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }
}
