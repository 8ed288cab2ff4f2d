package com.alibaba.verificationsdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Unzips every file entry of inputFile into the outputFile directory off the UI thread and reports
 * the bytes written to an optional progress dialog. The Long result is the total number of bytes
 * copied.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {

    private final String TAG = "ZipExtractorTask";

    private final File inputFile;
    private final File outputFile;
    private boolean replaceAll;

    private final Context context;
    private final ProgressDialog progressDialog;
    private ZIPExtracListener zipExtracListener;
    private IOException failure;

    // File stream that reports every written chunk as progress
    private final class ProgressReportingOutputStream extends FileOutputStream {


        public ProgressReportingOutputStream(File file)
                throws FileNotFoundException {
            super(file);

        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            super.write(buffer, byteOffset, byteCount);
            // The counter is a field of the task, so it keeps adding up across all entries rather
            // than restarting per file, matching the single max set from the summed entry sizes.
            progress += byteCount;
            publishProgress(progress);
        }


    }

    private int progress = 0;

    /**
     * Both streams are closed here, including the caller's output stream. A read or write error is
     * thrown on after they are closed.
     */
    private int copy(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[BUFFER_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {

            e.printStackTrace();
            throw e;
        } finally {
            try {
                out.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return count;
    }

    private int BUFFER_SIZE = 8192;

    private long getOriginalSize(ZipFile file) {
        Enumeration<? extends ZipEntry> entries = file.entries();
        long originalSize = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // getSize() returns -1 when the archive does not record a size, so such entries add
            // nothing and the dialog maximum can come out lower than the bytes actually written.
            if (entry.getSize() >= 0) {
                originalSize += entry.getSize();
            }
        }
        return originalSize;
    }

    public ZipExtractorTask(String in, String out, Context context,
                            boolean overwrite, ZIPExtracListener zipExtracListener) {


        this.inputFile = new File(in);
        this.outputFile = new File(out);
        this.zipExtracListener = zipExtracListener;
        // The target directory is created as soon as the task is built. A failure is only logged,
        // and the later file writes will then fail.
        if (!outputFile.exists()) {
            boolean success = outputFile.mkdirs();
            if (!success) {
                Log.e(TAG, "Failed to make directories:" + outputFile.getAbsolutePath());
            }
        }


        this.context = context;
        // Without a Context no dialog exists, and onProgressUpdate ignores every update.
        if (this.context != null) {
            progressDialog = new ProgressDialog(this.context);
        } else {
            progressDialog = null;
        }

        this.replaceAll = overwrite;


    }

    private long unzip() {

        long extractedSize = 0L;
        ZipFile archive = null;
        try {


            archive = new ZipFile(inputFile);
            String outputRoot = outputFile.getCanonicalPath() + File.separator;
            long originSize = getOriginalSize(archive);
            // A two-value publish is the signal onProgressUpdate uses to set the maximum. The
            // (int) cast wraps totals above Integer.MAX_VALUE.
            publishProgress(0, (int) originSize);
            for (Enumeration<? extends ZipEntry> e = archive.entries(); e.hasMoreElements(); ) {


                ZipEntry entry = e.nextElement();
                // Directory entries need no file. Missing parent folders are created per file
                // below.
                if (entry.isDirectory()) {
                    continue;
                }
                File file = new File(outputFile, entry.getName());
                // Canonical paths resolve "..", so an entry such as "../x" cannot land outside the
                // output directory. The trailing separator on outputRoot keeps a sibling folder
                // like "outX" from passing as "out".
                if (!file.getCanonicalPath().startsWith(outputRoot)) {
                    Log.e(TAG, "Skipping entry outside output directory:" + entry.getName());
                    continue;
                }
                if (!file.getParentFile().exists()) {
                    Log.e(TAG, "make=" + file.getParentFile().getAbsolutePath());
                    file.getParentFile().mkdirs();
                }
                if (file.exists()) {
                    if (context != null) {
                        if (replaceAll) {

                        }
                    }
                    if (!replaceAll) {
                        continue;
                    }
                }
                // Any IOException from opening or copying an entry leaves the loop, so the remaining
                // entries are not extracted and the listener is told of the failure.
                InputStream entryStream = archive.getInputStream(entry);
                ProgressReportingOutputStream outputStream = new ProgressReportingOutputStream(file);

                try {
                    extractedSize += copy(entryStream, outputStream);
                } catch (IOException copyError) {
                    file.delete(); // no partly written file is left behind
                    throw copyError;
                }


                outputStream.close();


            }

        } catch (ZipException e) {
            e.printStackTrace();
            failure = e;
        } catch (IOException e) {
            e.printStackTrace();
            failure = e;
        } finally {


            if (archive != null) {
                try {
                    archive.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }

        }
        return extractedSize;
    }


    @Override
    protected Long doInBackground(Void... params) {

        return unzip();
    }

    @Override
    protected void onPostExecute(Long result) {

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        if (zipExtracListener != null && failure != null) {
            zipExtracListener.unzipFailed(inputFile, failure);
        } else if (zipExtracListener != null) {
            zipExtracListener.unzipFinished(inputFile, outputFile);
        }
        if (this.isCancelled()) {

        }

    }

    @Override
    protected void onPreExecute() {


        if (progressDialog != null) {

            progressDialog.setTitle("Extracting");
            progressDialog.setMessage(inputFile.getName());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog requests cancel(true), which interrupts the worker
                    // thread and routes completion to onCancelled instead of onPostExecute.
                    ZipExtractorTask.this.cancel(true);
                }
            });

            progressDialog.show();
        }
        if (zipExtracListener != null) {
            zipExtracListener.unzipStart();
        }

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (progressDialog == null) {
            return;
        }
        // Length two means the call from unzip that carries the maximum. Otherwise, index 0 is the
        // running byte count.
        if (progress.length > 1) {
            final int max = progress[1];
            progressDialog.setMax(max);
        } else {
            progressDialog.setProgress(progress[0]);
        }

    }


}
