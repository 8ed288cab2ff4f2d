/*
 * One bid record with its amounts, category, result code, time and bidder name, all as strings
 * that are set and read without conversion or checks.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 投标记录
 * 
 */
public class ToubiaoRecordInfoEntity implements Serializable {
    /** 实际投资金额 */
    private String amount;
    /** 标种类 */
    private String bid_category;
    /** 投资结果,"14"代表不符合条件 */
    private String bid_result;
    /** 投资时间 */
    private String create_date;
    /** 投资者 */
    private String display_name;
    /** 有效投资金额 */
    private String valid_amount;

    public String getAmount() {
        return amount;
    }

    public String getBid_category() {
        return bid_category;
    }

    /**
     * Returns the raw result code as text; testing with "14".equals(value) also copes with a null
     * code.
     */
    public String getBid_result() {
        return bid_result;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getDisplay_name() {
        return display_name;
    }

    /**
     * Kept apart from amount; nothing here derives or caps one from the other, so the two may
     * differ and each has to be set on its own.
     */
    public String getValid_amount() {
        return valid_amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBid_category(String bid_category) {
        this.bid_category = bid_category;
    }

    public void setBid_result(String bid_result) {
        this.bid_result = bid_result;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setValid_amount(String valid_amount) {
        this.valid_amount = valid_amount;
    }

}
