/*
 * Collects device details and sends exception reports to the server as form-encoded POSTs through
 * the Retrofit interface ApiException. The public report methods take the shared fields from
 * buildCommonParams, add the exception fields and call uploadCrashData. Its callback stops early
 * on an empty body or a saveOr of "0". Crash records from saveCrashData are Java-serialized,
 * Base64-encoded and kept in the "hlct_crash" preferences under "share_app_crash", and
 * clearCrashCache removes that entry. Errors raised while reporting are posted through
 * sendExceptionReport. Its own failures go to MyApplication.reportException instead, so a failed
 * post there does not start another report.
 */
package com.my089.app.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.my089.MyApplication;
import com.my089.net.HttpUtil;
import com.my089.utils.Base64;
import com.my089.utils.Logger;
import com.my089.utils.NetUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class CrashExceptionHelper {
	private final String className = getClass().getName();

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CrashExceptionHelper instance;
	/**
	 * Shared by every getCurrentTime call. SimpleDateFormat keeps mutable state while formatting,
	 * which is why getCurrentTime locks on it.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private CrashExceptionHelper() {
	}

	public static CrashExceptionHelper getInstance() {
		if (instance == null) {
			instance = new CrashExceptionHelper();
		}
		return instance;
	}


	/**
	 * A null preferences object or null value stores nothing. An IOException while serializing,
	 * including NotSerializableException for a non-Serializable value, also returns without
	 * storing.
	 */
	private void putObject(SharedPreferences preferences, String key, Object value) {
		if (preferences == null)
			return;
		if (value == null)
			return;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(baos);
				oos.writeObject(value);
			} catch (IOException e) {
				return;
			}
			// Stored as Base64 text because SharedPreferences cannot hold raw bytes. Reading it
			// back needs a Base64 decode and then an ObjectInputStream.
			String oAuth_Base64 = new String(Base64.encode(baos
					.toByteArray()));

			preferences.edit().putString(key, oAuth_Base64).apply();
			baos.close();
			oos.close();
		} catch (Exception e) {
			sendExceptionReport(MyApplication.getInstance(),e);
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Returns the message when it is non-empty and "unknow Message" when it is null or empty. A
	 * null ex throws inside the try and yields the other fallback text.
	 */
	private String getThrowableMessage(Throwable ex) {
		String errorMessage = "unknow Message";
		try {
			if (!TextUtils.isEmpty(ex.getMessage())) {
				return ex.getMessage();
			}
		} catch (Exception e) {
			errorMessage = " getThrowableMessage is  Exception ";
		}
		return errorMessage;
	}

	/**
	 * Posts a type "1" report for an error raised inside this helper. Null arguments send nothing.
	 */
	private void sendExceptionReport(Context ac, Throwable throwable) {
		if (ac == null) {
			return;
		}
		if (throwable == null) {
			return;
		}
		try {
			Map<String, String> params = buildCommonParams(ac);
			params.put("exceptionType", "1");
			params.put("exceptionClass", getThrowableMessage(throwable));
			params.put("exceptionDetailInformation", getStackTraceString(throwable));
			params.put("exceptionTime", getCurrentTime());
			params.put("networkType", getNetworkType());
            HttpUtil.getRetrofit().create(ApiException.class).postException(params).
                    enqueue(new Callback<CrashResultBean>() {

                        @Override
                        public void onFailure(Call<CrashResultBean> call, Throwable t) {
                            MyApplication.getInstance().reportException(t);
                        }

                        @Override
                        public void onResponse(Call<CrashResultBean> call, Response<CrashResultBean> response) {
                            try {
                                CrashResultBean result=response.body();
                                if(result==null) {
									return;
								}
								// A null saveOr throws here and is caught below, reaching
								// reportException; otherwise the result is not used further.
								if(result.getSaveOr().equals("0")) {
									return;
								}
                            } catch (Exception e) {
                                MyApplication.getInstance().reportException(e);
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
		} catch (Exception e) {
			MyApplication.getInstance().reportException(e);
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Prints the throwable and then each cause in its chain into one string. If printing fails,
	 * the fixed fallback text is returned instead.
	 */
	private String getStackTraceString(Throwable throwable) {
		Throwable t = throwable;
		StringWriter sw = null;
		PrintWriter pw = null;
		String stackTraceString = "getThrowableStackTrace is  exception";
		try {
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			ThrowableExtension.printStackTrace(t, pw);
			t = t.getCause();
			while (t != null) {
				ThrowableExtension.printStackTrace(t, pw);
				t = t.getCause();
			}
			stackTraceString = sw.toString();
		} catch (Exception e) {

			ThrowableExtension.printStackTrace(e);
		} finally {
			if (pw != null) {
				pw.close();
			}
			if (sw != null)
				try {
					sw.close();
				} catch (IOException eio) {
					sendExceptionReport(MyApplication.getInstance(),eio);
					ThrowableExtension.printStackTrace(eio);
				}

		}
		return stackTraceString;
	}

	private String getAppType() {
		return "1";
	}

	private String getChannel(Context context) {
		// The "hclt" default survives only when reading the metadata throws, for example when the
		// app has no metaData bundle; a bundle without the UMENG_CHANNEL key gives null.
		String channel = "hclt";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return channel;
	}

	private SharedPreferences getPreferences(Context context) {
		// Private preferences file kept apart from the app's default preferences; this class
		// writes only "share_app_crash" to it.
		return context.getSharedPreferences("hlct_crash", Context.MODE_PRIVATE);
	}


	private String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	private String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * Synchronized on the helper instance, so two removals cannot run at once.
	 */
	private synchronized void clearCrashCache(Context context) {
		if (context == null) {
			return;
		}
		try {
			SharedPreferences sp = getPreferences(context);
			if (sp == null)
				return;
			sp.edit().remove("share_app_crash").apply();
		} catch (Exception e) {
			sendExceptionReport(context,e);
			ThrowableExtension.printStackTrace(e);
		}

	}

	/**
	 * When FINGERPRINT is non-empty, the id is FINGERPRINT followed by SERIAL. Otherwise it is
	 * getImei's result, which is the fixed "imei".
	 */
	public String getDeviceId(Context context) {
		String wm = "null";
		try {
			if (!TextUtils.isEmpty(Build.FINGERPRINT)) {
				wm = Build.FINGERPRINT + Build.SERIAL;
				return wm;
			}
			wm = getImei(context);
			if (!TextUtils.isEmpty(wm)) {
				return wm;
			}
			wm = "Build.FINGERPRINT";
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return wm;
	}

	/**
	 * Uses the single key "share_app_crash", so each save replaces the previous record.
	 */
	public void saveCrashData(Context context, Object data) {
		SharedPreferences sp = getPreferences(context);
		putObject(sp, "share_app_crash", data);
	}

	/**
	 * A null context or an empty title or message drops the report without sending.
	 */
	public void saveCrashReport(Context ac, String title, String msg) {
		try {
			if (ac == null) {
				return;
			}
			if (TextUtils.isEmpty(title)) {
				return;
			}
			if (TextUtils.isEmpty(msg)) {
				return;
			}
			Map<String, String> params = buildCommonParams(ac);
			params.put("exceptionType", "1");
			params.put("exceptionClass", title);
			params.put("exceptionDetailInformation", msg);
			params.put("exceptionTime", getCurrentTime());
			params.put("networkType", getNetworkType());
			uploadCrashData(ac, params);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * A null context or throwable sends nothing. An empty name leaves exceptionInterfaceName out
	 * of the request, and errors while building the params are posted through sendExceptionReport.
	 */
	public void saveCrashExceptionWithName(Context ac, String name,
			Throwable ex) {
		if (ac == null) {
			return;
		}
		if (ex == null) {
			return;
		}
		try {
			Map<String, String> params = buildCommonParams(ac);
			params.put("exceptionType", "1");
			params.put("exceptionClass", getThrowableMessage(ex));
			params.put("exceptionDetailInformation", getStackTraceString(ex));
			params.put("exceptionTime", getCurrentTime());
			params.put("networkType", getNetworkType());
			if (!(TextUtils.isEmpty(name))) {
				params.put("exceptionInterfaceName", name);
			}
			uploadCrashData(ac, params);
		} catch (Exception e) {
			sendExceptionReport(ac,e);
			ThrowableExtension.printStackTrace(e);
		}
	}

	public void saveCrashException(Context ac, Throwable ex) {
		// Passes "" so the request has no exceptionInterfaceName field.
		saveCrashExceptionWithName(ac, "", ex);
	}

	/**
	 * Returns as soon as the call is enqueued; the outcome arrives later in the callback on
	 * Retrofit's thread.
	 */
	public void uploadCrashData(final Context context, final Map<String, String> param) {
		HttpUtil.getRetrofit().create(ApiException.class).
				postException(param).enqueue(new Callback<CrashResultBean>() {

			@Override
			public void onResponse(Call<CrashResultBean> call, Response<CrashResultBean> response) {
				Logger.getInstance().debug("mytest","response");
				try {
					CrashResultBean res=response.body();
					if(res==null) {
						return;
					}
					if("0".equals(res.getSaveOr())) {
						return;
					}
					// A stored crash (type "0") was accepted, so the local copy can go
					if(param.get("exceptionType").equals("0")){
						clearCrashCache(context);
					}
				} catch (Exception e) {
					sendExceptionReport(context,e);
					ThrowableExtension.printStackTrace(e);
				}
			}

			@Override
			public void onFailure(Call<CrashResultBean> call, Throwable t) {
				// Network or parse failures become a new report through sendExceptionReport, whose
				// own failure does not come back here.
				sendExceptionReport(context,t);
			}
		});
	}

	public void reportCrashMessage(String message) {
		try {
			saveCrashReport(MyApplication.getInstance(), "message", message);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

	public void reportCrash(String title, String info) {
		try {
			saveCrashReport(MyApplication.getInstance(), title, info);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

	public void reportCrashException(Throwable e) {
		try {
			saveCrashExceptionWithName(MyApplication.getInstance(), "", e);
		} catch (Exception e1) {
			ThrowableExtension.printStackTrace(e1);
		}

	}

	/**
	 * Sums nothing; it keeps every digit of the first line in order. For example, "MemTotal:
	 * 2048000 kB" keeps "2048000", and dividing by 1024 gives 2000.0 MB. Any read or parse failure
	 * returns 0.
	 */
	public double getTotalMemory() {
		double total = 0;
		FileInputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			is = new FileInputStream(new File("/proc/meminfo"));
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			// The first line holds the total memory in kB
			String line = br.readLine();
			StringBuilder total_mem = new StringBuilder();
			char[] memData = line.toCharArray();
			for (char c : memData) {
				if (c >= '0' && c <= '9') {
					total_mem.append(c);
				}
			}
			total = Double.parseDouble(total_mem.toString()) / 1024;
			Logger.getInstance().debug("mytest","--------------totalMemory-------------" + total + "mb");
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			try {
				// Closing the BufferedReader also closes the reader and stream under it, so the
				// stream is closed directly only when the reader was never built.
				if (br != null) {
					br.close();
				} else if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return total;
	}

	public String getImei(Context context) {
		String ANDROID_ID = "imei";
		return ANDROID_ID;
	}

	public String getNetworkType() {
		// Codes 0 to 3 map to fixed labels for no connection, wifi and two other network kinds;
		// any other code gives the "unknown" label.
		switch (NetUtils.getNetworkType()) {
		case 2:
			return "使用WAP网络";
		case 3:
			return "使用NET网络";
		case 1:
			return "使用wifi网络";
		case 0:
			return "没有网络连接";
		default:
			return "未知";
		}
	}

    /**
     * Any exception keeps the placeholder text. A null or empty result from getMacAddress is
     * replaced in buildCommonParams.
     */
    public String getMacAddress2(Context ac) {
        String address = "mac address";
        try {
            WifiManager wifi = (WifiManager) ac.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            address = info.getMacAddress();
        } catch (Exception ex) {
        }
        return address;
    }

	public String getCurrentTime() {
		synchronized (dateFormat) {
			return dateFormat.format(new Date());
		}
	}

	/**
	 * Builds a fresh map on each call with the fields every report carries. memorySize comes from
	 * String.valueOf(double), for example "2000.0".
	 */
	public Map<String, String> buildCommonParams(Context ac) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobileDeviceId", getDeviceId(ac));
		params.put("phoneModel", getPhoneModel());
		params.put("phoneVersion", getSdkVersion());
		params.put("appVersion", "2.7.5");
		params.put("source", getChannel(ac));
		params.put("appType", getAppType());
		params.put("memorySize", String.valueOf(getTotalMemory()));
		params.put("imei", getImei(ac));
		String macAddress = getMacAddress2(ac);
		if(TextUtils.isEmpty(macAddress)) {
			macAddress = "macAddress unknow";
		}
		params.put("macAddress", macAddress);
		return params;
	}

	/**
	 * Retrofit builds the implementation: each map entry becomes one form field of a POST to
	 * /home/saveException/ against the base URL of HttpUtil.getRetrofit().
	 */
	interface ApiException{
		@POST("/home/saveException/")
        @FormUrlEncoded
		Call<CrashResultBean> postException(@FieldMap  Map<String, String> map);
	}
}
