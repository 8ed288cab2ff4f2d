/*
 * Callback pair that loadImageWithListener calls before Glide sets the result on the view.
 */
package com.my089.activity.base.imageloader;

/**
 * 自定义图片加载结果的回调接口
 */

public interface IImageLoaderListener {
    void onLoadSuccess();//加载成功

    void onLoadFailed(Exception ex);//加载失败
}
