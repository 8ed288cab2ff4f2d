/*
 * Wraps one page of transfer candidates: a list of AccountZhaiquanTransferInfoEntity items plus a
 * page count string.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可提交债权转让申请列表
 * 实体Bean
 */
public class AccountZhaiquanTransferEntity implements Serializable {
    private ArrayList<AccountZhaiquanTransferInfoEntity> WaitAcceptTrnas;
    /**
     * Defaults to "0", while WaitAcceptTrnas defaults to null, so an object that was never filled
     * reports zero pages but has no list.
     */
    private String page_count="0";

    public String getPage_count() {
        return page_count;
    }

    public ArrayList<AccountZhaiquanTransferInfoEntity> getWaitAcceptTrnas() {
        return WaitAcceptTrnas;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public void setWaitAcceptTrnas(ArrayList<AccountZhaiquanTransferInfoEntity> WaitAcceptTrnas) {
        this.WaitAcceptTrnas = WaitAcceptTrnas;
    }


}
