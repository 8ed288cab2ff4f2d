/*
 * One choice for a selection list: a display text paired with the value it stands for, both kept
 * as strings, set independently and never checked for presence.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 选择框元素
 * 
 */
public class SpinnerDataEntity implements Serializable {
    /** 文本 */
    private String key_text;
    /** 值 */
    private String key_value;

    public String getKey_text() {
        return key_text;
    }

    public String getKey_value() {
        return key_value;
    }

    public void setKey_text(String key_text) {
        this.key_text = key_text;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }

}
