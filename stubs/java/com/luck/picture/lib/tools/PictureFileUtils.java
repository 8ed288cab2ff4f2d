package com.luck.picture.lib.tools;

import android.content.Context;

/**
 * Stand-in for PictureSelector 2.x's PictureFileUtils (the served versions are AndroidX-based).
 */
public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /** Clears the picker's crop and compress cache; the stand-in writes none, so nothing is left to delete. */
    public static void deleteCacheDirFile(Context context) {
    }
}
