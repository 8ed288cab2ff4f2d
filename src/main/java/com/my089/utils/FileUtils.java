package com.my089.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Folders and files: the cache folders downloads go to, directory creation and removal, reading
 * a file and the MD5 of a downloaded file.
 */
public class FileUtils {

    /**
     * The app's cache folder, where the welcome image is kept.
     */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * The "image" folder in the cache, where the bottom bar icons are kept.
     */
    public static String getImageCacheDir(Context context) {
        return new File(context.getCacheDir(), "image").getAbsolutePath();
    }

    public static void makeDirs(String path) {
        SDCardFileUtils.getInstance().ensureDirectory(path);
    }

    public static void createDir(String path) {
        makeDirs(path);
    }

    public static void createDirectory(String path) {
        makeDirs(path);
    }

    /**
     * Removes the folder with everything in it.
     */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(File file) {
        return exists(file);
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String readFile(String path) {
        try {
            return new String(readBytes(new FileInputStream(path)));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The lowercase hex MD5 of the file's bytes, or "" when it cannot be read.
     */
    public static String getFileMd5(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(readBytes(new FileInputStream(path)));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
