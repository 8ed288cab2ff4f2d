package com.my089.newnet.result;

import com.my089.newnet.result.base.BaseBean;

/**
 * 银行卡通知重填: errorMsg holds the server's message, empty on success.
 */
public class BankcardFetchEditResult extends BaseBean {
}
