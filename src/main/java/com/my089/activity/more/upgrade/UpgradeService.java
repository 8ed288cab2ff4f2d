/*
 * Downloads an upgrade APK in a background service, shows its progress in a dialog and hands the
 * finished file to the system installer. onStart reads the UpgradeInfo extra, works out the force
 * flag and starts the download. A request delivers the APK as a stream, a worker thread writes it
 * to external storage while posting progress, and UpdateHandler acts on each message on the main
 * thread. The shared cancelled flag stops progress posting and makes the handler drop later
 * messages; the install, error and dialog-cancel paths all set it through cancelUpgrade, which
 * also stops the service.
 */
package com.my089.activity.more.upgrade;

import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.interfaces.UpgradeDownloadDialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.service.ServiceInsidePublicNotification;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.Setting;
import com.my089.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeService extends Service {
	private Logger logger = Logger.getInstance();
	private final String tag = UpgradeService.class.getSimpleName();
	private Context context = null;
	private UpgradeInfo upgradeInfo = null;
	private final String apkFileName = "my089_update.apk";
	private final String progressKey = "downloadApk_progressKey";
	private final String progressPercentageKey = "downloadApk_progress_percentageKey";
	private final String progressSumLengthKey = "downloadApk_progress_sumLengthKey";
	/**
	 * Message codes for UpdateHandler; the worker thread, the request callback and
	 * showDownloadDialog each send one, and the handler's switch turns it into a dialog update, an
	 * install, a toast or dialog creation.
	 */
	private final int msgProgress = 1;
	private final int msgSdcardError = 2;
	private final int msgInstall = 3;
	private final int msgDownloadError = 4;
	private final int msgShowDialog = 5;
	private boolean forceUpgrade = false;// 是否强制升级
	/**
	 * Once true, the download thread stops posting progress and UpdateHandler ignores every
	 * message; onCreate resets it to false.
	 */
	private boolean cancelled = false;// 是否取消
	private UpgradeDownloadDialog progressDialog = null;// 升级下载框
	private UpdateHandler handler = new UpdateHandler();// 修改UI消息处理
	private File apkFile = null;// APK文件

	/**
	 * stopService
	 */
	private void stopServiceQuietly() {
		// A failure in stopSelf is swallowed so cancelUpgrade still goes on to dismiss the dialog.
		try {
			stopSelf();
		} catch (Exception e) {
			// ignored the error
		}
	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 */
	private void installApk(File file) {
		// Returns without installing when the download left no regular file.
		if (file == null)
			return;
		if (file.isFile() == false)
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT <Build.VERSION_CODES.N) {// Android7.0以前版本
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		} else {// Android7.0以上版本
			String packageName = context.getPackageName();
			Uri imageUri = FileProvider.getUriForFile(context.getApplicationContext(), packageName + ".fileprovider", file);// 通过FileProvider创建一个content类型的Uri
			intent.setDataAndType(imageUri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
		}
		// The context comes from UpgradeManager and may not be an Activity, and starting an
		// activity from a non-Activity context requires this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}

	/**
	 * Runs on a new thread: a separate GET to the loading URL must answer 200 before the stream's
	 * bytes are written to fileName at the external storage root, replacing any existing file. It
	 * ends by sending msgInstall or msgDownloadError.
	 */
	private void saveStreamToFile(final InputStream inputStream, final String fileName) {
		new Thread() {
			@Override
			public void run() {
				File tmpFile = null;// 下载到本地的文件
				FileOutputStream outputStream = null;
				HttpURLConnection conn = null;
				try {
					try {
						// The connection only supplies the content length; the data is read from inputStream
						String url = upgradeInfo.getLoading_url();
						conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(5 * 1000);
						conn.setRequestMethod("GET");
						conn.setDoInput(true);
						conn.connect();
						// On a non-200 response the error is reported and the method returns
						// before the install step; the finally block still closes the stream and
						// the connection.
						if (conn.getResponseCode() == 200) {
							// getContentLength returns -1 when the length is unknown, and then the
							// percentage at the progress step stays 0.
							int dataLen = conn.getContentLength();
							logger.warn(tag, "downloadApkFile :: datalen= " + dataLen);
							tmpFile = new File(Environment.getExternalStorageDirectory(), fileName);
							if (tmpFile.exists())
								tmpFile.delete();
							outputStream = new FileOutputStream(tmpFile);
							byte[] buffer = new byte[4096];
							int sumLen = 0;
							// Reads until read returns -1; a null stream leaves len at 0, so the
							// loop ends at once with an empty file.
							while (true) {
								int len = 0;
								if (inputStream != null) {
									len = inputStream.read(buffer);
								}
								if (len <= 0) {
									break;
								}
								outputStream.write(buffer, 0, len);
								// After cancellation the bytes are still written; only progress
								// counting and posting stop.
								if (cancelled == false) {
									sumLen += len;
									// The 100L makes the product a long; as an int, sumLen * 100
									// would overflow once sumLen passed 21,474,836 bytes. For
									// example, 3,000,000 of 6,000,000 bytes gives 50.
									int progress = dataLen > 0 ? (int) (sumLen * 100L / dataLen) : 0;
									logger.info(tag, " :: downloadFile :: len=" + len + " :: progress=" + progress + " :: dataLen="
											+ dataLen + " :: total=" + sumLen);
									// The bundle carries bytes so far, the percentage and the
									// total length, which the handler reads back by the same keys.
									Bundle bundle = new Bundle();
									bundle.putInt(progressKey, sumLen);
									bundle.putInt(progressPercentageKey, progress);
									bundle.putInt(progressSumLengthKey, dataLen);
									Message msg = handler.obtainMessage();
									msg.what = msgProgress;
									msg.setData(bundle);
									handler.sendMessage(msg);
								}
							}
						} else {
							handler.sendEmptyMessage(msgDownloadError);
							return;
						}
					} finally {
						// Closes all three resources on both success and error paths; a failure
						// while closing is ignored.
						try {
							if (outputStream != null)
								outputStream.close();
							if (inputStream != null)
								inputStream.close();
							if (conn != null)
								conn.disconnect();
						} catch (Exception e) {
							// ignored the error
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(msgDownloadError);
					logger.error(tag, logger.formatCrash("startChildThreadDownload", e));
					return;
				}
				if (tmpFile != null) {
					// apkFile is assigned before msgInstall is sent, so the handler finds the file
					// when it installs.
					apkFile = tmpFile;
					handler.sendEmptyMessage(msgInstall);
				} else {
					handler.sendEmptyMessage(msgDownloadError);
				}
			}
		}.start();
	}

	/**
	 * 下载APK文件
	 * 
	 * @param url
	 */
	private void downloadApk(String url, final String fileName) {
		// 判断SD卡是否存在,并且是否具有读写权限
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			logger.info(tag, " :: downloadFile :: Environment.MEDIA_MOUNTED!");
			handler.sendEmptyMessage(msgSdcardError);
			return;
		}
		logger.warn(tag, " :: downloadApkFile :: ");
		// Sets the shared static timeout to 100 s (100 * 1000 ms) before the request is built.
		Setting.timeout = 100 * 1000;
		Request req = new Request(true, url, Request.RequestMethod.GET, null);
		// Asks the request layer for the raw response stream; a null result starts no save and
		// sends no message.
		JsonCallBack<InputStream> callBackJson2 = new JsonCallBack<InputStream>() {
			@Override
			public void onError(AppException ex) {
				handler.sendEmptyMessage(msgDownloadError);
			}

			@Override
			public void onSuccess(InputStream result) {
				logger.warn(tag, " :: onSuccess :: result.isnull= " + (result == null));
				if (result != null) {
					saveStreamToFile(result, fileName);
				}
			}
		};
		req.setCallBack(callBackJson2.setReturnClassAndPath(InputStream.class, url));
		req.executeWithOption(context, false);
	}

	/**
	 * 开始升级下载
	 */
	private void startUpgradeDownload() {
		// The dialog is created later through a posted message, so the download request starts
		// right away without waiting for it.
		showDownloadDialog();// 显示下载进来
		String url = upgradeInfo.getLoading_url();
		downloadApk(url, apkFileName);
	}

	/**
	 * 取消升级
	 */
	private void cancelUpgrade() {
		// The flag is set before the service stops so that messages still queued or still being
		// sent are dropped.
		cancelled = true;
		stopServiceQuietly();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示下载进度框
	 */
	private void showDownloadDialog() {
		// Keeps a second dialog from being created while one is showing.
		if (progressDialog != null && progressDialog.isShowing())
			return;
		// The handler belongs to the thread that built the service (the main thread), so the
		// dialog is built there even though the message is sent from this worker thread.
		new Thread(new Runnable() {

			public void run() {
				Message msg = new Message();
				msg.what = msgShowDialog;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// After cancellation every message, including late progress, is ignored.
				if (cancelled)
					return;
				switch (msg.what) {
				case msgProgress: { // 下载进度
					Bundle bundle = msg.getData();
					int progress = Integer.valueOf(bundle.getInt(progressPercentageKey));
					int sumLen = Integer.valueOf(bundle.getInt(progressKey));
					int sumLength = Integer.valueOf(bundle.getInt(progressSumLengthKey));
					progressDialog.updateProgress(progress, sumLen, sumLength);
					if (sumLen / 100 == 0) {
						Functions.logSystemGC();
					}
				}
					break;
				// cancelUpgrade dismisses the dialog and stops the service before the installer is
				// launched with the stored apkFile.
				case msgInstall: { // 安装APK
					cancelUpgrade();
					installApk(apkFile);
				}
					break;
				case msgSdcardError: { // sdcard错误
					Functions.getMyApplication().showToastMessage(context.getResources().getString(R.string.txt_upgrade_error_sdcard));
					cancelUpgrade();
				}
					break;
				case msgDownloadError:
					Functions.getMyApplication().showToastMessage(context.getResources().getString(R.string.txt_upgrade_error_download));
					cancelUpgrade();
					break;
				case msgShowDialog:
					// The dialog's button dismisses it, cancels the upgrade and, under a forced
					// upgrade, exits the process.
					progressDialog = new UpgradeDownloadDialog(context, new UpgradeDownloadDialogOnClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
							cancelUpgrade();
							if (forceUpgrade) {
								ExitUtils.exitProcess(context);
							}
						}
					});
					progressDialog.setContent(
							progressDialog,
							context.getResources().getString(R.string.txt_upgrade_download_title), // /下载最新版本
							context.getResources().getString(R.string.txt_upgrade_download_info), // 增强功能、优化性能、安全升级
							"0%", context.getResources().getString( // "取消"
									forceUpgrade == true ? R.string.txt_upgrade_has_newversion_no_exit_info // 退出应用
											: R.string.txt_upgrade_download_cancel));
					progressDialog.show(); // 显示对框
					break;
				}
			} catch (Exception e) {
				logger.error(tag, logger.formatCrash("UpdateHandler :: handleMessage", e));
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Used only as a started service; binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		cancelled = false;
		forceUpgrade = false;
		// From API 26 on, a started background service has to go to the foreground, so a
		// notification with id 2 is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 使用对内的通知
			Notification notification = new ServiceInsidePublicNotification(this)
					.buildNotification(MyApplication.getInstance().getString(R.string.app_name),
							MyApplication.getInstance().getString(R.string.str_service_inside_public_notification_content));
			startForeground(2, notification);
		}
	}

	@Override
	public void onDestroy() {
		logger.warn(tag, " :: onDestroy ::: !");
		super.onDestroy();
	}

	/**
	 * The default onStartCommand still calls this deprecated callback, so it runs on each start
	 * request.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		try {
			super.onStart(intent, startId);
			// The dialogs and the installer use this context taken from UpgradeManager, not the
			// service itself.
			context = UpgradeManager.getInstance().getContext();
			if (intent == null)
				return;
			if (intent.getExtras() == null)
				return;
			Bundle extras = intent.getExtras();
			// Without an UpgradeInfo extra nothing is downloaded.
			upgradeInfo = (UpgradeInfo) extras.getSerializable(UpgradeManager.getInstance().infoBundleKey);
			if (upgradeInfo != null) {
				// forceUpgrade is true when upgrade_type is non-empty and not "1": "2" gives true,
				// while "1" or "" gives false.
				forceUpgrade = StringUtils.isEmpty(upgradeInfo.getUpgrade_type()) == false && upgradeInfo.getUpgrade_type().equals("1") == false;
				logger.debug(tag, " :: onStart :: version= " + upgradeInfo.getVerNo());
				// 开始下载 升级版本
				startUpgradeDownload();
			}
		} catch (Exception e) {
			logger.error(tag, logger.formatCrash("onStart", e));
		}
	}
}
