package com.my089.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.my089.R;

/**
 * Images shown before a loaded one arrives.
 */
public class ImageLoaderConfig {

    /**
     * The placeholder of an image that has not loaded (the captcha before its first answer).
     */
    public static Bitmap getDefaultBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_loading_fail);
    }
}
