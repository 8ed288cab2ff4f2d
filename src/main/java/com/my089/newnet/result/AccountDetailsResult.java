/*
 * Carries the account overview figures as ten strings: totals, locked, available, and pending
 * principal and interest. Amounts stay as text exactly as set, so any arithmetic or formatting
 * happens in the caller. Each getter returns null until its setter has run.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 账户总览  实体类
 */
public class AccountDetailsResult implements Serializable {
    /**
     * Capitalised unlike the other fields; its accessors are setStay_total and getStay_total, so
     * renaming the field means renaming both.
     */
    private String Stay_total;
    private String geted_amount;
    private String lock_amount;
    private String total_amount;
    private String active_amount;
    private String waiting_principal;
    private String waiting_interest;
    private String waiting_total;
    private String tomorrow_interest;
    private String hb;
    public void setStay_total(String Stay_total) {
        this.Stay_total = Stay_total;
    }
    public String getStay_total() {
        return Stay_total;
    }

    public void setGeted_amount(String geted_amount) {
        this.geted_amount = geted_amount;
    }
    public String getGeted_amount() {
        return geted_amount;
    }

    public void setLock_amount(String lock_amount) {
        this.lock_amount = lock_amount;
    }
    public String getLock_amount() {
        return lock_amount;
    }

    /**
     * No field is derived from another here: each total is stored as given, so a caller that
     * changes one amount must also set any total it shows.
     */
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
    public String getTotal_amount() {
        return total_amount;
    }

    public void setActive_amount(String active_amount) {
        this.active_amount = active_amount;
    }
    public String getActive_amount() {
        return active_amount;
    }

    public void setWaiting_principal(String waiting_principal) {
        this.waiting_principal = waiting_principal;
    }
    public String getWaiting_principal() {
        return waiting_principal;
    }

    public void setWaiting_interest(String waiting_interest) {
        this.waiting_interest = waiting_interest;
    }
    public String getWaiting_interest() {
        return waiting_interest;
    }

    /**
     * waiting_total is likewise not computed from waiting_principal and waiting_interest; it holds
     * whatever string was last set.
     */
    public void setWaiting_total(String waiting_total) {
        this.waiting_total = waiting_total;
    }
    public String getWaiting_total() {
        return waiting_total;
    }

    public void setTomorrow_interest(String tomorrow_interest) {
        this.tomorrow_interest = tomorrow_interest;
    }
    public String getTomorrow_interest() {
        return tomorrow_interest;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }
    public String getHb() {
        return hb;
    }

}
