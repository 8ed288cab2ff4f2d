/*
 * Holds four asset categories (bank deposit, financial investment, stock option and other), each
 * as a value string with an image id and a URL, through plain Serializable getters and setters. No
 * field is computed or checked, so a value, its image id and its URL can be set in any order or
 * left null independently.
 */
package com.my089.activity.gxloan.bean;

import java.io.Serializable;

public class AssetOtherInfoBean implements Serializable {

    /**
     * Each category is a group of three fields, and each setter writes only one of them, so
     * changing one field of a group leaves the other two as they were.
     */
    private String bankDeposit;
    private String bankDepositImgId;
    private String bankDepositUrl;
    private String financialInvestment;
    private String financialInvestmentImgId;
    private String financialInvestmentUrl;
    /**
     * other follows the same three-field pattern as the named categories. No serialVersionUID is
     * declared, so adding a fifth category changes the value the JVM computes and makes copies
     * serialized earlier unreadable.
     */
    private String other;
    private String otherImgId;
    private String otherUrl;
    private String stockOption;
    private String stockOptionImgId;
    private String stockOptionUrl;

    public String getBankDeposit() {
        return bankDeposit;
    }

    public void setBankDeposit(String bankDeposit) {
        this.bankDeposit = bankDeposit;
    }

    public String getBankDepositImgId() {
        return bankDepositImgId;
    }

    public void setBankDepositImgId(String bankDepositImgId) {
        this.bankDepositImgId = bankDepositImgId;
    }

    public String getBankDepositUrl() {
        return bankDepositUrl;
    }

    public void setBankDepositUrl(String bankDepositUrl) {
        this.bankDepositUrl = bankDepositUrl;
    }

    public String getFinancialInvestment() {
        return financialInvestment;
    }

    public void setFinancialInvestment(String financialInvestment) {
        this.financialInvestment = financialInvestment;
    }

    public String getFinancialInvestmentImgId() {
        return financialInvestmentImgId;
    }

    public void setFinancialInvestmentImgId(String financialInvestmentImgId) {
        this.financialInvestmentImgId = financialInvestmentImgId;
    }

    public String getFinancialInvestmentUrl() {
        return financialInvestmentUrl;
    }

    public void setFinancialInvestmentUrl(String financialInvestmentUrl) {
        this.financialInvestmentUrl = financialInvestmentUrl;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getOtherImgId() {
        return otherImgId;
    }

    public void setOtherImgId(String otherImgId) {
        this.otherImgId = otherImgId;
    }

    public String getOtherUrl() {
        return otherUrl;
    }

    public void setOtherUrl(String otherUrl) {
        this.otherUrl = otherUrl;
    }

    public String getStockOption() {
        return stockOption;
    }

    public void setStockOption(String stockOption) {
        this.stockOption = stockOption;
    }

    public String getStockOptionImgId() {
        return stockOptionImgId;
    }

    public void setStockOptionImgId(String stockOptionImgId) {
        this.stockOptionImgId = stockOptionImgId;
    }

    public String getStockOptionUrl() {
        return stockOptionUrl;
    }

    public void setStockOptionUrl(String stockOptionUrl) {
        this.stockOptionUrl = stockOptionUrl;
    }
}
