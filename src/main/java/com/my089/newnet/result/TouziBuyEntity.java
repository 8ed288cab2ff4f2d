/*
 * Holds only the id string returned for a purchase, null until set and never checked for format.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 购买结果
 * 
 */
public class TouziBuyEntity implements Serializable {
    /**
     * 标ID
     */
    private String applyid;

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

}
