package com.lanlato.verifypaysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lanlato.verifypaysdk.view.component.utils.DataUtils;

import java.util.UUID;

/**
 * Stand-in for the payment SDK's PhoneUtils (vendor code, absent from the tree): the device and
 * app facts the SDK sends with its requests.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName(Context context) {
        return DataUtils.getAppVersionName(context);
    }

    public static String getPhoneName() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** An id made once for this installation and kept in the SDK's preferences. */
    public static String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("verifypaysdk", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean getWifiEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
