/*
 * Holds the parameters a purchase page starts from: amounts, bid type, captcha key and image link,
 * and two flag strings. Every field is a string set and read unchanged, so amounts must be parsed
 * and flags compared as text by the caller.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 交易（购买）页面参数
 * 
 */
public class TouziBuyInitEntity implements Serializable {
    /** 实际输入金额 */
    private String amount;
    /** 标类型 */
    private String bid_type;
    /** 可投金额 */
    private String can_bid_max_amount;
    /** 验证码KEY */
    private String codekey;
    /** 验证码URL */
    private String codeurl;
    /** 标有效性 */
    private String isBlack;
    /** 开启验证码 */
    private String is_Rndcode;

    public String getAmount() {
        return amount;
    }

    public String getBid_type() {
        return bid_type;
    }

    /**
     * No method here compares this limit with amount; the two are independent strings.
     */
    public String getCan_bid_max_amount() {
        return can_bid_max_amount;
    }

    public String getCodekey() {
        return codekey;
    }

    public String getCodeurl() {
        return codeurl;
    }

    public String getIsBlack() {
        return isBlack;
    }

    /**
     * codekey and codeurl are set independently of this flag, so nothing here guarantees they are
     * present when it is on.
     */
    public String getIs_Rndcode() {
        return is_Rndcode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBid_type(String bid_type) {
        this.bid_type = bid_type;
    }

    public void setCan_bid_max_amount(String can_bid_max_amount) {
        this.can_bid_max_amount = can_bid_max_amount;
    }

    public void setCodekey(String codekey) {
        this.codekey = codekey;
    }

    public void setCodeurl(String codeurl) {
        this.codeurl = codeurl;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public void setIs_Rndcode(String is_Rndcode) {
        this.is_Rndcode = is_Rndcode;
    }

}
