package com.my089.newnet.result;

import com.my089.newnet.result.base.BaseBean;

/**
 * 提现确认: errorMsg holds the server's message, empty on success.
 */
public class WithdrawDepositConfirmResult extends BaseBean {
}
