/*
 * Carries one page of debt-transfer trade records: a page count kept as text, plus a list of
 * per-record entries. The count defaults to "0", but the list stays null until setTransList is
 * called.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 债权转让
 * << 债权转让交易记录 >>
 */
public class AccountZhaiquanTransferRecordEntity implements Serializable {
    
    // 页数
    private String page_count = "0";
    
    // 交易记录信息    
    private ArrayList<AccountZhaiquanTransferRecordInfoEntity> TransList;

    public String getPage_count() {
        return page_count;
    }

    /**
     * Returns the list held by reference, or null when none was set, so callers must null-check it
     * before iterating.
     */
    public ArrayList<AccountZhaiquanTransferRecordInfoEntity> getTransList() {
        return TransList;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public void setTransList(ArrayList<AccountZhaiquanTransferRecordInfoEntity> TransList) {
        this.TransList = TransList;
    }
    
}
