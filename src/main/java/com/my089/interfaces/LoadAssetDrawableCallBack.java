package com.my089.interfaces;

import android.graphics.Bitmap;

/**
 * Receives the bitmap that AsyncThreadLoadAsset read from the assets (null when it failed).
 */
public interface LoadAssetDrawableCallBack {
    void onLoaded(Bitmap bitmap);
}
