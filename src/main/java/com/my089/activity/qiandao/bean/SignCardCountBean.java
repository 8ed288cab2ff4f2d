/*
 * Wraps a single string value with a getter and setter; the value is null until it is set.
 */
package com.my089.activity.qiandao.bean;

import java.io.Serializable;

public class SignCardCountBean implements Serializable {

    private String signCardCount;

    public String getSignCardCount() {
        return signCardCount;
    }

    public void setSignCardCount(String signCardCount) {
        this.signCardCount = signCardCount;
    }
}
