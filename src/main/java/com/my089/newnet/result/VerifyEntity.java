/*
 * Holds three text values, vipAmt, appAfsSwitch and experienceGoldAmt, with plain accessors.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 新接口判断是否跳转H5
 */
public class VerifyEntity implements Serializable{
    private String vipAmt;

    /**
     * The switch is a string, not a boolean, so callers decide which text means on. A null means
     * it was never set.
     */
    private String appAfsSwitch;

    private String experienceGoldAmt;

    public String getAppAfsSwitch() {
        return appAfsSwitch;
    }

    public String getExperienceGoldAmt() {
        return experienceGoldAmt;
    }

    public String getVipAmt() {
        return vipAmt;
    }

    public void setAppAfsSwitch(String appAfsSwitch) {
        this.appAfsSwitch = appAfsSwitch;
    }

    public void setExperienceGoldAmt(String experienceGoldAmt) {
        this.experienceGoldAmt = experienceGoldAmt;
    }

    public void setVipAmt(String vipAmt) {
        this.vipAmt = vipAmt;
    }
}
