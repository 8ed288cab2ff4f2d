/*
 * A lazily created single instance that shows a toast only after filtering. A null context, empty
 * text, text recognised as an error or HTML page, and durations other than the two Toast constants
 * are all dropped without notice.
 */
package com.my089.utils;

import android.content.Context;
import android.widget.Toast;

import com.my089.R;

/**
 * Toast消息
 *<p>
 */
public class Toasts {

	private static Toasts instance;

	public static Toasts getInstance() {
		if (instance == null) {
			instance = new Toasts();
		}
		return instance;
	}

	/**
	 * Toast 提示
	 * 
	 * <p>
	 */
	public void show2(Context ctx, String message, int duration) {
		if (ctx == null) {
			return;
		}

		if (StringUtils.isEmpty(message)) {
			return;
		}

		if (isErrorMessage(ctx.getApplicationContext(), message)) {
			return;
		}

		// Only Toast.LENGTH_LONG or Toast.LENGTH_SHORT pass; a custom millisecond value shows
		// nothing.
		if (duration != Toast.LENGTH_LONG && duration != Toast.LENGTH_SHORT) {
			return;
		}

		Toast.makeText(ctx.getApplicationContext(), message, duration).show();
	}

	/**
	 * 错误消息
	 * 
	 *<p>
	 */
	public boolean isErrorMessage(Context ctx, String message) {
		if (StringUtils.isEmpty(message)) {
			return false;
		}

		// Each tag matches only in the three spellings listed, so a form such as "<hTml>" passes.
		// The three Chinese phrases and the two resource strings are plain substring matches.
		if (message.indexOf("<html>") != -1
				|| message.indexOf("<Html>") != -1
				|| message.indexOf("<HTML>") != -1
				|| message.indexOf("<head>") != -1
				|| message.indexOf("<Head>") != -1
				|| message.indexOf("<HEAD>") != -1
				|| message.indexOf("<title>") != -1
				|| message.indexOf("<Title>") != -1
				|| message.indexOf("<TITLE>") != -1
				|| message.indexOf("数据有误") != -1
				|| message.indexOf("参数有误") != -1
				|| message.indexOf("暂无数据") != -1
				|| message.indexOf(ctx
						.getString(R.string.str_https_error_timeout)) != -1
				|| message.indexOf(ctx.getString(R.string.str_https_error_fail)) != -1) {
			return true;
		}

		return false;
	}
}
