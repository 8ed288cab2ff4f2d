package com.lanlato.verifypaysdk.view.component.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the payment SDK's UiUtils (vendor code, absent from the tree).
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A toast of the long length; durations up to two seconds get the short one. */
    public static void showToastLong(Context context, String text, int duration) {
        Toast.makeText(context, text, duration > 0 && duration <= 2000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
