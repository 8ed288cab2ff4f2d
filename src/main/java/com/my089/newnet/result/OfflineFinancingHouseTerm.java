/*
 * Serializable wrapper around one ArrayList of SpinnerDataEntity items, exposed through
 * getList_MonthHouseTerm and setList_MonthHouseTerm.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineFinancingHouseTerm implements Serializable{
    private ArrayList<SpinnerDataEntity> List_MonthHouseTerm;

    public ArrayList<SpinnerDataEntity> getList_MonthHouseTerm() {
        return List_MonthHouseTerm;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setList_MonthHouseTerm(ArrayList<SpinnerDataEntity> list_MonthHouseTerm) {
        List_MonthHouseTerm = list_MonthHouseTerm;
    }
}
