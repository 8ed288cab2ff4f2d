/*
 * Wraps the list of SubbranchInfo branches; the getter returns null until the setter runs, and the
 * stored list is the caller's own object, not a copy.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取支行目录
 * 
 */
public class SubbranchResult implements Serializable {
    /** 银行支行集合 */
    private ArrayList<SubbranchInfo> GetBranchBankInfo;

    public ArrayList<SubbranchInfo> getGetBranchBankInfo() {
        return GetBranchBankInfo;
    }

    public void setGetBranchBankInfo(
            ArrayList<SubbranchInfo> getBranchBankInfo) {
        GetBranchBankInfo = getBranchBankInfo;
    }

}
