/*
 * Carries the option lists and two text labels for a financing form: three lists of
 * SpinnerDataEntity items plus an interest-rate unit and note. Setters store references as given
 * and getters return them unchanged. Fields stay null until set, so a list getter can return null
 * rather than an empty list.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class FinancingGetKeyWorkfundingEntity implements Serializable{

    private String interestrate_unit;
    private String interestrate_note;
    private ArrayList<SpinnerDataEntity> BORROW_Term;
    private ArrayList<SpinnerDataEntity> BORROW_Timer;
    private ArrayList<SpinnerDataEntity> interestrate;
    
    public ArrayList<SpinnerDataEntity> getBORROW_Term() {
        return BORROW_Term;
    }
    public ArrayList<SpinnerDataEntity> getBORROW_Timer() {
        return BORROW_Timer;
    }
    public ArrayList<SpinnerDataEntity> getInterestrate() {
        return interestrate;
    }
    public String getInterestrate_note() {
        return interestrate_note;
    }
    public String getInterestrate_unit() {
        return interestrate_unit;
    }
    /**
     * The parameter is spelled bORROW_Term so the unqualified name on the next line resolves to
     * the field. Giving it the field's exact name would turn the line into a self-assignment that
     * leaves the field null.
     */
    public void setBORROW_Term(ArrayList<SpinnerDataEntity> bORROW_Term) {
        BORROW_Term = bORROW_Term;
    }
    public void setBORROW_Timer(ArrayList<SpinnerDataEntity> bORROW_Timer) {
        BORROW_Timer = bORROW_Timer;
    }
    public void setInterestrate(ArrayList<SpinnerDataEntity> interestrate) {
        this.interestrate = interestrate;
    }
    public void setInterestrate_note(String interestrate_note) {
        this.interestrate_note = interestrate_note;
    }
    public void setInterestrate_unit(String interestrate_unit) {
        this.interestrate_unit = interestrate_unit;
    }
}
