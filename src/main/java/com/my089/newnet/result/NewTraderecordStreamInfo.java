/*
 * Serializable record of one trade stream entry: amounts, category and category name, creation
 * date, display name and an out-or-full value, all held as strings and null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class NewTraderecordStreamInfo implements Serializable{
    /**
     * Amounts stay as text with no parsing here, so formatting and arithmetic are left to the
     * caller.
     */
    private String amount;
    private String avl_amount;
    /**
     * category and category_name are set independently; nothing here keeps the two consistent.
     */
    private String category;
    private String category_name;
    /**
     * The date is kept as the raw string, and no format is checked.
     */
    private String create_date;
    private String display_name;
    private String out_or_full;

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

    public String getOut_or_full() {
        return out_or_full;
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

    public void setOut_or_full(String out_or_full) {
        this.out_or_full = out_or_full;
    }
}
