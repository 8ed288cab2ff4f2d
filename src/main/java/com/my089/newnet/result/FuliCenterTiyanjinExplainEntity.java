/*
 * Wraps a single explanatory text for experience gold, which is null until its setter runs.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class FuliCenterTiyanjinExplainEntity implements Serializable{

    private String experienceGoldExplain;
    
    public String getExperienceGoldExplain() {
        return experienceGoldExplain;
    }

    public void setExperienceGoldExplain(String experienceGoldExplain) {
        this.experienceGoldExplain = experienceGoldExplain;
    }

}
