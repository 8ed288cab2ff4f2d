/*
 * Dismisses the tip dialog whose index follows the underscore in the clicked view's tag; when that
 * index is the last dialog and a download link is set, the link is opened first.
 */
package com.my089.activity.main;

import android.view.View;

import com.my089.utils.StringUtils;
import com.my089.widgets.dialog.TipsDialog;

import java.util.List;

class TipsDialogClickListener implements View.OnClickListener {
    List dialogs;
    String downloadUrl;
    MainActivity activity;

    @Override
    public void onClick(View view) {
        // the view tag has the form "<prefix>_<dialog index>"
        int index = Integer.valueOf(view.getTag().toString().split("_")[1]);
        if (index == dialogs.size() - 1 && !StringUtils.isBlank(downloadUrl)) {
            activity.appUtils.openLink(activity, downloadUrl, true);
        }
        ((TipsDialog) dialogs.get(index)).dismiss();
    }
}
