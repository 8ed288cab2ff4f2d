/*
 * Deletes numbered PNG files from Setting.pictureDir, creating that directory first if it is
 * missing.
 */
package com.my089.utils;

import java.io.File;

/**
 * 说明：SD卡 文件操作
 */
public class SDCardFileUtils {

    private static SDCardFileUtils instance;

    public static SDCardFileUtils getInstance() {
        if (instance == null) {
            instance = new SDCardFileUtils();
        }
        return instance;
    }

    public void deletePictures(int count, String pictureName) {
        ensureDirectory(Setting.pictureDir);
        for (int i = 0; i < count; i++) {
            // The name is pictureDir + pictureName + index + ".png": count 3 with name "p" targets
            // p0.png, p1.png and p2.png, so pictureDir must end with a separator.
            String filename = Setting.pictureDir + pictureName + i + ".png";
            File f = new File(filename);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    public void ensureDirectory(String strPath) {
        File f = new File(strPath);
        // If a regular file sits at strPath, mkdirs fails, and its boolean result is ignored.
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
    }
}
