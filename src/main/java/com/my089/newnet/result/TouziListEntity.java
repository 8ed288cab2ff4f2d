/*
 * Holds one page of financing list rows plus the page count, a list tip, a header image link and a
 * term flag. page_count starts as "0", so it parses as zero before any reply sets it; the other
 * fields stay null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 理财模块
 * 
 */
public class TouziListEntity implements Serializable {
    /** 资产类型集合 */
    private ArrayList<TouziInfoEntity> financeinfo;

    /** 标的描述--全部 */
    private String tip;
    /** 理财总页数 */
    private String page_count = "0";

    /**
     * 投资借款列表顶部图片
     */
    private String imgUrl;

    /**
     * 产品存在180期限
     */
    private String limitCategory180Or;

    public ArrayList<TouziInfoEntity> getFinanceinfo() {
        return financeinfo;
    }

    /**
     * 投资借款列表顶部图片
     * 
     * @return
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * 产品存在180期限
     * 
     * @return
     */
    public String getLimitCategory180Or() {
        return limitCategory180Or;
    }

    public String getPage_count() {
        return page_count;
    }

    public String getTip() {
        return tip;
    }

    /**
     * Stores the caller's list itself, not a copy, so later additions to it show up in
     * getFinanceinfo.
     */
    public void setFinanceinfo(ArrayList<TouziInfoEntity> financeinfo) {
        this.financeinfo = financeinfo;
    }

    /**
     * 投资借款列表顶部图片
     * 
     * @param imgUrl
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 产品存在180期限
     * 
     * @param limitCategory180Or
     */
    public void setLimitCategory180Or(String limitCategory180Or) {
        this.limitCategory180Or = limitCategory180Or;
    }

    /**
     * Passing null replaces the "0" default with null, which Integer.parseInt would reject with a
     * NumberFormatException.
     */
    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

}
