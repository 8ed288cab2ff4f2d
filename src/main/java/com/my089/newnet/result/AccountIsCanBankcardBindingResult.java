/*
 * Holds the data returned when checking whether a bank card can be bound: bank account, card
 * category, ID card, user name, and the bank, its province, city and local entry, each kept as an
 * id and a name. The twelve string fields have matching accessors. Nothing is computed, checked or
 * cross-linked, and each getter returns null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 存管宝账户 查询是否可以进行银行卡绑定结果实体类
 */
public class AccountIsCanBankcardBindingResult implements Serializable {
        private String bank_account;
        private String card_cate;
        private String idcard;
        /**
         * Each location comes as a pair, such as bank_province and bank_province_name; the two are
         * set separately, so a caller updating one must also set the other or they drift apart.
         */
        private String bank_province;
        private String bank_name;
        private String bank_province_name;
        private String username;
        private String bank_local_name;
        /**
         * bank_local_id carries the _id suffix while bank_province and bank_city do not, so the
         * accessor names differ: getBank_local_id but getBank_city.
         */
        private String bank_local_id;
        private String bank_id;
        private String bank_city_name;
        private String bank_city;

        public String getBank_account() {
            return bank_account;
        }

        public String getBank_city() {
            return bank_city;
        }

        public String getBank_city_name() {
            return bank_city_name;
        }

        public String getBank_id() {
            return bank_id;
        }

        public String getBank_local_id() {
            return bank_local_id;
        }

        public String getBank_local_name() {
            return bank_local_name;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_province() {
            return bank_province;
        }

        public String getBank_province_name() {
            return bank_province_name;
        }

        public String getCard_cate() {
            return card_cate;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Setters do no trimming or format check; an empty string or null is kept as given and
         * returned unchanged by the getter.
         */
        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }

        public void setBank_city(String bank_city) {
            this.bank_city = bank_city;
        }

        public void setBank_city_name(String bank_city_name) {
            this.bank_city_name = bank_city_name;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public void setBank_local_id(String bank_local_id) {
            this.bank_local_id = bank_local_id;
        }

        public void setBank_local_name(String bank_local_name) {
            this.bank_local_name = bank_local_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public void setBank_province(String bank_province) {
            this.bank_province = bank_province;
        }

        public void setBank_province_name(String bank_province_name) {
            this.bank_province_name = bank_province_name;
        }

        public void setCard_cate(String card_cate) {
            this.card_cate = card_cate;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setUsername(String username) {
            this.username = username;
        }


}
