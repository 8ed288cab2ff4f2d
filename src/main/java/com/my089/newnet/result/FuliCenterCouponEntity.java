/*
 * Carries one page of a coupon listing: a count and a state as text, a total page count and a list
 * of FuliCenterCouponInfoEntity rows.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.List;

public class FuliCenterCouponEntity implements Serializable{

    private String couponCount;//可用优惠券数量
    private String couponState;//优惠券状态
    /**
     * Starts as "0" rather than null, so reading it before any set yields a parseable zero. A
     * setter call with null still replaces that default.
     */
    private String totalPage = "0";//总页数
    private List<FuliCenterCouponInfoEntity> couponList;//优惠券数组
    
    public String getCouponCount() {
        return couponCount;
    }
    public List<FuliCenterCouponInfoEntity> getCouponList() {
        return couponList;
    }
    public String getCouponState() {
        return couponState;
    }
    public String getTotalPage() {
        return totalPage;
    }
    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }
    public void setCouponList(List<FuliCenterCouponInfoEntity> couponList) {
        this.couponList = couponList;
    }
    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }
    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
    

}
