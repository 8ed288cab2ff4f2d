/*
 * Bundles a VIP-application eligibility answer: an error message, a flag string, a
 * VipApplyInfoEntity and a coupon list. Setters store references and getters return them directly,
 * so a caller editing the returned list edits this entity's list.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountIsCanApplyVipEntity implements Serializable {
    private String errMessage;
    private String isCanApplyVIP;
    private VipApplyInfoEntity vipinfo;
    /**
     * Null until setCouponlist runs; an empty list and a null list are different states, and a
     * caller must handle both.
     */
    private ArrayList<VipApplyCouponEntity> couponlist;


    public String getErrMessage() {
        return errMessage;
    }

    public String getIsCanApplyVIP() {
        return isCanApplyVIP;
    }

    public VipApplyInfoEntity getVipinfo() {
        return vipinfo;
    }

    public ArrayList<VipApplyCouponEntity> getCouponlist() {
        return couponlist;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setIsCanApplyVIP(String isCanApplyVIP) {
        this.isCanApplyVIP = isCanApplyVIP;
    }

    public void setVipinfo(VipApplyInfoEntity vipinfo) {
        this.vipinfo = vipinfo;
    }

    public void setCouponlist(ArrayList<VipApplyCouponEntity> couponlist) {
        this.couponlist = couponlist;
    }
}
