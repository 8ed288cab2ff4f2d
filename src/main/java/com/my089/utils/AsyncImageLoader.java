/*
 * Downloads an image from a URL into a Drawable on a worker thread and delivers it on the thread
 * that owns a Handler. ImageLoadThread fetches the image through loadDrawableFromUrl, stores a
 * soft reference in the loader's cache under the URL, then posts the drawable as message.obj.
 * ImageCallbackHandler takes it from the message and calls the ImageCallback with its own url
 * field. Before the thread starts, its url, handler and loader fields and the handler's url and
 * callback fields must all be set.
 */
package com.my089.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {   
	   
    //已加载图片的缓存
    HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();   
      
    private static AsyncImageLoader instance;   
      
    public interface ImageCallback {   
        public void onImageLoaded(Drawable imageDrawable, String imageUrl);   
    }   
      
    public static Drawable loadDrawableFromUrl(String url) {    
        URL m;    
        InputStream i = null;    
        try {    
            m = new URL(url);    
            // An IOException here is swallowed, and decoding is then attempted with the stream
            // still null.
            i = (InputStream) m.getContent();    
        } catch (IOException e) {    
        }    
        Drawable d = Drawable.createFromStream(i, "src");    
        if (i != null) {
            try {
                i.close();
            } catch (IOException e) {
            }
        }
        return d ;   
    }     
    
    static class ImageCallbackHandler extends Handler {   
      String url;   
      AsyncImageLoader.ImageCallback callback;   
      @Override
      public void handleMessage(Message message) {    
         // Runs on the handler's looper thread, so the callback may update views when the handler
         // was created on the UI thread.
         callback.onImageLoaded((Drawable) message.obj, url);     
      }   
    }

    static class ImageLoadThread extends Thread {   
      String url;   
      Handler handler;   
      AsyncImageLoader loader;   
      @Override
      public void run() {   
          Drawable drawable = AsyncImageLoader.loadDrawableFromUrl(url);   
          loader.cache.put(url, new SoftReference<Drawable>(drawable));   
          Message message = handler.obtainMessage(0, drawable);   
          handler.sendMessage(message);   
      }   
    }
}
