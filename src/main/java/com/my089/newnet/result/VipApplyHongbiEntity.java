/*
 * Holds two amounts, hb and vip_fee, as text. Comparing them needs numeric parsing first, because
 * "100" sorts before "20" as text.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * VIP申请数据返回红币费
 */

public class VipApplyHongbiEntity implements Serializable{
    private String hb;//当前红币数量
    private String vip_fee;//VIP所需费用

    public String getHb() {
        return hb;
    }

    public String getVip_fee() {
        return vip_fee;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }

    public void setVip_fee(String vip_fee) {
        this.vip_fee = vip_fee;
    }
}
