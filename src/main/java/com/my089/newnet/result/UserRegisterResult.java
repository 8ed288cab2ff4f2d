/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class UserRegisterResult implements Serializable {
    /*
    注册步骤一返回信息结构
     */
}
