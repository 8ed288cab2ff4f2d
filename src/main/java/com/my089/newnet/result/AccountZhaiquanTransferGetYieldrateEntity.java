/*
 * Holds a transfer rate calculation reply: new_end_rate, new_price and transferFee as strings,
 * stored and returned as given.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/***
 * 计算新结束利率进行提交申请
 * 实体bean
 */
public class AccountZhaiquanTransferGetYieldrateEntity implements Serializable {
    /**
     * No value is computed here, so changing one of the three does not update the other two.
     */
    private String new_end_rate;
    private String new_price;
    private String transferFee;

    public String getNew_end_rate() {
        return new_end_rate;
    }

    public String getNew_price() {
        return new_price;
    }

    public String getTransferFee() {
        return transferFee;
    }

    public void setNew_end_rate(String new_end_rate) {
        this.new_end_rate = new_end_rate;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public void setTransferFee(String transferFee) {
        this.transferFee = transferFee;
    }

}
