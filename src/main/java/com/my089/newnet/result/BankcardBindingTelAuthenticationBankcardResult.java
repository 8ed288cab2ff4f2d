package com.my089.newnet.result;

import com.my089.newnet.result.base.BaseBean;

/**
 * 银行卡短信验证: errorMsg holds the server's message, empty on success.
 */
public class BankcardBindingTelAuthenticationBankcardResult extends BaseBean {
}
