/*
 * Serializable envelope with an integer result and an error message; unlike PublicEntity, its
 * fields use lowercase names.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class PublicReturnEntity implements Serializable{
    /**
     * Defaults to 0 before setResult runs.
     */
    private int result;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getResult() {
        return result;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
