/*
 * Carries the reply to a reset-trade-password eligibility check as the codekey, codeurl and
 * card_cate strings, each stored and returned as given and null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 存管宝账户 查询是否可以进行重置交易密码 结果实体类
 */
public class AccountIsCanResetTradePasswordResult implements Serializable {

        /**
         * codekey and codeurl are independent fields; setting one leaves the other null if it was
         * never set.
         */
        private String codekey;
        private String codeurl;
        private String card_cate;

        public String getCard_cate() {
            return card_cate;
        }

        public String getCodekey() {
            return codekey;
        }

        public String getCodeurl() {
            return codeurl;
        }

        public void setCard_cate(String card_cate) {
            this.card_cate = card_cate;
        }

        public void setCodekey(String codekey) {
            this.codekey = codekey;
        }

        public void setCodeurl(String codeurl) {
            this.codeurl = codeurl;
        }


}
