/*
 * Holds three string values, each with a getter and setter and no other logic. Every field stays
 * null until its setter runs, and the class implements Serializable so standard Java serialization
 * can write it out.
 */
package com.my089.activity.qiandao.bean;

import java.io.Serializable;

public class CanExchangeSignCard implements Serializable {

    private String canNotExchangeSignCardMsg;
    /**
     * This count is stored as text, so any caller that needs a number must parse it and handle
     * null or non-numeric values.
     */
    private String canExchangeSignCardCount;
    private String isCanExchangeSignCard;

    public String getCanExchangeSignCardCount() {
        return canExchangeSignCardCount;
    }

    public String getCanNotExchangeSignCardMsg() {
        return canNotExchangeSignCardMsg;
    }

    public String getIsCanExchangeSignCard() {
        return isCanExchangeSignCard;
    }

    public void setCanExchangeSignCardCount(String canExchangeSignCardCount) {
        this.canExchangeSignCardCount = canExchangeSignCardCount;
    }

    public void setCanNotExchangeSignCardMsg(String canNotExchangeSignCardMsg) {
        this.canNotExchangeSignCardMsg = canNotExchangeSignCardMsg;
    }

    public void setIsCanExchangeSignCard(String isCanExchangeSignCard) {
        this.isCanExchangeSignCard = isCanExchangeSignCard;
    }
}
