package com.my089.newnet.result;

import java.io.Serializable;

/**
 * The answer of /Borrow/checkUserLever/: a tip the user confirms before publishing, or blank.
 */
public class BorrowCheckUserLever implements Serializable {
    private String tip;

    public String getTip() {
        return tip;
    }
}
