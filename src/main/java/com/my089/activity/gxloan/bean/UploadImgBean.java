/*
 * Adds an int type, a file id and an image URL to BaseBean, with plain accessors.
 */
package com.my089.activity.gxloan.bean;

import com.my089.entity.bean.base.BaseBean;

import java.io.Serializable;

public class UploadImgBean extends BaseBean implements Serializable
{

    /**
     * type is a primitive int that reads 0 until set, so within this class a stored 0 and an unset
     * value look the same.
     */
    private int type;
    private String fileId;
    private String imgUrl;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getFileId()
    {
        return fileId;
    }

    public void setFileId(String fileId)
    {
        this.fileId = fileId;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }
}
