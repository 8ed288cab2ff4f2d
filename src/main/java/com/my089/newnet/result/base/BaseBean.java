/*
 * Serializable response holder carrying an int result code plus errorMsg and message texts, read
 * and written only through plain accessors; result starts at 0 and both strings at null until set.
 */
package com.my089.newnet.result.base;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private String errorMsg;
    private String message;
    private int result;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
