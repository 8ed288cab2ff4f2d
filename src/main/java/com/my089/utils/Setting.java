/*
 * Holds app-wide settings: a request timeout that can be changed, and storage paths built from the
 * external storage root when the class loads.
 */
package com.my089.utils;

import android.os.Environment;

import cn.tongdun.android.shell.FMAgent;

/**
 * 配置文件
 *<p>
 */
public class Setting {

	public final class Photo {

	}

	/**
	 * 1000 * 3 * 60 = 180000 ms, three minutes; not final, so callers may reassign it.
	 */
	public static int timeout = 1000 * 3 * 60;

	public static final String environment = FMAgent.ENV_PRODUCTION;

	public static final String externalStorageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String pictureDir = externalStorageDir
			+ "/Download/my089/picture/";
	public static final String imageCacheDir = pictureDir + "/cache/images/";
    public static final String appDownloadDir = externalStorageDir
            + "/Download/my089";
}
