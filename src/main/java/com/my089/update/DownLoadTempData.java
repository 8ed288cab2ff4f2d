/*
 * Serializable record of one file download: its URL, total length, an md5 key, and a flag set once
 * nothing more needs fetching. Values are set by the constructor and changed by plain setters, and
 * none of them is checked.
 */
package com.my089.update;

import java.io.Serializable;

/**
 * 下载文件暂存对象
 */
public class DownLoadTempData implements Serializable {
    /**
     * 文件下载地址
     */
    private String url;
    /**
     * 文件的体积长度
     */
    private long contentLength;
    /**
     * 标志下载完成，不需要更多下载了
     */
    private boolean isDownOk;
    /**
     * 下载对应的md5 key
     */
    private String md5key;


    /**
     * The argument order differs from the field order: the key comes third, before the done flag.
     */
    public DownLoadTempData(String url, long contentLength, String key, boolean isDownOk) {
        this.url = url;
        this.contentLength = contentLength;
        this.isDownOk = isDownOk;
        this.md5key = key;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getMd5key() {
        return md5key;
    }


    public String getUrl() {
        return url;
    }

    public boolean isDownOk() {
        return isDownOk;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setDownOk(boolean downOk) {
        isDownOk = downOk;
    }

    public void setMd5key(String md5key) {
        this.md5key = md5key;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
