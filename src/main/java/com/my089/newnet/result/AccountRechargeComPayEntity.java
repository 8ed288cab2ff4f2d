/*
 * Carries the reply from submitting a recharge: amount, category and trade number as strings, plus
 * a list of llMapEntity items. Each getter returns what its setter stored, or null before that.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 立即充值提交返回实体类
 */
public class AccountRechargeComPayEntity implements Serializable {
    private String amt;
    private String cate;
    private String tradeNo;

    public String getAmt() {
        return amt;
    }

    public String getCate() {
        return cate;
    }

    public ArrayList<llMapEntity> getLlMap() {
        return llMap;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setLlMap(ArrayList<llMapEntity> llMap) {
        this.llMap = llMap;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * Declared after its accessors, which is legal because field scope covers the whole class. The
     * list reference is shared with callers, not copied.
     */
    private ArrayList<llMapEntity> llMap;



}
