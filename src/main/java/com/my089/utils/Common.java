/*
 * Converts dp and sp sizes to pixels, reads display metrics, and builds a "posted from" label from
 * the device maker's name. The methods keep no state and read only from the Context or
 * WindowManager passed to them.
 */
package com.my089.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.my089.R;

public class Common {
	
	

	/**
	 * 根据当前分辨率将 dp转换到 px
	 */
	public static int dipToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 获取屏幕密度
	 */
	public static DisplayMetrics getScreenMetrics(WindowManager windowManager) {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 根据当前分辨率将 sp转换到 px
	 */
	public static int spToPx(Context context, float sp) {
		// scaledDensity also includes the user's font size setting, so text sizes follow that
		// setting.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}
	
	
	/**
	 * 获取手机品牌名称
	 */
	public static String getDeviceBrandName(Context context) {
		String brand = null;
		try { 
		    brand = Build.MANUFACTURER;//手机厂商信息
		    if (!StringUtils.isEmpty(brand)) {
				// Known makers are matched ignoring case and replaced by display names. Any other
				// maker string is kept unchanged, and an empty one becomes "Android".
				if (brand.toLowerCase().equals("samsung")) {
					brand = "三星";
				} else if (brand.toLowerCase().equals("huawei")) {
					brand = "华为";
				} else if (brand.toLowerCase().equals("xiaomi")) {
					brand = "小米";
				} else if (brand.toLowerCase().equals("meizu")) {
					brand = "魅族";
				} else if (brand.toLowerCase().equals("htc")) {
					brand = "HTC";
				} else if (brand.toLowerCase().equals("vivo")) {
					brand = "vivo";
				} else if (brand.toLowerCase().equals("oppo")) {
					brand = "OPPO";
				} else if (brand.toLowerCase().equals("nubia")) {
					brand = "nubia";
				} else if (brand.toLowerCase().equals("sony")) {
					brand = "SONY";
				}
				
            } else {
            	brand = "Android";
            }
		} catch (Exception e) {
			brand = "Android";
		}
		// The brand fills the format argument of the str_bbs_comefrom2 string resource.
		return String.format(context.getString(R.string.str_bbs_comefrom2), brand);
	}

	

	public static int dip2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

}
