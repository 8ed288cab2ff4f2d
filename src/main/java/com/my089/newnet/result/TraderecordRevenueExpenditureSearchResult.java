/*
 * Pairs a page count with the list of records for one page, in the same shape as the funds-history
 * result.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class TraderecordRevenueExpenditureSearchResult implements Serializable{
    /**
     * page_count starts as the text "0". recwit_inoutinfo is null until its setter runs, so check
     * it before iterating.
     */
    private String page_count = "0";
    private ArrayList<TraderecordRevenueExpenditureSearchInfo> recwit_inoutinfo;

    public String getPage_count() {
        return page_count;
    }

    public ArrayList<TraderecordRevenueExpenditureSearchInfo> getRecwit_inoutinfo() {
        return recwit_inoutinfo;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public void setRecwit_inoutinfo(ArrayList<TraderecordRevenueExpenditureSearchInfo> recwit_inoutinfo) {
        this.recwit_inoutinfo = recwit_inoutinfo;
    }
}
