package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 实名认证结果：调用方只关心请求成功，不读字段
 */
public class RealnameAuthenticationResult implements Serializable {
}
