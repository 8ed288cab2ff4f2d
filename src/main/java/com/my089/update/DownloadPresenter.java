package com.my089.update;

import com.my089.interfaces.download.IDownload;
import com.my089.utils.FileUtils;
import com.my089.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file (the welcome image, the bottom bar icons) into a folder, under the name the
 * URL ends in, and tells the view how it ended. The view hears of it on OkHttp's worker thread.
 */
public class DownloadPresenter extends BasePresenter<IDownload> {
    private static final OkHttpClient client = new OkHttpClient();

    public DownloadPresenter(IDownload view) {
        super(view);
    }

    public void download(String url, String dirPath) {
        FileUtils.makeDirs(dirPath);
        final File file = new File(dirPath, StringUtils.getFileName(url));
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.onDownloadResult(false, String.valueOf(e.getMessage()), file.getAbsolutePath());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        view.onDownloadResult(false, "HTTP " + response.code(), file.getAbsolutePath());
                        return;
                    }
                    writeTo(response.body().byteStream(), new FileOutputStream(file));
                    view.onDownloadResult(true, file.getName(), file.getAbsolutePath());
                } catch (IOException e) {
                    file.delete();
                    view.onDownloadResult(false, String.valueOf(e.getMessage()), file.getAbsolutePath());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Copies the stream to the file and closes both.
     */
    static void writeTo(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
