/*
 * Describes one picture entry with a title, an image value and a url, all strings that are set at
 * construction and can be replaced later through the setters.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class InitPictureUrlEntity implements Serializable {
    private String title;
    private String img_i;
    private String url;
    
    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance must be
     * built with all three values, any of which may be null.
     */
    public InitPictureUrlEntity(String title, String img_i, String url) {
        super();
        this.title = title;
        this.img_i = img_i;
        this.url = url;
    }

    public String getImg_i() {
        return img_i;
    }


    public String getTitle() {
        return title;
    }


    public String getUrl() {
        return url;
    }

    public void setImg_i(String img_i) {
        this.img_i = img_i;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setUrl(String url) {
        this.url = url;
    }

}
