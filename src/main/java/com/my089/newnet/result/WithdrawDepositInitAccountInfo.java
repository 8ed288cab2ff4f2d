/*
 * Holds one account snapshot as five text amounts and an int is_use_hb, with plain accessors and
 * no derived values.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 取现初始化返回账户信息
 */
public class WithdrawDepositInitAccountInfo implements Serializable{

    /**
     * The amounts are strings, so checks such as comparing a request with max_withdrawal or
     * max_Amount need numeric parsing first.
     */
    private String active_amount;//可用余额
    private String hb;//红币数量
    private String max_Amount;//单日可用取现金额（限额）
    private String max_withdrawal;//可取现金额
    private String unbidamt;//未放款金额
    /**
     * As an int, is_use_hb defaults to 0, so an unset value reads the same as a stored 0.
     */
    private int is_use_hb;//红币是否拆分使用

    public String getActive_amount() {
        return active_amount;
    }

    public String getHb() {
        return hb;
    }

    public int getIs_use_hb() {
        return is_use_hb;
    }

    public String getMax_Amount() {
        return max_Amount;
    }

    public String getMax_withdrawal() {
        return max_withdrawal;
    }

    public String getUnbidamt() {
        return unbidamt;
    }

    public void setActive_amount(String active_amount) {
        this.active_amount = active_amount;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }

    public void setIs_use_hb(int is_use_hb) {
        this.is_use_hb = is_use_hb;
    }

    public void setMax_Amount(String max_Amount) {
        this.max_Amount = max_Amount;
    }

    public void setMax_withdrawal(String max_withdrawal) {
        this.max_withdrawal = max_withdrawal;
    }

    public void setUnbidamt(String unbidamt) {
        this.unbidamt = unbidamt;
    }
}
