/*
 * A spinner item that adds one string flag, isQuotaRateOr, to the inherited spinner data; the flag
 * defaults to "0".
 */
package com.my089.activity.account.autobid;

import com.my089.newnet.result.SpinnerDataEntity;

import java.io.Serializable;

public class QuotaSpinnerDataEntity extends SpinnerDataEntity implements Serializable {

    private String isQuotaRateOr = "0";

    public String getIsQuotaRateOr() {
        return isQuotaRateOr;
    }

    public void setIsQuotaRateOr(String isQuotaRateOr) {
        this.isQuotaRateOr = isQuotaRateOr;
    }
}
