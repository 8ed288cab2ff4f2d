/*
 * Checks a finished system download and, when it is a newer build of this same app, starts the
 * package installer for it. The DownloadManager is fetched once and cached statically.
 * CompleteReceiver drives the flow: it reads the finished download's status, then its local file
 * address, then the archive's package info. It compares that against the installed package and
 * finally calls installApk. The instance side, reached through getInstance, holds upgrade state
 * such as the latest and local version strings and a tip dialog that dismissTipDialog can close.
 */
package com.my089.activity.more.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.my089.utils.Logger;

import java.io.File;

/**
 * 更新管理类
 */
public class UpgradeManager {

    private final String tag = UpgradeManager.class.getSimpleName();
    private Logger logger = Logger.getInstance();

    private final long downloadId = -1;
    /**
     * 下载相关参数
     */
    private static DownloadManager downloadManager;
    /**
     * 保证单例
     */
    private static UpgradeManager instance;

    public static DownloadManager getDownloadManager(Context context) {
        // Cached on the first call from whichever context is passed; contexts given later are not
        // used.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static UpgradeManager getInstance() {
        if (null == instance) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * 上下文
     */
    private Context context = null;
    private UpgradeInfo upgradeInfo = null;

    public final String infoBundleKey = "bundleKey_upgradeInfoName";
    public String latestVersion = "0"; // 当前最新版本号
    private String localVersion = "0"; // 本地版本号

    /**
     * 更新方式
     */
    public boolean forceUpdate = false;
    private UpgradeInterface upgradeCallback = null;
    /**
     * 文件路径
     */
    private final String apkFilePath = "/my089/apk/hlct_update.apk";

    private UpgradeTipDialog tipDialog = null;

    public UpgradeManager() {

    }

    /**
     * 获取系统下载ID的状态
     */
    public static int getDownloadStatus(Context context, long downloadId) {

        try {
            // Returns the DownloadManager status of that one download. It returns -1 when no row
            // matches or the query throws; a non-null cursor is closed in finally either way.
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor c = getDownloadManager(context).query(query);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                        int status = c.getInt(columnIndex);
                        return status;
                    }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            Logger.getInstance().debug("UpgradeManager", Logger.getInstance().formatCrash("getDownloadStatus", e));
        }
        return -1;
    }

    public static class CompleteReceiver extends BroadcastReceiver {

