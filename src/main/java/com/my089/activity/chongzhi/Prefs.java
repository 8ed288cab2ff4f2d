package com.my089.activity.chongzhi;

import android.os.Bundle;

import com.my089.MyApplication;

/**
 * Reads the recharge screens' extras.
 */
class Prefs {

    /**
     * The string under key, or defaultValue when the bundle is null or the value empty.
     */
    static String getString(Bundle bundle, String key, String defaultValue) {
        return MyApplication.getInstance().getBundleString(bundle, key, defaultValue);
    }
}
