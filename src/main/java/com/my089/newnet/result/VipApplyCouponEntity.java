/*
 * Describes one coupon as five text fields with plain accessors, each null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * VIP申请可用优惠券
 */

public class VipApplyCouponEntity implements Serializable{
    /**
     * balance is text, so it must be parsed before any arithmetic.
     */
    private String balance;
    private String coupon_id;
    private String coupon_name;
    /**
     * overDate and receiveDate are also text. Comparing them as strings orders them correctly only
     * when both share one fixed-width format.
     */
    private String overDate;
    private String receiveDate;

    public String getBalance() {
        return balance;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getOverDate() {
        return overDate;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }
}
