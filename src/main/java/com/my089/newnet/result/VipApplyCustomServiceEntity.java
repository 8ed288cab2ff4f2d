/*
 * Pairs a cs_id with a cs_name, both text, null until set and returned unchanged.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * VIP申请客服
 */

public class VipApplyCustomServiceEntity implements Serializable{
    private String cs_id;
    private String cs_name;

    public String getCs_id() {
        return cs_id;
    }

    public String getCs_name() {
        return cs_name;
    }

    public void setCs_id(String cs_id) {
        this.cs_id = cs_id;
    }

    public void setCs_name(String cs_name) {
        this.cs_name = cs_name;
    }
}
