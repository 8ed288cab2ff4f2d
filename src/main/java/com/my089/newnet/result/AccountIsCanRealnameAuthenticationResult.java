package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 存管宝账户 查询是否可以进行实名认证 结果实体类
 */
public class AccountIsCanRealnameAuthenticationResult implements Serializable {
}
