/*
 * Maps exactly four coupon kinds to the string codes "1" to "4", which getCouponType returns.
 */
package com.my089.activity.account.vip;

/**
 * 优惠券工具类
 */

public class CouponUtils {

    public enum CouponType {
        COUPON_TYPE_1("1"),
        COUPON_TYPE_2("2"),
        COUPON_TYPE_3("3"),
        COUPON_TYPE_4("4");

        private String couponType;

        CouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getCouponType() {
            return couponType;
        }
    }

}
