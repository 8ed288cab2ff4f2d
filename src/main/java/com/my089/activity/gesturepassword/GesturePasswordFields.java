package com.my089.activity.gesturepassword;

/**
 * 手势密码 字段 接口
 */
public interface GesturePasswordFields {

    /**
     * Activities pass ordinal() values. Constant order is part of what the receiving screen reads,
     * so append new states at the end.
     */
    enum StateCode {
        defaults,  // 默认状态编码
        close, // 关闭状态编码
        open, // 开启状态编码
        success // 处理成功
    }


}
