package com.my089.update;

import android.content.Context;

import com.my089.interfaces.download.IRecoveryDownload;
import com.my089.utils.FileUtils;
import com.my089.utils.NetUtils;
import com.my089.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version's package for UpdateAppService, resuming a file left part-way by an
 * earlier try (HTTP Range). A file whose MD5 already equals the expected one is not fetched again.
 * It runs on the caller's thread (the service's worker) and tells the service how it ended.
 */
public class RecoveryDownloadPresenter extends BasePresenter<IRecoveryDownload> {
    private static final OkHttpClient client = new OkHttpClient();
    private boolean tipsInstall = true;

    private RecoveryDownloadPresenter(IRecoveryDownload view) {
        super(view);
    }

    public static RecoveryDownloadPresenter createPresenter(IRecoveryDownload view) {
        return new RecoveryDownloadPresenter(view);
    }

    public boolean isTipsInstall() {
        return tipsInstall;
    }

    public void setTipsInstall(boolean tipsInstall) {
        this.tipsInstall = tipsInstall;
    }

    /**
     * With isNeedWifiDownloading nothing is fetched off Wi-Fi, and the service is not told.
     */
    public void startDownload(Context context, String md5Key, String url, String dirPath, boolean isNeedWifiDownloading) {
        if (isNeedWifiDownloading && !NetUtils.isWifi(context)) {
            return;
        }
        FileUtils.makeDirs(dirPath);
        File file = new File(dirPath, StringUtils.getFileName(url));
        if (file.isFile() && md5Key.equals(FileUtils.getFileMd5(file.getAbsolutePath()))) {
            view.onDownloadComplete(true, file.getName(), file.getAbsolutePath());
            return;
        }
        long done = file.isFile() ? file.length() : 0;
        Request request = new Request.Builder().url(url).header("Range", "bytes=" + done + "-").build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                if (response.code() == 416) {
                    // The range starts past the package's end, so the file here is not a part of it.
                    file.delete();
                }
                view.onDownloadComplete(false, "HTTP " + response.code(), file.getAbsolutePath());
                return;
            }
            // 206 continues the file; a server that ignores Range sends it whole (200).
            boolean append = response.code() == 206;
            DownloadPresenter.writeTo(response.body().byteStream(), new FileOutputStream(file, append));
            if (!md5Key.equals(FileUtils.getFileMd5(file.getAbsolutePath()))) {
                // The bytes kept from before did not belong to this package; the next try starts over.
                file.delete();
                view.onDownloadComplete(false, "MD5 mismatch", file.getAbsolutePath());
                return;
            }
            view.onDownloadComplete(true, file.getName(), file.getAbsolutePath());
        } catch (IOException e) {
            view.onDownloadComplete(false, String.valueOf(e.getMessage()), file.getAbsolutePath());
        }
    }
}
