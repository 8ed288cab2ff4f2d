/*
 * Holds the update-binding-phone check reply as one card_cate string, which is null until
 * setCard_cate stores a value.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 存管宝账户 查询是否可以进行修改手机号操作结果实体类
 */
public class AccountIsCanUpdateBindingPhoneResult implements Serializable {
        private String card_cate;

        public String getCard_cate() {
            return card_cate;
        }

        public void setCard_cate(String card_cate) {
            this.card_cate = card_cate;
        }


}
