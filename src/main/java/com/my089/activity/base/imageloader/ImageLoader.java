/*
 * Hands out one shared GlideImageLoader, created lazily on the first getProxy call.
 */
package com.my089.activity.base.imageloader;

/**
 * 图片加载入口，当前使用Glide实现
 */
public class ImageLoader {

    private static ILoaderProxy proxy = null;

    private ImageLoader() {
    }

    public static ILoaderProxy getProxy() {
        if (proxy == null) {
            synchronized (ImageLoader.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a loader.
                if (proxy == null) {
                    proxy = new GlideImageLoader();
                }
            }
        }
        return proxy;
    }
}
