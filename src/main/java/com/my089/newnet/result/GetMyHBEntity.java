/*
 * Holds red-packet balances as text alongside an int exchange flag and an exchange ratio. None of
 * the totals are checked against each other. For example, total_bonuds is stored as given rather
 * than derived from used_bonuds plus over_bonuds.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class GetMyHBEntity implements Serializable{

    /**
     * An int, so it reads 0 until set, while the String amounts beside it read null instead.
     */
    private int is_canexchangbonuds;//是否可以兑换红包
    private String total_hb;//获取的红包
    private String use_hb;//使用的红包
    private String lock_hb;//转让冻结的红包
    private String total_bonuds;//红包总额
    private String used_bonuds;//已使用红包
    private String over_bonuds;//	剩余红包
    /**
     * Kept as text, so parse it before applying it, and treat null as unset.
     */
    private String ratio;//兑换红包，积分倍率
    private String non_convertible_bonuds;//不可兑换流程红包
    
    public int getIs_canexchangbonuds() {
        return is_canexchangbonuds;
    }
    public String getLock_hb() {
        return lock_hb;
    }
    public String getNon_convertible_bonuds() {
        return non_convertible_bonuds;
    }
    public String getOver_bonuds() {
        return over_bonuds;
    }
    public String getRatio() {
        return ratio;
    }
    public String getTotal_bonuds() {
        return total_bonuds;
    }
    public String getTotal_hb() {
        return total_hb;
    }
    public String getUse_hb() {
        return use_hb;
    }
    public String getUsed_bonuds() {
        return used_bonuds;
    }
    public void setIs_canexchangbonuds(int is_canexchangbonuds) {
        this.is_canexchangbonuds = is_canexchangbonuds;
    }
    public void setLock_hb(String lock_hb) {
        this.lock_hb = lock_hb;
    }
    public void setNon_convertible_bonuds(String non_convertible_bonuds) {
        this.non_convertible_bonuds = non_convertible_bonuds;
    }
    public void setOver_bonuds(String over_bonuds) {
        this.over_bonuds = over_bonuds;
    }
    public void setRatio(String ratio) {
        this.ratio = ratio;
    }
    public void setTotal_bonuds(String total_bonuds) {
        this.total_bonuds = total_bonuds;
    }
    public void setTotal_hb(String total_hb) {
        this.total_hb = total_hb;
    }
    public void setUse_hb(String use_hb) {
        this.use_hb = use_hb;
    }
    public void setUsed_bonuds(String used_bonuds) {
        this.used_bonuds = used_bonuds;

}
}
