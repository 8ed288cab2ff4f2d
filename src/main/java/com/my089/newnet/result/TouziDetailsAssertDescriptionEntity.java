/*
 * Wraps one asset description string; the getter returns it unchanged, it stays null until the
 * setter runs, and no length or format check applies.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 资产说明
 * 
 */
public class TouziDetailsAssertDescriptionEntity implements Serializable {
    /**
     * 资产说明
     */
    private String assertDescription;

    public String getAssertDescription() {
        return assertDescription;
    }

    public void setAssertDescription(String assertDescription) {
        this.assertDescription = assertDescription;
    }

}
