/*
 * Static helpers for app-wide dialogs. showMsgViewDialog wraps a caller's view in a CenterDialog
 * with a single right button that closes it. Each of the three dismiss methods closes its own
 * static AlertDialog if it is showing, then clears the field, so the next caller starts from null.
 */
package com.my089.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.my089.R;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.utils.Logger;

public class Dialogs {

    private static AlertDialog firstAlertDialog;
    private static AlertDialog secondAlertDialog;
    private static AlertDialog thirdAlertDialog;
    private static AlertDialog fourthAlertDialog;

    /**
     * 消息对话框
     *
     * @param context
     * @param view
     * @param title
     */
    public static void showMsgViewDialog(final Context context, View view, String title) {
        try {
            CenterDialog dialog = new CenterDialog(context, new DialogOnClickListener() {

                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                }

            }, null);
            dialog.addCustomView(view);
            // The dialog passes itself as the caller, so the listener's dismiss closes it. With
            // title, content and left label all null, only the right button shows and the bottom
            // line hides.
            dialog.setup(dialog, null, null, null, context.getString(R.string.str_iknow));
            dialog.hideContent();
            dialog.show();
        } catch (Exception e) {
            Logger.getInstance().error("Dialogs", Logger.getInstance().formatStackTrace("showMsgViewDialog", e));
        }
    }

    public static void dismissFirstAlertDialog() {
        if (firstAlertDialog != null && firstAlertDialog.isShowing()) {
            firstAlertDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a stale instance is never dismissed
        // again.
        firstAlertDialog = null;
    }

    public static void dismissSecondAlertDialog() {
        if (secondAlertDialog != null && secondAlertDialog.isShowing()) {
            secondAlertDialog.dismiss();
        }
        secondAlertDialog = null;
    }

    public static void dismissThirdAlertDialog() {
        if (thirdAlertDialog != null && thirdAlertDialog.isShowing()) {
            thirdAlertDialog.dismiss();
        }
        thirdAlertDialog = null;
    }
}
