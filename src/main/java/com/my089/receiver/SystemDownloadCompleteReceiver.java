/*
 * Handles download-manager broadcasts for the app's upgrade package. It ignores any download whose
 * id differs from the one saved in the application. On completion it shows a toast, resolves the
 * downloaded APK's Uri and starts installation.
 */
package com.my089.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my089.R;
import com.my089.activity.more.upgrade.UpgradeManager;
import com.my089.utils.Functions;
import com.my089.utils.Logger;

public class SystemDownloadCompleteReceiver extends BroadcastReceiver {
	private static final String logTag = "SystemDownloadCompleteReceiver";

	private Logger logger = Logger.getInstance();

	private DownloadManager downloadManager = null;
	private Context context = null;

	private final long noDownloadId = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		if(downloadManager == null){
			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		}

		// Broadcasts for unrelated downloads arrive here too; comparing with the saved id keeps
		// only the upgrade download.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, noDownloadId);

		long saveDownloadId = Functions.getMyApplication().getSystemDownloadId(noDownloadId);
		logger.debug(logTag, " ::: downloadId= "+downloadId+" ::: saveDownloadId= "+saveDownloadId);

		if(saveDownloadId != downloadId){
			return;
		}

		String action = intent.getAction();

		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

			Functions.getMyApplication().showToastMessage(context.getString(R.string.txt_upgrade_download_complete));

			UpgradeManager.getInstance();
			// The Uri is looked up by the same downloadId that passed the check, and its path is
			// what installApk receives.
			Uri apkUri = UpgradeManager.getInstallApkUri(context, downloadId);

			UpgradeManager.getInstance();
			UpgradeManager.installApk(context , apkUri.getPath());

		}else if(action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){

		}

	}


}
