package com.lanlato.verifypaysdk.view.component.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Stand-in for the payment SDK's DataUtils (vendor code, absent from the tree): JSON to and from
 * maps (Gson), the app's version, and icons that the H5 page sends as Base64 images.
 */
public class DataUtils {

    /** The object in json as a map, or null for an empty or broken text. */
    public static Map<String, Object> jsonToMap(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String mapToJson(Map<String, Object> map) {
        return new Gson().toJson(map);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Shows icon, Base64 image data with or without a "data:...;base64," prefix; a broken one leaves the view as it is. */
    public void setImageViewBitMap(ImageView imageView, String icon) {
        try {
            byte[] bytes = Base64.decode(icon.substring(icon.indexOf(',') + 1), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.d("icon is not Base64 image data");
        }
    }
}
