package com.my089.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class AsyncImageLoader$2 extends Thread {   
  String url;   
  Handler handler;   
  AsyncImageLoader loader;   
  @Override
  public void run() {   
      // The drawable is cached before the message is posted, so the callback finds it cached. A
      // null result is cached too.
      Drawable drawable = AsyncImageLoader.loadDrawableFromUrl(url);   
      loader.cache.put(url, new SoftReference<Drawable>(drawable));   
      Message message = handler.obtainMessage(0, drawable);   
      handler.sendMessage(message);   
  }   
}
