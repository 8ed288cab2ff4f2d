package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the UMeng share SDK's UMImage (not served by any registry): a share thumbnail given
 * by URL or by drawable resource; it keeps nothing, since the share stand-in does not use its media.
 */
public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
