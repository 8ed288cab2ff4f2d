package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 重置交易密码获取验证码结果：调用方只关心请求成功，不读字段
 */
public class TradePasswordResetGetCaptchaResult implements Serializable {
}
