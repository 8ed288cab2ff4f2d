/*
 * Holds eight text values: a VIP state, its start and end dates, the amount still owed and the
 * assigned contact's details. Each is read and written through plain accessors with no checks.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 查看VIP申请状态返回
 */
public class VipLookEntity implements Serializable{
    /*
    * cs_headimg	String	专属客服头像
        cs_name	String	专属客服昵称
        cs_no	String	专属客服工号
        cs_phone	String	专属客服联系方式
        end_date	String	到期时间
        no_pay_amount	String	待支付总额
        start_date	String	通过时间
        vip_state	String	VIP状态
    * */
    private String cs_headimg;
    private String cs_name;
    private String cs_no;
    private String cs_phone;
    /**
     * end_date and start_date are text; nothing here parses either value or checks that the end
     * falls after the start.
     */
    private String end_date;
    /**
     * no_pay_amount is text, so it must be parsed before arithmetic. A null means it was never
     * set.
     */
    private String no_pay_amount;
    private String start_date;
    /**
     * vip_state is a string, so callers compare exact text; no set of allowed values is enforced
     * here.
     */
    private String vip_state;

    public String getCs_headimg() {
        return cs_headimg;
    }

    public String getCs_name() {
        return cs_name;
    }

    public String getCs_no() {
        return cs_no;
    }

    public String getCs_phone() {
        return cs_phone;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getNo_pay_amount() {
        return no_pay_amount;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getVip_state() {
        return vip_state;
    }

    public void setCs_headimg(String cs_headimg) {
        this.cs_headimg = cs_headimg;
    }

    public void setCs_name(String cs_name) {
        this.cs_name = cs_name;
    }

    public void setCs_no(String cs_no) {
        this.cs_no = cs_no;
    }

    public void setCs_phone(String cs_phone) {
        this.cs_phone = cs_phone;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setNo_pay_amount(String no_pay_amount) {
        this.no_pay_amount = no_pay_amount;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setVip_state(String vip_state) {
        this.vip_state = vip_state;
    }
}
