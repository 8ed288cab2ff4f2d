/*
 * Loads an image from the app's assets on a background thread and delivers a 55 by 55 pixel copy
 * to a LoadAssetDrawableCallBack. doInBackground decodes through loadBitmap. onPostExecute runs on
 * the UI thread and passes the result to notifyCallback, which forwards it to the callback.
 */
package com.my089.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.my089.interfaces.LoadAssetDrawableCallBack;

import java.io.InputStream;

public class AsyncThreadLoadAsset extends AsyncTask<String, Integer, Bitmap> {
	private LoadAssetDrawableCallBack callback;
	private Context context;
	private String fileName;
	
	
	/**
	 * 获取一个bitmap
	 */
	protected Bitmap loadBitmap(String... params) {
    	try {
    		InputStream inputStream = this.context.getAssets().open(fileName);
    		
			Bitmap orign = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			
	    	// Scaling ignores the aspect ratio and uses no filtering. Any exception while opening,
	    	// decoding or scaling ends in null, and the callback receives that null as-is.
	    	return Bitmap.createScaledBitmap(orign, 55, 55, false);			
		} catch (Exception e) {
		}
		return null;
	}
	
	
	/**
	 * 通知接受回调
	 */
    protected void notifyCallback(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        callback.onLoaded(bitmap);
    }
    
    
	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		notifyCallback(result);
	}
}
