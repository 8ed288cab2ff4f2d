/*
 * Downloads a new APK in a background IntentService and opens the system installer once the file's
 * MD5 matches the expected key. onHandleIntent reads the init entity from the application, keeps
 * its md5 key in a field, creates a download presenter with this service as the callback, picks a
 * storage directory and starts the download. onDownloadComplete handles a finished download by
 * checking the file's MD5 against that field before installApk passes the file to the package
 * installer. On Android O and later, onCreate puts the service in the foreground before any of
 * this.
 */
package com.my089.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.interfaces.download.IRecoveryDownload;
import com.my089.newnet.result.InitEntity;
import com.my089.service.ServiceInsidePublicNotification;
import com.my089.utils.FileUtils;
import com.my089.utils.Logger;

import java.io.File;

public class UpdateAppService extends IntentService implements IRecoveryDownload {
    private RecoveryDownloadPresenter recoveryPresenter;
    /**
     * Expected MD5 of the APK, copied from the init entity in onHandleIntent before the download
     * is started and compared in onDownloadComplete, so it has to be set before any download
     * result is checked.
     */
    private String md5Key = "";

    public UpdateAppService() {
        super("UpdateAppService");
    }

    /**
     * 安装apk
     */
    private void installApk(Context mContext, String fileName) {
        File file = new File(fileName);
        if (!file.isFile())
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            String authority = mContext.getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(mContext.getApplicationContext(), authority, file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The context is a Service rather than an Activity, and starting an activity from a
        // non-activity context without FLAG_ACTIVITY_NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        try {
            CrashExceptionHelper.getInstance().reportCrash(UpdateAppService.class.getSimpleName(), "---开始安装---");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadComplete(boolean isDownOk, String str, String url) {
        Logger.getInstance().debug(UpdateAppService.class.getSimpleName(), str + "---" + recoveryPresenter.isTipsInstall() + "---isDownOk" + isDownOk);
        // When the prompt flag is off, neither the toast nor the install happens. The toast is
        // posted to the main looper because Toast needs a looper thread and this callback is not
        // guaranteed to run on one.
        if (!isDownOk) {
            if (recoveryPresenter.isTipsInstall()) {
                Handler handle = new Handler(Looper.getMainLooper());
                handle.post(() -> Toast.makeText(getApplicationContext(), "下载新版本失败，请重试或者联系客服。", Toast.LENGTH_LONG).show());
            }
        } else {
            if (recoveryPresenter.isTipsInstall()) {
                String md5 = FileUtils.getFileMd5(url);
                // url is the downloaded file's path here. A mismatched MD5 silently skips the
                // install and leaves the file where it is.
                if(md5.equals(md5Key)) installApk(this, url);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later, a service started with startForegroundService must call startForeground
        // soon after starting or the system stops the app. The notification id must be non-zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, new ServiceInsidePublicNotification(this).createNotification(MyApplication.getInstance().getString(R.string.app_name),
                    MyApplication.getInstance().getString(R.string.str_service_inside_public_notification_content)));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InitEntity initEntity = MyApplication.getInstance().getInitInfo();
            if (initEntity != null) {
                md5Key = initEntity.getMd5key();
                // Without an expected MD5 the file could never be verified, so no download is
                // started at all.
                if(TextUtils.isEmpty(md5Key))
                    return;

                boolean isNeedWifiDownloading = intent.getBooleanExtra("isNeedWifiDownloading", false);
                // Missing extras default to no Wi-Fi restriction and the install prompt turned on.
                boolean isTipsInstall = intent.getBooleanExtra("tipsInstall", true);
                Logger.getInstance().debug(UpdateAppService.class.getSimpleName(), "-------onHandleIntent-------" + isTipsInstall);
                recoveryPresenter = RecoveryDownloadPresenter.createPresenter(this);
                recoveryPresenter.setTipsInstall(isTipsInstall);
                String path;
                // Prefers the app-specific external cache and falls back to a subfolder of shared
                // external storage. If both are null, nothing is downloaded.
                File file = getExternalCacheDir();
                if (file == null) {
                    file = Environment.getExternalStorageDirectory();
                    if (file == null)
                        return;

                    path = file.getAbsolutePath() + "/company/apk";
                } else {
                    path = file.getPath();
                }
                if (!TextUtils.isEmpty(path))
                    recoveryPresenter.startDownload(getApplicationContext(), initEntity.getMd5key(), initEntity.getLoading_url(), path, isNeedWifiDownloading);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
