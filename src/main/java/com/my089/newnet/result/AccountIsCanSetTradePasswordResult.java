/*
 * Holds the set-trade-password check reply as an int flag and a phone string.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 存管宝账户 查询是否可以进行设置交易密码 结果实体类
 */
public class AccountIsCanSetTradePasswordResult implements Serializable {

        /**
         * A primitive int, so an unset value reads as 0, not null; a caller cannot tell "never
         * set" from an explicit 0.
         */
        private int is_verify_phone;
        private String phone;

        public int getIs_verify_phone() {
            return is_verify_phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setIs_verify_phone(int is_verify_phone) {
            this.is_verify_phone = is_verify_phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

}
