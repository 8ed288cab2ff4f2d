/*
 * Holds session and account details as fourteen text values with plain getters and setters;
 * nothing is parsed or checked here. Even yes-or-no flags are strings, so callers compare text
 * rather than booleans, and every field is null until set. A fixed serialVersionUID stops Java
 * serialization from deriving one from the fields. Adding a field therefore still lets older
 * serialized copies load, with the new field left null.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /*
    新接口登录信息返回结构
     */

    private static final long serialVersionUID = -1000000000000000012L;

    private String USID;//Sessionid
    private String User_Name;//用户名
    private String head_image;//头像url
    private String result;//登录信息返回
    private String message;//登录结果提示信息
    /**
     * Flag fields such as is_vip, is_pass_audit and is_birthday hold whatever text was set; no
     * value is treated as true or false here.
     */
    private String is_vip;//VIP是否有效
    private String is_pass_audit;//用户是否通过VIP审核
    private String is_black_list;//是否黑名单用户
    private String is_birthday;//是否纪念日
    /**
     * last_login_date is text, so any date arithmetic needs parsing first.
     */
    private String last_login_date;//最后一次登录时间
    private String is_gesture_password;//是否设置手势密码
    private String agreeElectronicSignatureOr;//用户是否同意电子签名
    /**
     * boundCellphone is held as text, which keeps leading zeros or a leading plus sign intact.
     */
    private String boundCellphone;//绑定手机号
    private String isSetUsername;//是否设置用户昵称

    public String getAgreeElectronicSignatureOr() {
        return agreeElectronicSignatureOr;
    }

    public String getBoundCellphone() {
        return boundCellphone;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getIsSetUsername() {
        return isSetUsername;
    }

    public String getIs_birthday() {
        return is_birthday;
    }

    public String getIs_black_list() {
        return is_black_list;
    }

    public String getIs_gesture_password() {
        return is_gesture_password;
    }

    public String getIs_pass_audit() {
        return is_pass_audit;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getLast_login_date() {
        return last_login_date;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getUSID() {
        return USID;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setAgreeElectronicSignatureOr(String agreeElectronicSignatureOr) {
        this.agreeElectronicSignatureOr = agreeElectronicSignatureOr;
    }

    public void setBoundCellphone(String boundCellphone) {
        this.boundCellphone = boundCellphone;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setIsSetUsername(String isSetUsername) {
        this.isSetUsername = isSetUsername;
    }

    public void setIs_birthday(String is_birthday) {
        this.is_birthday = is_birthday;
    }

    public void setIs_black_list(String is_black_list) {
        this.is_black_list = is_black_list;
    }

    public void setIs_gesture_password(String is_gesture_password) {
        this.is_gesture_password = is_gesture_password;
    }

    public void setIs_pass_audit(String is_pass_audit) {
        this.is_pass_audit = is_pass_audit;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setLast_login_date(String last_login_date) {
        this.last_login_date = last_login_date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUSID(String USID) {
        this.USID = USID;
    }

    /**
     * The parameter is named user_Name, so the assignment reaches the User_Name field without a
     * this prefix.
     */
    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }
}
