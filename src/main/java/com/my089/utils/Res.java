package com.my089.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Holds the resources of the screen that was created last (each base screen calls init in its
 * onCreate).
 */
public class Res {
    private static final Res INSTANCE = new Res();
    private Resources resources;

    public static Res getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        resources = activity.getResources();
    }
}
