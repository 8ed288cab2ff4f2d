package com.my089.interfaces.download;

/**
 * Told by DownloadPresenter how a download ended: success, a message (the file name, or what
 * went wrong) and the path of the file. A view overrides one of the two names.
 */
public interface IDownload extends IBase {
    default void onDownloadResult(boolean isSuccess, String message, String path) {
        onDownloadFinished(isSuccess, message, path);
    }

    default void onDownloadFinished(boolean isFinished, String message, String path) {
    }
}
