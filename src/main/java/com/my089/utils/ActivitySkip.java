package com.my089.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens screens. Callers use many names; they come down to four moves:
 * <ul>
 * <li>start a screen with the bundle as its extras (startActivity, skipTo, skip, open, ...);</li>
 * <li>start one for a result with a request code (startActivityForResult, skipForResult);</li>
 * <li>bring back a screen already open, closing those above it, whose onNewIntent gets the extras
 * (startActivityClearTop, backToActivity, returnToActivity, reopenActivity);</li>
 * <li>close the current screen with a result code and the bundle for the screen that opened it
 * (finishWithResult, the forms that end in an int result code such as skipTo(context, cls, -1)).</li>
 * </ul>
 */
public class ActivitySkip {
    private static final ActivitySkip INSTANCE = new ActivitySkip();

    public static ActivitySkip getInstance() {
        return INSTANCE;
    }

    private Intent buildIntent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * A context that is not an activity (the application) needs a new task to start a screen.
     */
    public void skipToIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startActivity(Context context, Class<?> cls, Bundle bundle) {
        skipToIntent(context, buildIntent(context, cls, bundle));
    }

    public void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public void skipTo(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public void skipTo(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public void skip(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public void skip(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public void skipActivity(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public void skipActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public void startActivityWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public void startActivityWithExtras(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public void skipWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public void skipToWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public void openWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public void start(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public void open(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public void skipToActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * Starts the screen in place of the current one, which is finished.
     */
    public void startActivityReplace(Activity activity, Class<?> cls, Bundle bundle) {
        startActivity(activity, cls, bundle);
        activity.finish();
    }

    public void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, cls, bundle), requestCode);
    }

    public void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, null, requestCode);
    }

    public void skipForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(activity, cls, bundle, requestCode);
    }

    /**
     * Clears the screens above an open instance of cls and hands it the extras through
     * onNewIntent; without an open instance a new one starts.
     */
    public void startActivityClearTop(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = buildIntent(context, cls, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        skipToIntent(context, intent);
    }

    public void backToActivity(Context context, Class<?> cls, Bundle bundle) {
        startActivityClearTop(context, cls, bundle);
    }

    public void returnToActivity(Context context, Class<?> cls, Bundle bundle) {
        startActivityClearTop(context, cls, bundle);
    }

    public void reopenActivity(Context context, Class<?> cls, Bundle bundle) {
        startActivityClearTop(context, cls, bundle);
    }

    /**
     * Sets the result (code, and the bundle as extras of an intent naming cls, the screen that
     * waits for it) and finishes the current screen.
     */
    public void finishWithResult(Activity activity, Class<?> cls, Bundle bundle, int resultCode) {
        activity.setResult(resultCode, buildIntent(activity, cls, bundle));
        activity.finish();
    }

    public void skipWithResult(Activity activity, Class<?> cls, Bundle bundle, int resultCode) {
        finishWithResult(activity, cls, bundle, resultCode);
    }

    public void skipActivity(Activity activity, Class<?> cls, Bundle bundle, int resultCode) {
        finishWithResult(activity, cls, bundle, resultCode);
    }

    public void startActivity(Activity activity, Class<?> cls, Bundle bundle, int resultCode) {
        finishWithResult(activity, cls, bundle, resultCode);
    }

    public void skipTo(Context context, Class<?> cls, int resultCode) {
        finishWithResult((Activity) context, cls, null, resultCode);
    }

    public void backTo(Activity activity, Class<?> cls, int resultCode) {
        finishWithResult(activity, cls, null, resultCode);
    }

    public void skipWithCode(Activity activity, Class<?> cls, int resultCode) {
        finishWithResult(activity, cls, null, resultCode);
    }
}
