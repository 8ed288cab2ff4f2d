/*
 * Describes one coupon row in the list held by FuliCenterCouponEntity, keeping its id, amount,
 * type, timing, description, name and use link as Strings. Each setter stores its argument as
 * given and each getter returns it, and every field is null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class FuliCenterCouponInfoEntity implements Serializable{

    private String couponId;//优惠券id
    private String couponAmt;//优惠券金额
    private String couponType;//优惠券类型
    /**
     * The day count is text, so parse it before any arithmetic, and expect null if it was never
     * set.
     */
    private String addDay;//距到期天数
    private String useOrEndTime;//使用或过期时间
    private String couponDescription;//详细描述
    /**
     * The value is only stored and returned here. Nothing in this class checks that it is a
     * well-formed link.
     */
    private String useCouponUrl;//去使用链接
    private String couponName;//优惠券名称
    public String getAddDay() {
        return addDay;
    }
    public String getCouponAmt() {
        return couponAmt;
    }
    public String getCouponDescription() {
        return couponDescription;
    }
    public String getCouponId() {
        return couponId;
    }
    public String getCouponName() {
        return couponName;
    }
    public String getCouponType() {
        return couponType;
    }
    public String getUseCouponUrl() {
        return useCouponUrl;
    }
    public String getUseOrEndTime() {
        return useOrEndTime;
    }
    public void setAddDay(String addDay) {
        this.addDay = addDay;
    }
    public void setCouponAmt(String couponAmt) {
        this.couponAmt = couponAmt;
    }
    public void setCouponDescription(String couponDescription) {
        this.couponDescription = couponDescription;
    }
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
    public void setUseCouponUrl(String useCouponUrl) {
        this.useCouponUrl = useCouponUrl;
    }
    public void setUseOrEndTime(String useOrEndTime) {
        this.useOrEndTime = useOrEndTime;
    }

}
