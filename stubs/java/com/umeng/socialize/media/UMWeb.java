package com.umeng.socialize.media;

/**
 * Stand-in for the UMeng share SDK's UMWeb (not served by any registry): the shared link with its
 * title, description and thumbnail; it keeps nothing, since the share stand-in does not use its media.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
