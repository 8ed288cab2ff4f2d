/*
 * Carries one page of debt holdings that can be offered for transfer: a page count kept as text
 * and a list of per-holding entries. The count defaults to "0", but the list stays null until
 * setCanSubjectTrans supplies one.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 债权转让
 * << 可转让债权标 >>
 */
public class AccountZhaiquanTransferableEntity implements Serializable {
    
    // 页数
    private String page_count = "0";
    
    // 可转让债权标信息
    private ArrayList<AccountZhaiquanTransferableInfoEntity> CanSubjectTrans;

    /**
     * Returns the stored list reference itself, or null when nothing was set, so callers should
     * check for null first.
     */
    public ArrayList<AccountZhaiquanTransferableInfoEntity> getCanSubjectTrans() {
        return CanSubjectTrans;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setCanSubjectTrans(ArrayList<AccountZhaiquanTransferableInfoEntity> CanSubjectTrans) {
        this.CanSubjectTrans = CanSubjectTrans;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }
    
}
