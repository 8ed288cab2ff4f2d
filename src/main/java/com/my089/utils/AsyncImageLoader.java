package com.my089.utils;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * Soft references let the runtime drop cached drawables under memory pressure, so a cache entry
 * can still hold null.
 */
public class AsyncImageLoader {   
	   
    //已加载图片的缓存
    HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();   
      
    private static AsyncImageLoader instance;   
      
    public interface ImageCallback {   
        public void onImageLoaded(Drawable imageDrawable, String imageUrl);   
    }   
      
    /**
     * This is a blocking network fetch, so call it off the main thread. If the URL cannot be
     * opened, createFromStream still gets a null stream.
     */
    public static Drawable loadDrawableFromUrl(String url) {    
        URL m;    
        InputStream i = null;    
        try {    
            m = new URL(url);    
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
    
}
