package com.my089.newnet.result;

import com.my089.newnet.result.base.BaseBean;

/**
 * 解绑银行卡: errorMsg holds the server's message, empty on success.
 */
public class BankcardUnbindingResult extends BaseBean {
}
