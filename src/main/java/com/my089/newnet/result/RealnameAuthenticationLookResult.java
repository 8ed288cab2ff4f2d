/*
 * Serializable view of identity details (name, card number, approval result and card category),
 * all strings and null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class RealnameAuthenticationLookResult implements Serializable{
    private String name;
    /**
     * Keeping the card number as text preserves any letters or leading zeros.
     */
    private String card_no;
    /**
     * The approval result is an unparsed string that this class does not interpret;
     * SecuritycenterResult carries a field of the same name.
     */
    private String approve_result;
    private String card_category;

    public String getApprove_result() {
        return approve_result;
    }

    public String getCard_category() {
        return card_category;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getName() {
        return name;
    }

    public void setApprove_result(String approve_result) {
        this.approve_result = approve_result;
    }

    public void setCard_category(String card_category) {
        this.card_category = card_category;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setName(String name) {
        this.name = name;
    }
}
