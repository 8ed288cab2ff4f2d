/*
 * Detects one kind of URL by substring and opens it in EightYearActivity only for a logged-in
 * user. Otherwise it shows a notice and logs out to the login screen.
 */
package com.my089.newnet.result;

import android.content.Context;
import android.os.Bundle;

import com.my089.R;
import com.my089.activity.birthday.EightYearActivity;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

public class WebViewSignCheck {

	private final String tag = WebViewSignCheck.class.getSimpleName();
	private Logger logger = Logger.getInstance();
	
	private static WebViewSignCheck instance;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static WebViewSignCheck getInstance() {
		if (instance == null) {
			instance = new WebViewSignCheck();
		}
		return instance;
	}

	/**
	 * 判断字符串是否是 8周年签到地址
	 */
	public boolean isEightYearUrl(String loadUrl) {
        // Empty input returns false before contains is reached.
        if(StringUtils.isEmpty(loadUrl)){
            return false;
        }

        //判断连接是否含有activity_8
        if(loadUrl.contains("activity_8")){
            // Matching is a plain substring test, so a URL containing activity_80 also returns
            // true.
            return true;
        }

        return false;
	}

    /**
     * 已登录时跳转，未登录时提示并退出到登录
	 * @param context
	 * @param url
	 */
	public void openIfLoggedIn(Context context,String url) {
		// A null context returns at once, so neither the toast nor any navigation happens.
		if (context == null) {
			return;
		}

		//当前登录状态
		if(!Functions.getInstance().isLoggedIn()){
			Functions.getInstance().showToast(context.getString(R.string.str_login_not));
			ExitUtils.logoutToLogin(null, context);
		}else{//-》登录
            openEightYearActivity(context, url);
		}
	}

	private void openEightYearActivity(Context context,String url) {
		Bundle bundle = new Bundle();
		// Both keys are plain strings, so the opened screen must read them with exactly this
		// spelling. The title is always the app name.
		bundle.putString("BundleKey_dynamicUrlDataName", url);
		bundle.putString("BundleKey_dynamicUrlTtileDataName",context.getString(R.string.app_name));
		ActivitySkip.getInstance().startActivity(context, EightYearActivity.class, bundle);
	}

}
