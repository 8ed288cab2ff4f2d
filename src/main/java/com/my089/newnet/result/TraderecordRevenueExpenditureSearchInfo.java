/*
 * Holds one record as seven text fields with plain accessors: the same six as the funds-history
 * entry plus out_or_full. Nothing is computed here.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 新接口交易记录收支查询
 */
public class TraderecordRevenueExpenditureSearchInfo implements Serializable{
    /**
     * amount and avl_amount are strings, so parse them before adding or comparing. Text order is
     * not numeric order: "10" sorts before "9".
     */
    private String amount;
    private String avl_amount;
    private String category;
    private String category_name;
    private String create_date;
    private String display_name;
    /**
     * out_or_full is kept as the text it was given, with no check on its value, and is null until
     * set.
     */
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
