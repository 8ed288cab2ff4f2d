/*
 * Wraps one entry of the benefits list. The constructor turns string inputs from a server into a
 * numeric count and a red-tip boolean.
 */
package com.my089.activity.fuli.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 福利账户 - 福利列表/功能列表
 */
public class FuliCenterListLocalBean implements Serializable {

    private String title;
    private int count;
    private int type;
    private boolean isShowRedTips;

    public FuliCenterListLocalBean(String title, int type, String count, String isShowRedTipsFlag) {
        this.type = type;
        this.title = title;
        // An empty or null count becomes 0. A non-numeric string such as "abc" makes
        // Integer.valueOf throw NumberFormatException.
        this.count = TextUtils.isEmpty(count) ? 0 : Integer.valueOf(count);
        this.setShowRedTips(isShowRedTipsFlag);
    }


    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isShowRedTips() {
        return isShowRedTips;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setShowRedTips(String isShowRedTipsFlag) {
        // The flag is true for any non-empty value except "0". For example, "1" gives true, while
        // "0", "" and null give false.
        this.isShowRedTips = !TextUtils.isEmpty(isShowRedTipsFlag) && !"0".equals(isShowRedTipsFlag);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
