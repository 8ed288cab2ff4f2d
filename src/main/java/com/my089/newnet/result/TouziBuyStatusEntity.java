package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 购买状态: the answer to a poll of a submitted bid. result "1" means the bid went through;
 * errorMsg carries the server's text either way.
 */
public class TouziBuyStatusEntity implements Serializable {

    private String result;

    private String errorMsg;

    public String getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
