/*
 * Holds the user's account profile and display flags as twenty-five strings: names, phone,
 * balances, level, VIP and message markers, plus sign-in and reward-day counters. Every field is a
 * plain String with no initialiser, set and read through paired accessors, so flags such as is_vip
 * or isSign arrive as text and stay null until set. Nothing is derived or validated here; callers
 * decide how to parse amounts and compare flag values.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 账户基本信息
 */
public class AccountInfo implements Serializable {

        /**
         * active_amount and total_amount are stored separately with no link between them; updating
         * one leaves the other as it was.
         */
        private String active_amount;
        private String bank_acount;
        private String real_name;
        /**
         * The is_ prefixed fields and the Or suffixed ones hold flags as strings, so a check must
         * compare text and handle null as a separate case rather than as false.
         */
        private String is_new_message;
        private String is_show_jincaifu_entrance;
        private String is_show_authority_tips;
        private String last_applymember_auth;
        private String binding_phone;
        private String deal_pass_word;
        private String display_name;
        private String head_image;
        private String is_vip;
        private String total_amount;
        private String total_bouns;
        private String user_level;
        /**
         * Upper-case field name; its accessors are getUSID and setUSID, spelled to match.
         */
        private String USID;
        /**
         * new_message and is_new_message are separate fields with separate setters; setting one
         * does not update the other.
         */
        private String new_message;
        private String showRedSpotOr;
        private String riskEvaluationOr;
        private String paidLoanOr;
        private String total_Accrul;
        /**
         * These day counts are held as text, so a value such as "3" must be parsed before any
         * arithmetic, and null means it was never set.
         */
        private String newCouponsTime;//要获取的邀友优惠券天数
        private String newExperienceGoldTime;//要获取的体验金复利天数
        private String newSignCardTime;//要获取猫眼卡天数
        private String isSign;//是否签到（ 1表示已签到， 0表示未签到）
        /**
         * Returns the raw string; null or any text other than the two codes listed on the field
         * comes back as is, so callers must decide how to treat it.
         */
        public String getIsSign() {
            return isSign;
        }
        public void setIsSign(String isSign) {
            this.isSign = isSign;
        }
        public String getNewCouponsTime() {
            return newCouponsTime;
        }
        public void setNewCouponsTime(String newCouponsTime) {
            this.newCouponsTime = newCouponsTime;
        }
        public String getNewExperienceGoldTime() {
            return newExperienceGoldTime;
        }
        public void setNewExperienceGoldTime(String newExperienceGoldTime) {
            this.newExperienceGoldTime = newExperienceGoldTime;
        }
        public String getNewSignCardTime() {
            return newSignCardTime;
        }
        public void setNewSignCardTime(String newSignCardTime) {
            this.newSignCardTime = newSignCardTime;
        }
        /**
         * The spelling total_Accrul is repeated exactly in the getter and setter, so all three
         * change together if renamed.
         */
        public String getTotal_Accrul() {
            return total_Accrul;
        }

        public void setTotal_Accrul(String total_Accrul) {
            this.total_Accrul = total_Accrul;
        }

        public String getPaidLoanOr() {
            return paidLoanOr;
        }

        public void setPaidLoanOr(String paidLoanOr) {
            this.paidLoanOr = paidLoanOr;
        }

        public String getRiskEvaluationOr() {
            return riskEvaluationOr;
        }

        public void setRiskEvaluationOr(String riskEvaluationOr) {
            this.riskEvaluationOr = riskEvaluationOr;
        }

        public String getShowRedSpotOr() {
            return showRedSpotOr;
        }

        public void setShowRedSpotOr(String showRedSpotOr) {
            this.showRedSpotOr = showRedSpotOr;
        }

        public String getNew_message() {
            return new_message;
        }

        public void setNew_message(String new_message) {
            this.new_message = new_message;
        }

        public String getUser_level() {
            return user_level;
        }

        /**
         * user_level is a string, so ordering levels needs parsing first: compared as text, "10"
         * sorts before "9".
         */
        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public String getUSID() {
            return USID;
        }

        public void setUSID(String USID) {
            this.USID = USID;
        }

        public void setActive_amount(String active_amount) {
            this.active_amount = active_amount;
        }
        public String getActive_amount() {
            return active_amount;
        }

        /**
         * bank_acount is spelled as it stands in both accessors; the value is stored exactly as
         * passed, with any masking or formatting done before the call.
         */
        public void setBank_acount(String bank_acount) {
            this.bank_acount = bank_acount;
        }
        public String getBank_acount() {
            return bank_acount;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }
        public String getReal_name() {
            return real_name;
        }

        public void setIs_new_message(String is_new_message) {
            this.is_new_message = is_new_message;
        }
        public String getIs_new_message() {
            return is_new_message;
        }

        public void setIs_show_jincaifu_entrance(String is_show_jincaifu_entrance) {
            this.is_show_jincaifu_entrance = is_show_jincaifu_entrance;
        }
        public String getIs_show_jincaifu_entrance() {
            return is_show_jincaifu_entrance;
        }

        public void setIs_show_authority_tips(String is_show_authority_tips) {
            this.is_show_authority_tips = is_show_authority_tips;
        }
        public String getIs_show_authority_tips() {
            return is_show_authority_tips;
        }

        public void setLast_applymember_auth(String last_applymember_auth) {
            this.last_applymember_auth = last_applymember_auth;
        }
        public String getLast_applymember_auth() {
            return last_applymember_auth;
        }

        public void setBinding_phone(String binding_phone) {
            this.binding_phone = binding_phone;
        }
        public String getBinding_phone() {
            return binding_phone;
        }

        public void setDeal_pass_word(String deal_pass_word) {
            this.deal_pass_word = deal_pass_word;
        }
        public String getDeal_pass_word() {
            return deal_pass_word;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }
        public String getDisplay_name() {
            return display_name;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }
        public String getHead_image() {
            return head_image;
        }

        /**
         * No default is set, so an unset is_vip reads as null rather than as any not-VIP code.
         */
        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }
        public String getIs_vip() {
            return is_vip;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_bouns(String total_bouns) {
            this.total_bouns = total_bouns;
        }
        public String getTotal_bouns() {
            return total_bouns;
        }

}
