/*
 * Describes one experience-gold row in the list held by FuliCenterTiyanjinEntity: its id, amount,
 * source, profit, effective days and a use-or-end time, all kept as Strings.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class FuliCenterTiyanjinInfoEntity implements Serializable{

    /**
     * The day count is text, so parse it before arithmetic and handle null when it was never set.
     */
    private String effectiveDays;
    private String experienceGoldAmt;
    private String experienceGoldId;
    private String experienceGoldSource;
    private String useOrEndTime;
    /**
     * Same name and type as the single field of FuliCenterTiyanjinUseEntity, but the two classes
     * share no code. A value moves between them only if a caller copies it.
     */
    private String profitAmt;
    
    public String getEffectiveDays() {
        return effectiveDays;
    }
    
    public String getExperienceGoldAmt() {
        return experienceGoldAmt;
    }
    
    public String getExperienceGoldId() {
        return experienceGoldId;
    }
    
    public String getExperienceGoldSource() {
        return experienceGoldSource;
    }
    
    public String getProfitAmt() {
        return profitAmt;
    }
    
    public String getUseOrEndTime() {
        return useOrEndTime;
    }
    
    public void setEffectiveDays(String effectiveDays) {
        this.effectiveDays = effectiveDays;
    }
    
    public void setExperienceGoldAmt(String experienceGoldAmt) {
        this.experienceGoldAmt = experienceGoldAmt;
    }
    
    public void setExperienceGoldId(String experienceGoldId) {
        this.experienceGoldId = experienceGoldId;
    }
    
    public void setExperienceGoldSource(String experienceGoldSource) {
        this.experienceGoldSource = experienceGoldSource;
    }
    
    public void setProfitAmt(String profitAmt) {
        this.profitAmt = profitAmt;
    }
    
    public void setUseOrEndTime(String useOrEndTime) {
        this.useOrEndTime = useOrEndTime;
    }
    

}
