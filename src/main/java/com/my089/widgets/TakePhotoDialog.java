/*
 * A Dialog whose click handler offers three choices: pick an image, take a photo, or cancel. The
 * first two dismiss the dialog and start another app for a result, through the fragment when one
 * is set and otherwise through the context, which must then be an Activity. Gallery results use
 * request code 2 and camera results use code 1. openCamera stores the target folder and
 * timestamped file name in fields, so that getFullPhotoName can later rebuild the output path
 * passed to the camera.
 */
package com.my089.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.my089.R;
import com.my089.utils.Logger;
import com.my089.utils.SDCardUtils;
import com.my089.utils.ToastUtil;
import com.my089.utils.UriUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakePhotoDialog extends Dialog implements View.OnClickListener{
	
	private boolean usePickAction;
	private Fragment fragment;
	private Context context;
	
	protected TakePhotoDialog(Context context){
        super(context);
        this.context = context;
    }
	
	@SuppressWarnings("deprecation")
    private void openGallery(Activity act,final int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(intent, null);
        try {
        	if(fragment != null)
        		fragment.startActivityForResult(wrapperIntent, requestCode);
        	else
        		((Activity)context).startActivityForResult(wrapperIntent, requestCode);
        } catch (ActivityNotFoundException e) {
        	ToastUtil.showToast(context, "您的手机没有文件浏览器或者相程序支持，请安装！");
        }
    }
	
	@SuppressLint("SimpleDateFormat")
	private String createPhotoName()
	{
		 // Names take the form IMG_ followed by the 14-digit yyyyMMddHHmmss timestamp and .jpg, so
		 // two photos taken in the same second get the same name.
		 SimpleDateFormat dateformat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
		 Date date = new Date(System.currentTimeMillis());
		 String nameDate = dateformat.format(date);
		 String photoName = nameDate+".jpg";
		 return photoName;
	}
	
	/**
	 * Set only by openCamera; before that, getFullPhotoName joins two nulls into the string "null"
	 * + separator + "null".
	 */
	private File photoDir;
	private String photoName;
	/**
	 * The output file goes to the app's folder on the SD card. Request code 1 marks a camera
	 * result.
	 */
	public void openCamera() {
		try
		{
			photoDir = new File(SDCardUtils.getAppPath());
			photoName = createPhotoName();
			
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Lets the receiving app read the output URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			File imageFile = new File(photoDir, photoName);
			// The file's URI comes from UriUtils and is passed to the camera as its output
			// location.
			Uri uriFile = UriUtils.getUriCompat(context, imageFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFile);
			Logger.getInstance().debug("mytest", "uriFile:"+uriFile.toString());
			if (fragment != null)
				fragment.startActivityForResult(intent, 1);
			else
				((Activity) context).startActivityForResult(intent, 1);
		} catch (Exception e) {
			Toast.makeText(context, "错误:" + e.getMessage(), Toast.LENGTH_LONG).show();
			MobclickAgent.reportError(context, e);
		}
	}
	public String getFullPhotoName()
	{
		Logger.getInstance().warn("TakePhotoDialog", " :::: getFullPhotoName ::: !!!!!!!!!" + ( photoDir + File.separator + photoName));
		return photoDir + File.separator + photoName;
	}

    @Override
    public void onClick(View v) {
       switch (v.getId()) {
        case R.id.photos:
            dismiss();
            Intent intent;
            // usePickAction chooses ACTION_PICK on the external media store images; otherwise a
            // generic GET_CONTENT request for images is used.
            if (usePickAction) {
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
            }
            try {
            	if(fragment != null)
            		fragment.startActivityForResult(intent, 2);
            	else
            		((Activity)context).startActivityForResult(intent, 2);
            } catch (Exception e) {
            	// Falls back to openGallery with the same request code 2, which wraps the request
            	// in a chooser; the cast again requires the context to be an Activity.
            	openGallery((Activity)context,2);
            }
            break;
        case R.id.capture:
        	dismiss();
        	// The camera opens only when an SD card is available, since the photo file goes to the
        	// app's folder on it.
        	if (SDCardUtils.isSdCardAvailable()){
        		openCamera();
        	}else{
        		Toast.makeText(context, "没有检测到SDCard", Toast.LENGTH_SHORT).show();
        	}
            break;
            
        case R.id.cancle:
            dismiss();
            break;
       }
    }
	
}
