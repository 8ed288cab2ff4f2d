/*
 * Serializable bank card details: front and back image ids, each with its URL, and the card
 * number.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class PaidLoanPreEditBankInfoEntity implements Serializable{
    /**
     * Each image id has a separate URL field; the two are set independently and not kept in step.
     */
    private String frontCardImgId;
    private String frontCardImgIdUrl;
    private String backCardImgId;
    private String backCardImgIdUrl;
    /**
     * The card number stays a string, which keeps leading zeros and avoids numeric overflow on
     * long numbers.
     */
    private String cardNumber;

    public String getBackCardImgId() {
        return backCardImgId;
    }

    public String getBackCardImgIdUrl() {
        return backCardImgIdUrl;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getFrontCardImgId() {
        return frontCardImgId;
    }

    public String getFrontCardImgIdUrl() {
        return frontCardImgIdUrl;
    }

    public void setBackCardImgId(String backCardImgId) {
        this.backCardImgId = backCardImgId;
    }

    public void setBackCardImgIdUrl(String backCardImgIdUrl) {
        this.backCardImgIdUrl = backCardImgIdUrl;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setFrontCardImgId(String frontCardImgId) {
        this.frontCardImgId = frontCardImgId;
    }

    public void setFrontCardImgIdUrl(String frontCardImgIdUrl) {
        this.frontCardImgIdUrl = frontCardImgIdUrl;
    }
}
