/*
 * Reads network state from ConnectivityManager. getNetworkType classifies the active network
 * through the application instance, and isWifi checks against a supplied Context. The private
 * constructor throws, so only the static methods are used.
 */
package com.my089.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.my089.MyApplication;

public class NetUtils {

    private static final String TAG = "NetUtils";
    private static Logger logger = Logger.getInstance();

    private NetUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // 获取网络类型：0 无网络，1 WIFI，2/3 移动网络，-1 异常
    public static int getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return 0;
            }

            // Mobile with extra info "cmnet" in any case returns 3, and any other non-empty extra
            // info returns 2. Mobile with empty extra info breaks out, and so do types other than
            // mobile and Wi‑Fi; both reach the final 0, the same value as no network.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE: {
                    String extraInfo = info.getExtraInfo();
                    if (!TextUtils.isEmpty(extraInfo)) {
                        if (extraInfo.toLowerCase().equals("cmnet")) {
                            return 3; // CMNET;
                        } else {
                            return 2; // CMWAP;
                        }
                    }
                    break;
                }
                case ConnectivityManager.TYPE_WIFI: {
                    return 1; // WIFI;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, such as a missing ConnectivityManager, returns -1 and not 0.
            return -1;
        }
        return 0;
    }

    /**
     * 是否连接Wifi
     */
    public static boolean isWifi(final Context context) {

        if (context == null)
            return false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null)
                return false;

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null)
                return false;

            // Only the type of the active network is compared; any exception also gives false.
            return info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception ex) {
        }

        return false;
    }

}
