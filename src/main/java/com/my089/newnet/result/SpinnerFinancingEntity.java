/*
 * Wraps a list of SpinnerDataEntity choices; the setter stores the caller's list itself rather
 * than a copy, so later changes to that list show through the getter.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选取框
 * 
 */
public class SpinnerFinancingEntity implements Serializable {
    /** 树形集合 */
    private ArrayList<SpinnerDataEntity> BORROW_Key;

    public ArrayList<SpinnerDataEntity> getBORROW_Key() {
        return BORROW_Key;
    }

    public void setBORROW_Key(ArrayList<SpinnerDataEntity> bORROW_Key) {
        BORROW_Key = bORROW_Key;
    }

}
