package com.my089.entity.bean.base;

/**
 * The gxloan screens' name for the common answer (result, message, errorMsg).
 */
public class BaseBean extends com.my089.newnet.result.base.BaseBean {
}
