package com.my089.newnet.result;

import com.my089.newnet.result.base.BaseBean;

/**
 * 银行卡短信验证: the answer to the request for a verification code.
 */
public class BankcardBindingTelAuthenticationBankcardGetCaptchaResult extends BaseBean {
}