        /**
         * 下载成功后调用安装方法
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.getInstance().debug("UpgradeManager", " :: CompleteReceiver ::: onReceive= " + intent.getAction());

            String action = intent.getAction();

            // Only download-complete broadcasts are handled; any other action falls through with
            // nothing done.
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                int status = getDownloadStatus(context, completeDownloadId);

                Logger.getInstance().debug("UpgradeManager", " :: sytemDownload ::: status= " + status + " :: completeDownloadId= " + completeDownloadId);

                // Only a successful download goes on; failed, paused or pending ones stop here.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    Uri uri = getInstallApkUri(context, completeDownloadId);

                    Logger.getInstance().debug("UpgradeManager", " :: sytemDownload ::: STATUS_SUCCESSFUL ::: uri.isNull= " + (uri == null));

                    if (uri != null) {
                        // uri.getPath() turns the stored address into a plain file path, used for
                        // both the archive check and the install.
                        PackageInfo mPackageInfo = getApkInfo(context, uri.getPath());
                        // The install starts only for an archive with this app's package name and
                        // a higher versionCode. Example: an archive at versionCode 42 installs
                        // over an installed 41 but not over 42.
                        boolean isnewer = isNewerVersion(context, mPackageInfo);
                        if (isnewer) {
                            Logger.getInstance().debug("UpgradeManager", " :: sytemDownload ::: startInstall");
                            installApk(context, uri.getPath());
                        }
                    }
                }
            }
        }
    }

    /**
     * 安装APK
     */
    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < 24) {
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            // FileProvider resolves the file only if this authority, the package name plus
            // ".fileprovider", matches a provider the app declares.
            String authority = context.getPackageName();
            installIntent.setDataAndType(
                    FileProvider.getUriForFile(context.getApplicationContext(), authority + ".fileprovider", file),
                    "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Needed because the context may be a receiver's rather than an Activity's, and starting
        // an activity from such a context requires a new task.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
    }

    /**
     * 获得下载OK后文件安装的地址
     */
    public static Uri getInstallApkUri(Context context, long downloadId) {
        Uri path = null;
        try {
            // On every version the local file address is read, not getUriForDownloadedFile's content
            // address, whose path part is no file.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cur = UpgradeManager.getDownloadManager(context).query(query);
            try {
                // No row for the id returns null; the finally still closes the cursor.
                if (cur!=null&&cur.moveToFirst()) {
                    String uriString = cur
                            .getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Logger.getInstance().debug("UpgradeManager", " :::: " + uriString);
                    // A null local address makes parse throw; the exception is logged and null is
                    // returned.
                    path = Uri.parse(uriString);
                } else {
                    return null;
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
            Logger.getInstance().debug("UpgradeManager", " :: installAPK :: " + path.toString());
        } catch (Exception e) {
            Logger.getInstance().error("UpgradeManager", Logger.getInstance().formatCrash("getInstallApkUri", e));
        }
        return path;
    }

    /**
     * 判断安装包是否比本应用版本新
     */
    private static boolean isNewerVersion(Context context, PackageInfo apkInfo) {
        // A null archive info, which getApkInfo returns when it can't read the file, counts as not
        // newer.
        if (apkInfo == null) {
            return false;
        }
        try {
            // 本应用包名和版本号
            String localPackage = context.getPackageName();
            Logger.getInstance().debug("UpgradeManager", " :: compare ::: apkInfo.packageName= " + apkInfo.packageName + " :: localPackage= " + localPackage);

            if (apkInfo.packageName.equals(localPackage)) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(localPackage, 0);
                    Logger.getInstance().debug("UpgradeManager", " :: compare ::: apkInfo.versionCode= " + apkInfo.versionCode + " :: packageInfo.versionCode= " + packageInfo.versionCode);

                    // Strictly greater, so an equal versionCode does not lead to an install.
                    if (apkInfo.versionCode > packageInfo.versionCode) {
                        return true;
                    } else {
                        Logger.getInstance().debug("UpgradeManager", "apk's versionCode <= app's versionCode");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            Logger.getInstance().debug("UpgradeManager", "apk's package not match app's package");
            return false;
        } catch (Exception e) {
            Logger.getInstance().error("UpgradeManager", Logger.getInstance().formatCrash("compare", e));
            return false;
        }
    }

    /**
     * 获取APk安装包的信息
     */
    private static PackageInfo getApkInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Reads the manifest of the archive on disk without installing it; null when the file
            // is missing or not a readable package.
            info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            Logger.getInstance().debug("UpgradeManager", " :: getApkInfo :: info.isNull= " + (info == null) + " :: path= " + apkPath);
            if (info != null) {
                String apkPackageName = info.packageName;
                String apkVersion = info.versionName;
                Logger.getInstance()
                        .debug("UpgradeManager",
                                " :: getApkInfo ::: packageName= " + apkPackageName + " ::: version= " + apkVersion + " ::: path= " + apkPath);
                // The label is read only for the log line below.
                String appName = pm.getApplicationLabel(info.applicationInfo).toString();
                Logger.getInstance().debug("UpgradeManager", " :: getApkInfo ::: appName= " + appName);
                return info;
            }
        } catch (Exception e) {
            Logger.getInstance().error("UpgradeManager", Logger.getInstance().formatCrash("getApkInfo", e));
        }
        return null;
    }

    public Context getContext() {
        return context;
    }

    public interface UpgradeInterface {
    }

    /**
     * 隐藏提示更新弹框
     */
    public void dismissTipDialog() {
        // Cancels only a dialog that exists and is showing; otherwise nothing happens.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.cancel();
        }
    }


}
