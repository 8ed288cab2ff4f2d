/*
 * Finds a writable external storage root and the app folder under it. At class load, the static
 * block runs getSdCardPath twice (once inside isSdCardAvailable) and then getAppPath, which
 * creates the "my089" folder. Both fields stay null when no root is found. getSdCardPath prefers
 * mounted primary external storage; otherwise it reads mount points from vold.fstab under the
 * system directory and takes the first one that accepts a test directory.
 */
package com.my089.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 说明：SD卡工具类
 */
public class SDCardUtils {
    public static String appDirName = "my089";
    public static String voldFstabPath = Environment.getRootDirectory().getAbsolutePath() + "/etc/vold.fstab";
    public static String sdCardPath;
    public static String appPath;

    static {
        if (isSdCardAvailable()) {
            sdCardPath = getSdCardPath();
            appPath = getAppPath();
        }
    }

    public static void createDir(String parent, String dirName) {
        File file = new File(parent, dirName);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean isSdCardAvailable() {
        String path = getSdCardPath();
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        return true;
    }

    public static boolean isExternalMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getSdCardPath() {
        File path;
        if (isExternalMounted()) {
            path = Environment.getExternalStorageDirectory();
        } else {
            ArrayList<String> mountPoints = getMountPoints();
            String path2 = null;
            for (String mountPoint : mountPoints) {
                File file = new File(mountPoint);
                if (file.isDirectory() && file.canWrite()) {
                    path2 = file.getAbsolutePath();
                    // Validating mount point
                    File testWritable = new File(path2, "test_" +
                            new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()));
                    if (testWritable.mkdirs()) {
                        testWritable.delete();
                        break;
                    } else {
                        // A failing mount point is not used; the scan moves on to the next one.
                        path2 = null;
                    }
                }
            }
            if (path2 != null) {
                path = new File(path2);
            } else {
                // Null when the primary storage is not mounted and no mount point passed the write
                // test.
                return null;
            }
        }
        return path.getAbsolutePath();
    }

    public static ArrayList<String> getMountPoints() {
        String string = FileUtils.readFile(voldFstabPath);
        // The file is split on single spaces. For each token containing "dev_mount", the token two
        // places later is taken as a path and kept if it exists, e.g. "dev_mount sdcard
        // /mnt/sdcard" yields "/mnt/sdcard".
        String[] strings = string.split(" ");
        ArrayList<String> mountPoints = new ArrayList<String>();
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].contains("dev_mount")) {
                if (new File(strings[i + 2]).exists()) {
                    mountPoints.add(strings[i + 2]);
                }
            }
        }
        return mountPoints;
    }

    public static String getAppPath() {
        // sdCardPath must already be set; the result is sdCardPath, a separator and "my089".
        createDir(sdCardPath, appDirName);
        return sdCardPath + File.separator + appDirName;
    }

}
