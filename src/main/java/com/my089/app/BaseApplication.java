package com.my089.app;

import android.app.Application;
import android.widget.Toast;

import com.my089.utils.Toasts;

/**
 * The application base: the short messages that screens show through the application.
 */
public class BaseApplication extends Application {

    /**
     * A short toast; empty text and the texts Toasts counts as error pages are not shown.
     */
    public void showToast(String message) {
        Toasts.getInstance().show2(this, message, Toast.LENGTH_SHORT);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * The application has no view to anchor a snackbar to, so the text shows as a toast.
     */
    public void showSnackbar(String message) {
        showToast(message);
    }
}
