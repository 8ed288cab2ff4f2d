package com.my089.image.glide;

import com.bumptech.glide.Glide;
import com.my089.MyApplication;

/**
 * Empties Glide's image caches (on logout and from the user screen).
 */
public class GlideCatchUtil {
    private static final GlideCatchUtil INSTANCE = new GlideCatchUtil();

    public static GlideCatchUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Glide wants its disk cache cleared off the main thread, so a worker thread does it.
     */
    public void clearImageDiskCache() {
        new Thread(() -> Glide.get(MyApplication.getInstance()).clearDiskCache()).start();
    }

    /**
     * Must run on the main thread.
     */
    public void clearImageMemoryCache() {
        Glide.get(MyApplication.getInstance()).clearMemory();
    }

    public void clearImageCache() {
        clearImageDiskCache();
        clearImageMemoryCache();
    }
}
