/*
 * Holds the auto-bid ranking status: whether auto-bidding is switched on, plus two rank values.
 * Every value is text that starts as null.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class AutoBidRankingEntity implements Serializable {

    private String allis_active; //是否启用复投（是/否） 	string
    /**
     * Both ranks are strings, so comparing them as numbers needs parsing first.
     */
    private String order_no; //首投排名	string
    private String yx_order_no; //有效排名	string

    public String getAllis_active() {
        return allis_active;
    }

    public String getOrder_no() {
        return order_no;
    }


    /**
     * Returns the effective rank exactly as stored; it is not derived from order_no.
     */
    public String getYx_order_no() {
        return yx_order_no;
    }


    public void setAllis_active(String allis_active) {
        this.allis_active = allis_active;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }


    public void setYx_order_no(String yx_order_no) {
        this.yx_order_no = yx_order_no;
    }
}
