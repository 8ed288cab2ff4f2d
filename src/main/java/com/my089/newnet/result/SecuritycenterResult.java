/*
 * Serializable summary holding approve_result, bd_mobile, bank_account, card_no, deal_pass_word,
 * last_applymember_auth, name, vip and binding_phone, all as strings that stay null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class SecuritycenterResult implements Serializable {
    /**
     * Accessor names keep the underscored field names, for example getApprove_result, so a bean
     * view exposes properties named like approve_result.
     */
    private String approve_result;
    /**
     * bd_mobile and binding_phone are separate fields set independently; nothing here reconciles
     * them.
     */
    private String bd_mobile;
    private String bank_account;
    private String card_no;
    private String deal_pass_word;
    private String last_applymember_auth;
    private String name;
    /**
     * vip stays a string, so any check on it is a string comparison.
     */
    private String vip;
    private String binding_phone;

    public String getApprove_result() {
        return approve_result;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getBd_mobile() {
        return bd_mobile;
    }

    public String getBinding_phone() {
        return binding_phone;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getDeal_pass_word() {
        return deal_pass_word;
    }

    public String getLast_applymember_auth() {
        return last_applymember_auth;
    }

    public String getName() {
        return name;
    }

    public String getVip() {
        return vip;
    }

    /**
     * Setters store values unchanged with no validation, and passing null clears the field.
     */
    public void setApprove_result(String approve_result) {
        this.approve_result = approve_result;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setBd_mobile(String bd_mobile) {
        this.bd_mobile = bd_mobile;
    }

    public void setBinding_phone(String binding_phone) {
        this.binding_phone = binding_phone;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setDeal_pass_word(String deal_pass_word) {
        this.deal_pass_word = deal_pass_word;
    }

    public void setLast_applymember_auth(String last_applymember_auth) {
        this.last_applymember_auth = last_applymember_auth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
