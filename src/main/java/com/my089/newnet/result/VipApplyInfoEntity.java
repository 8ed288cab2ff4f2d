/*
 * Holds nine text values about one request, from apply_id to vip_year_amount, with plain getters
 * and setters and no logic.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * VIP申请数据返回
 */

public class VipApplyInfoEntity implements Serializable{
    private String apply_id;
    private String code_key;
    private String code_url;
    /**
     * cs_id and cs_name repeat the two fields of VipApplyCustomServiceEntity, but nothing here
     * links the two classes or copies between them.
     */
    private String cs_id;
    private String cs_name;
    /**
     * hb, need_pay_fee and vip_year_amount are amounts kept as text, so they must be parsed before
     * any sum or comparison.
     */
    private String hb;
    /**
     * is_use_hb is a string here, while WithdrawDepositInitAccountInfo stores a field of the same
     * name as an int.
     */
    private String is_use_hb;
    private String need_pay_fee;
    private String vip_year_amount;

    public String getApply_id() {
        return apply_id;
    }

    public String getCode_key() {
        return code_key;
    }

    public String getCode_url() {
        return code_url;
    }

    public String getCs_id() {
        return cs_id;
    }

    public String getCs_name() {
        return cs_name;
    }

    public String getHb() {
        return hb;
    }

    public String getIs_use_hb() {
        return is_use_hb;
    }

    public String getNeed_pay_fee() {
        return need_pay_fee;
    }

    public String getVip_year_amount() {
        return vip_year_amount;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }

    public void setCs_id(String cs_id) {
        this.cs_id = cs_id;
    }

    public void setCs_name(String cs_name) {
        this.cs_name = cs_name;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }

    public void setIs_use_hb(String is_use_hb) {
        this.is_use_hb = is_use_hb;
    }

    public void setNeed_pay_fee(String need_pay_fee) {
        this.need_pay_fee = need_pay_fee;
    }

    public void setVip_year_amount(String vip_year_amount) {
        this.vip_year_amount = vip_year_amount;
    }
}
