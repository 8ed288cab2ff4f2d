/*
 * Turns a File into a Uri, with the kind of Uri chosen by platform level.
 */
package com.my089.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtils {
    public static Uri getUri(Context context, File file) {
        return getUriCompat(context, file);
    }

    public static Uri getUriCompat(Context context, File file) {
        if (Build.VERSION.SDK_INT <= 23)
            return Uri.fromFile(file);
        else
            return FileProvider.getUriForFile(context.getApplicationContext(), "com.my089.fileprovider", file);
    }
}
