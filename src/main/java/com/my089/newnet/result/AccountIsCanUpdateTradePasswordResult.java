package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 存管宝账户 查询是否可以进行修改交易密码 结果实体类
 */
public class AccountIsCanUpdateTradePasswordResult implements Serializable {
}
