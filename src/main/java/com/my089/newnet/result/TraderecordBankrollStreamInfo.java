/*
 * Describes one entry of a funds history as six text fields with plain accessors; nothing is
 * computed or validated here.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 新接口我的资金流水
 */
public class TraderecordBankrollStreamInfo implements Serializable{
    /**
     * Amounts are stored as strings, so any sum or comparison must parse them first. A string
     * compare of "9.00" and "10.00" would put 10.00 first.
     */
    private String amount;
    private String avl_amount;
    private String category;
    private String category_name;
    /**
     * The creation date is also kept as text, so ordering entries by it depends on the text
     * format.
     */
    private String create_date;
    private String display_name;

    public String getAmount() {
        return amount;
    }

    public String getAvl_amount() {
        return avl_amount;
    }

    public String getCategory() {
        return category;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvl_amount(String avl_amount) {
        this.avl_amount = avl_amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
}
