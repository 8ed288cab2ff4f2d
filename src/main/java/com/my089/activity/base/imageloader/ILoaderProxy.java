/*
 * Interface through which callers load resource or network images into views without naming the
 * backing library; ImageLoader hands out GlideImageLoader as its implementation. The two
 * displayImage defaults only forward to loadImage and loadImageNoContext.
 */
package com.my089.activity.base.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ILoaderProxy {

    /**
     * 加载资源中的图片
     */
    void loadResourceImage(Context context, int resId, ImageView iv);

    /**
     * 加载网络图片作为背景
     */
    void loadBackground(Context context, String url, View view);


    void loadImage(Context context, String url, ImageView iv);

    /**
     * 自定义加载时回调接口
     */
    void loadImageWithListener(Context context, String url,
                               ImageView iv, IImageLoaderListener listener);

    /**
     * 全部使用全局的Context,慎用
     */
    void loadImageNoContext(String url, ImageView iv);

    /**
     * The other names callers use for the loads above.
     */
    default void displayImage(Context context, String url, ImageView iv) {
        loadImage(context, url, iv);
    }

    /**
     * Without a Context this forwards to loadImageNoContext, which throws if the application
     * singleton is missing.
     */
    default void displayImage(String url, ImageView iv) {
        loadImageNoContext(url, iv);
    }
}
