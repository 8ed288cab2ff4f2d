package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 退出登录结果：调用方只关心请求成功，不读字段
 */
public class LogoutResult implements Serializable {
}
