/*
 * Carries one page of the transferee's trade records: a page count kept as text and a list of
 * per-record entries. The count defaults to "0", but the list is null until setAcceptList is
 * called.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 债权转让
 * << 受让人交易记录 >>
 */
public class AccountZhaiquanTransfereeRecordEntity implements Serializable {
    
    // 页数
    private String page_count = "0";
    
    // 受让人交易记录
    private ArrayList<AccountZhaiquanTransfereeRecordInfoEntity> AcceptList;

    /**
     * Returns the stored list reference, or null when none was set, so callers must null-check it
     * before use.
     */
    public ArrayList<AccountZhaiquanTransfereeRecordInfoEntity> getAcceptList() {
        return AcceptList;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setAcceptList(ArrayList<AccountZhaiquanTransfereeRecordInfoEntity> AcceptList) {
        this.AcceptList = AcceptList;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }
    
}
