/*
 * Serializable pair of a file id and an image URL, both strings and null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class PaidLoanPublicUploadImgEntity implements Serializable{
    /**
     * The id and URL are independent; neither is derived from the other.
     */
    private String fileId;
    private String imgUrl;

    public String getFileId() {
        return fileId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
