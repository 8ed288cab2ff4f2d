/*
 * Reads and writes string values in one private preferences file named "finger". Every call
 * fetches the preferences from the given context and overwrites the shared static fields.
 */
package com.pellavio.sdk.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description:SharePreference封装类，主要用于存储key
 */
public class SpUtils {

    private static SharedPreferences mShared;
    private static SharedPreferences.Editor mEditor;
    public static final String mSname = "finger";
    public static String DEVICE_ID = "DEVICEID";


    public static String getString(Context mContext, String key, String def) {
        mShared = mContext.getSharedPreferences(mSname, Context.MODE_PRIVATE);
        return mShared.getString(key, def);
    }

    public static void setString(Context mContext, String key, String value) {
        mShared = mContext.getSharedPreferences(mSname, Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        // commit writes synchronously before returning, so calling this on the main thread blocks
        // it during the write.
        mEditor.putString(key, value).commit();
    }

}
