/*
 * Serializable envelope pairing an integer result code and a message with a list of BBSBestEntity
 * items.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class NewBBSListEntity implements Serializable{
    /**
     * Field names start with capitals while accessors use standard bean names, so the property
     * seen through getResult is result, not Result.
     */
    private int Result;
    private String Message;
    private ArrayList<BBSBestEntity> DATA;

    public ArrayList<BBSBestEntity> getDATA() {
        return DATA;
    }

    public String getMessage() {
        return Message;
    }

    public int getResult() {
        return Result;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through getDATA.
     */
    public void setDATA(ArrayList<BBSBestEntity> DATA) {
        this.DATA = DATA;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(int result) {
        Result = result;
    }
}
