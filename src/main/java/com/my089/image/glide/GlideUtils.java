package com.my089.image.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads with a caller-chosen placeholder.
 */
public class GlideUtils {

    /**
     * Loads url into the view; placeholderRes shows while loading and when the load fails.
     */
    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .disallowHardwareConfig();
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
