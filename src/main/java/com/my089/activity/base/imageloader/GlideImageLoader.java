/*
 * Implements the image loader interface with Glide. Each method builds a fresh RequestOptions and
 * loads into the given view, using MyApplication.getInstance() as the Glide context, so requests
 * follow the application lifecycle rather than any one screen. The resource, url and listener
 * loads center-crop, use img_loading_fail as placeholder and error image, cache every version on
 * disk and disallow hardware bitmaps.
 */
package com.my089.activity.base.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.my089.MyApplication;
import com.my089.R;

/**
 * Glide加载图片的封装类
 */
class GlideImageLoader implements ILoaderProxy {


    /**
     * Uses the same options as loadImage, but takes a drawable resource id instead of a url.
     */
    @Override
    public void loadResourceImage(Context mContext, int resId, ImageView target) {
        //1、创建RequestOption对象
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.img_loading_fail) //占位图
                .error(R.mipmap.img_loading_fail) //错误占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原图和转换后的图
                .disallowHardwareConfig();
        //2、使用RequestOption创建请求
        Glide.with(MyApplication.getInstance())
                .load(resId)
                .apply(options)
                .into(target);
    }

    @Override
    public void loadBackground(Context mContext, String url, final View target) {
        // There is no placeholder or error image, so the view keeps its current background while
        // loading and after a failure.
        final RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原图和转换后的图
                .disallowHardwareConfig();

        Glide.with(MyApplication.getInstance())
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    //To set to background, we need a Drawable instead
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // setBackground exists from API 16 onward; on older devices the loaded
                        // drawable is discarded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            target.setBackground(resource);
                        }
                    }
                });
    }

    @Override
    public void loadImage(Context mContext, String url, ImageView target) {
        // An empty or null url returns without touching the view, so it keeps its current image
        // rather than showing the placeholder.
        if (TextUtils.isEmpty(url)) {//图片为空
            return;
        }

        //1、创建RequestOption对象
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.img_loading_fail) //占位图
                .error(R.mipmap.img_loading_fail) //错误占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原图和转换后的图
                .disallowHardwareConfig();
        //2、使用RequestOption创建请求
        Glide.with(MyApplication.getInstance())
                .load(url)
                .apply(options)
                .into(target);
    }

    /**
     * There is no empty-url check here, so every url, empty or not, is passed to Glide.
     */
    @Override
    public void loadImageWithListener(Context mContext, String url, final ImageView target, final IImageLoaderListener listener) {
        //1、创建RequestOption对象
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.img_loading_fail) //占位图
                .error(R.mipmap.img_loading_fail) //错误占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原图和转换后的图
                .disallowHardwareConfig();
        //2、使用RequestOption创建请求
        Glide.with(MyApplication.getInstance())
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still puts the error image or the
                    // loaded drawable on the view after the listener has been told.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.onLoadFailed(e);
                        return false;//传递到target,具体逻辑target实现
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onLoadSuccess();
                        return false;
                    }
                })
                .into(target);
    }

    @Override
    public void loadImageNoContext(String url, ImageView target) {
        // Throws when the application singleton is missing, before the url is checked.
        if (MyApplication.getInstance() == null) {
            throw new IllegalArgumentException("Context为空");
        }
        if (TextUtils.isEmpty(url)) {//图片为空
            return;
        }

        //1、创建RequestOption对象
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_loading_fail) //占位图
                .error(R.mipmap.img_loading_fail) //错误占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原图和转换后的图
                .disallowHardwareConfig();
        //2、使用RequestOption创建请求
        Glide.with(MyApplication.getInstance())
                .load(url)
                .apply(options)
                .into(target);
    }
}
