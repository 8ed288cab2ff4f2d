/*
 * Opens the customer-service web page: openCustomerService fills a Bundle with the page URL and
 * the web-view switches for token, cookie sync, SSL, zoom buttons and text size, then starts
 * CordovaWebViewActivity through ActivitySkip.
 */
package com.my089.activity.main;

import android.content.Context;
import android.os.Bundle;

import com.my089.activity.web.AppWebUrl;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.utils.ActivitySkip;

/**
 * 客服
 */
public class KfHelper {
    public static void openCustomerService(Context context, Object user) {
        Bundle bundle = new Bundle();
        bundle.putString("BundleKey_web_url", AppWebUrl.askUdeskPageUrl);
        // 是否添加token
        bundle.putBoolean("BundleKey_web_is_token", true);
        // 是否同步cookie
        bundle.putBoolean("BundleKey_web_is_synCookie", true);
        // 是否是https
        bundle.putBoolean("BundleKey_web_is_ssl", true);
        // 是否显示放大缩小按钮
        bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
        // 设置WebView字体大小
        bundle.putInt("BundleKey_web_text_size", -1);

        // The bundle content is fixed, so every call opens the same page with the same settings.
        ActivitySkip.getInstance().startActivity(context,
                CordovaWebViewActivity.class, bundle);
    }
}
