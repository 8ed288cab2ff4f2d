package com.my089.interfaces.download;

/**
 * Told by RecoveryDownloadPresenter how the download of the new version ended: success, a
 * message and the path of the file.
 */
public interface IRecoveryDownload extends IBase {
    void onDownloadComplete(boolean isDownOk, String message, String path);
}
