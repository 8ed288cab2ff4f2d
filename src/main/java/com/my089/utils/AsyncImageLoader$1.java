package com.my089.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Runs on this Handler's looper thread; message.obj must be a Drawable or null.
 */
class AsyncImageLoader$1 extends Handler {   
  String url;   
  AsyncImageLoader.ImageCallback callback;   
  @Override
  public void handleMessage(Message message) {    
     callback.onImageLoaded((Drawable) message.obj, url);     
  }   
}
