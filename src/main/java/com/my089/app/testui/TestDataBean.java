/*
 * Holds one title and URL pair shown as a list row; the constructor routes both values through the
 * setters.
 */
package com.my089.app.testui;

public class TestDataBean {
    private String title;
    private String url;

    public TestDataBean(String title, String url) {
        setTitle(title);
        setUrl(url);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
