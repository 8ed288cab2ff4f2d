/*
 * Serializable page of NewTraderecordStreamInfo entries together with a page count kept as text.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class NewTradeRecordStreamResult  implements Serializable{
    /**
     * Null until setRecwit_fundinfo is called; no empty list is created here.
     */
    private ArrayList<NewTraderecordStreamInfo> recwit_fundinfo;
    /**
     * Defaults to "0", so a result whose count is never set reads as zero pages instead of null.
     */
    private String page_count="0";

    public String getPage_count() {
        return page_count;
    }

    public ArrayList<NewTraderecordStreamInfo> getRecwit_fundinfo() {
        return recwit_fundinfo;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public void setRecwit_fundinfo(ArrayList<NewTraderecordStreamInfo> recwit_fundinfo) {
        this.recwit_fundinfo = recwit_fundinfo;
    }
}
