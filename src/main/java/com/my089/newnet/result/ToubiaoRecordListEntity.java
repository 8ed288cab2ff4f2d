/*
 * Wraps one page of bid records plus the page count; page_count starts as "0" so it reads as a
 * parseable zero before any reply sets it, while the record list stays null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投标记录列表
 * 
 */
public class ToubiaoRecordListEntity implements Serializable {
    /** 页面总数 */
    private String page_count ="0";
    /** 投标记录数据 */
    private ArrayList<ToubiaoRecordInfoEntity> BidDetailsInfo;

    public ArrayList<ToubiaoRecordInfoEntity> getBidDetailsInfo() {
        return BidDetailsInfo;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setBidDetailsInfo(
            ArrayList<ToubiaoRecordInfoEntity> bidDetailsInfo) {
        BidDetailsInfo = bidDetailsInfo;
    }

    /**
     * Passing null here replaces the "0" default with null.
     */
    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

}
