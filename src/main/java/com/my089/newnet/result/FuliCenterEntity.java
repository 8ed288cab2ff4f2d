/*
 * Collects a summary for four kinds of benefits (coupons, sign cards, experience gold and red
 * packets), with an available amount, a newest time and a ShowOr field for each, plus a result
 * code and two message fields. Only result is a primitive int, so it reads 0 until set, while
 * every String field reads null. The class holds values only and does not relate the per-kind
 * fields to one another.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class FuliCenterEntity implements Serializable{
    /**
     * An int rather than a String, so an unset result cannot be told apart from one explicitly set
     * to 0.
     */
    private int result;
    /**
     * errorMsg and message are separate fields. Setting one leaves the other untouched, so a
     * reader has to look at both.
     */
    private String errorMsg;
    private String message;
    private String availableCouponsCount;
    private String availableSignCardCount;
    /**
     * Named as a sum rather than a count, unlike its three neighbours, yet stored as text like
     * them, so parse it before arithmetic.
     */
    private String availableExperienceGoldSum;
    private String availableRedPacketCount;
    private String newCouponsTime;
    private String newSignCardTime;
    private String newExperienceGoldTime;
    private String newRedPacketTime;
    /**
     * Each of the four ShowOr fields is a String, so its meaning rests on the exact text stored,
     * not on a boolean.
     */
    private String couponsShowOr;
    private String signCardShowOr;
    private String experienceGoldShowOr;
    private String redPacketShowOr;
    
    public String getAvailableCouponsCount() {
        return availableCouponsCount;
    }
    public String getAvailableExperienceGoldSum() {
        return availableExperienceGoldSum;
    }
    public String getAvailableRedPacketCount() {
        return availableRedPacketCount;
    }
    public String getAvailableSignCardCount() {
        return availableSignCardCount;
    }
    public String getCouponsShowOr() {
        return couponsShowOr;
    }
    public String getErrorMsg() {
        return errorMsg;
    }
    public String getExperienceGoldShowOr() {
        return experienceGoldShowOr;
    }
    public String getMessage() {
        return message;
    }
    public String getNewCouponsTime() {
        return newCouponsTime;
    }
    public String getNewExperienceGoldTime() {
        return newExperienceGoldTime;
    }
    public String getNewRedPacketTime() {
        return newRedPacketTime;
    }
    public String getNewSignCardTime() {
        return newSignCardTime;
    }
    public String getRedPacketShowOr() {
        return redPacketShowOr;
    }
    public int getResult() {
        return result;
    }
    public String getSignCardShowOr() {
        return signCardShowOr;
    }
    public void setAvailableCouponsCount(String availableCouponsCount) {
        this.availableCouponsCount = availableCouponsCount;
    }
    public void setAvailableExperienceGoldSum(String availableExperienceGoldSum) {
        this.availableExperienceGoldSum = availableExperienceGoldSum;
    }
    public void setAvailableRedPacketCount(String availableRedPacketCount) {
        this.availableRedPacketCount = availableRedPacketCount;
    }
    public void setAvailableSignCardCount(String availableSignCardCount) {
        this.availableSignCardCount = availableSignCardCount;
    }
    public void setCouponsShowOr(String couponsShowOr) {
        this.couponsShowOr = couponsShowOr;
    }
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    public void setExperienceGoldShowOr(String experienceGoldShowOr) {
        this.experienceGoldShowOr = experienceGoldShowOr;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setNewCouponsTime(String newCouponsTime) {
        this.newCouponsTime = newCouponsTime;
    }
    public void setNewExperienceGoldTime(String newExperienceGoldTime) {
        this.newExperienceGoldTime = newExperienceGoldTime;
    }
    public void setNewRedPacketTime(String newRedPacketTime) {
        this.newRedPacketTime = newRedPacketTime;
    }
    public void setNewSignCardTime(String newSignCardTime) {
        this.newSignCardTime = newSignCardTime;
    }
    public void setRedPacketShowOr(String redPacketShowOr) {
        this.redPacketShowOr = redPacketShowOr;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public void setSignCardShowOr(String signCardShowOr) {
        this.signCardShowOr = signCardShowOr;
    }
    
}
