package com.my089.activity.share;

import android.app.Activity;
import android.content.Context;

/**
 * 分享工具类<br/>
 */
public class ShareUtil {
 
    /**
     * 分享准备
     */
    public static void prepare(Activity activity) {
    }

    /**
     * 分享地址(url链接)
     */
    public static void share(Context mContext, String title, String content,
            int icon, String url, boolean type) {
    }

}
