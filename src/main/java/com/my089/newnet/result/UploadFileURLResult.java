/*
 * Holds four text values, Message, Result, fileid and url, each null until its setter runs and
 * returned unchanged by its getter.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class UploadFileURLResult implements Serializable {
    /*
    上传附件并返回文件id和路径返回信息结构
     */

    private String Message;
    private String Result;
    /**
     * fileid and url are independent fields; nothing here makes sure both are set together.
     */
    private String fileid;
    private String url;

    public String getFileid() {
        return fileid;
    }

    public String getMessage() {
        return Message;
    }

    public String getResult() {
        return Result;
    }

    public String getUrl() {
        return url;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(String result) {
        Result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
