/*
 * Pairs a page count with the list of funds entries for one page.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class TraderecordBankrollStreamResult implements Serializable{
    /**
     * The page count is text that starts as "0", while the list stays null until
     * setRecwit_fundinfo runs.
     */
    private String page_count = "0";
    private ArrayList<TraderecordBankrollStreamInfo> recwit_fundinfo;

    public String getPage_count() {
        return page_count;
    }

    public ArrayList<TraderecordBankrollStreamInfo> getRecwit_fundinfo() {
        return recwit_fundinfo;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public void setRecwit_fundinfo(ArrayList<TraderecordBankrollStreamInfo> recwit_fundinfo) {
        this.recwit_fundinfo = recwit_fundinfo;
    }
}
