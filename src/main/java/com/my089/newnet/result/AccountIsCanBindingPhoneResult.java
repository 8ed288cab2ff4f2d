package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 存管宝账户 查询是否可以进行手机绑定结果实体类
 */
public class AccountIsCanBindingPhoneResult implements Serializable {
}
