/*
 * Holds fourteen string values plus a list of nested per-entry records of three strings each, and
 * exposes them through getters and setters. Nothing here parses or checks values, so flags, day
 * counts and scores stay as text, and each field is null until its setter runs. toString joins all
 * fourteen scalar fields into one line and leaves the list out.
 */
package com.my089.activity.qiandao.bean;

import java.io.Serializable;
import java.util.List;

public class SignInfoList implements Serializable {

    private String message;
    /**
     * Here result is a String, unlike the int result in the card list type, so any comparison must
     * use string equality and allow for null.
     */
    private String result;
    private String errorMsg;
    private String isSign;
    private String signDays;
    private String signAllScore;
    private String signScore;
    private String isBirthday;
    private String birthdayScore;
    private String signCardCount;
    private String canReceiveSignCardByMonth;
    private String specialRewardIntervalDays;
    private String specialRewardRules;
    private String isSpecialRewardDay;
    /**
     * This is the only non-string field, and toString leaves it out, so printed output never shows
     * its entries.
     */
    private List<DaySignStateListBean> daySignStateList;

    public String getBirthdayScore() {
        return birthdayScore;
    }

    public String getCanReceiveSignCardByMonth() {
        return canReceiveSignCardByMonth;
    }

    /**
     * This returns the stored list reference without copying it, so callers that modify the list
     * change this object's state.
     */
    public List<DaySignStateListBean> getDaySignStateList() {
        return daySignStateList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getIsBirthday() {
        return isBirthday;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getIsSpecialRewardDay() {
        return isSpecialRewardDay;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getSignAllScore() {
        return signAllScore;
    }

    public String getSignCardCount() {
        return signCardCount;
    }

    public String getSignDays() {
        return signDays;
    }

    public String getSignScore() {
        return signScore;
    }

    public String getSpecialRewardIntervalDays() {
        return specialRewardIntervalDays;
    }

    public String getSpecialRewardRules() {
        return specialRewardRules;
    }

    public void setBirthdayScore(String birthdayScore) {
        this.birthdayScore = birthdayScore;
    }

    public void setCanReceiveSignCardByMonth(String canReceiveSignCardByMonth) {
        this.canReceiveSignCardByMonth = canReceiveSignCardByMonth;
    }

    public void setDaySignStateList(List<DaySignStateListBean> daySignStateList) {
        this.daySignStateList = daySignStateList;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIsBirthday(String isBirthday) {
        this.isBirthday = isBirthday;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setIsSpecialRewardDay(String isSpecialRewardDay) {
        this.isSpecialRewardDay = isSpecialRewardDay;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSignAllScore(String signAllScore) {
        this.signAllScore = signAllScore;
    }

    public void setSignCardCount(String signCardCount) {
        this.signCardCount = signCardCount;
    }

    public void setSignDays(String signDays) {
        this.signDays = signDays;
    }

    public void setSignScore(String signScore) {
        this.signScore = signScore;
    }

    public void setSpecialRewardIntervalDays(String specialRewardIntervalDays) {
        this.specialRewardIntervalDays = specialRewardIntervalDays;
    }

    public void setSpecialRewardRules(String specialRewardRules) {
        this.specialRewardRules = specialRewardRules;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a field that was never set prints as the
        // word null, so an unset message gives message='null'. The fields appear in this method's
        // order, not declaration order, with canReceiveSignCardByMonth last.
        return "SignInfoList{" +
                "message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", isSign='" + isSign + '\'' +
                ", signDays='" + signDays + '\'' +
                ", signAllScore='" + signAllScore + '\'' +
                ", signScore='" + signScore + '\'' +
                ", isBirthday='" + isBirthday + '\'' +
                ", birthdayScore='" + birthdayScore + '\'' +
                ", signCardCount='" + signCardCount + '\'' +
                ", specialRewardIntervalDays='" + specialRewardIntervalDays + '\'' +
                ", specialRewardRules='" + specialRewardRules + '\'' +
                ", isSpecialRewardDay='" + isSpecialRewardDay + '\'' +
                ", canReceiveSignCardByMonth='" + canReceiveSignCardByMonth + '\'' +
                '}';
    }

    /**
     * This is a static nested entry type, so it can be built without an outer instance. It has to
     * stay Serializable for the enclosing object's list to serialize.
     */
    public static class DaySignStateListBean implements Serializable {

        private String day;
        private String signState;
        /**
         * Like day and signState, this value is stored as text, so any flag test must compare
         * strings and handle null.
         */
        private String canSignBack;

        public String getCanSignBack() {
            return canSignBack;
        }

        public String getDay() {
            return day;
        }

        public String getSignState() {
            return signState;
        }

        public void setCanSignBack(String canSignBack) {
            this.canSignBack = canSignBack;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setSignState(String signState) {
            this.signState = signState;
        }
    }
}
