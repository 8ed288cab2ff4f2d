/*
 * Serializable pair of image fields: a sequence value and an image URL.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class MainPageBottomIcon implements Serializable{
    /**
     * Stored as text; any numeric use of the sequence needs parsing by the caller.
     */
    private String imgSeq;
    private String imgUrl;

    public String getImgSeq() {
        return imgSeq;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgSeq(String imgSeq) {
        this.imgSeq = imgSeq;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
