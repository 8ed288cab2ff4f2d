/*
 * A dialog that Back and outside touches can't dismiss, sized to four fifths of the screen width.
 * It shows a title, two info lines, a progress bar and one OK button. Callers fill it through
 * setContent and then push download progress through updateProgress. Pressing OK hands the parent
 * dialog given to setContent to the listener, which decides what happens next.
 */
package com.my089.activity.more.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my089.R;
import com.my089.interfaces.UpgradeDownloadDialogOnClickListener;
import com.my089.utils.Common;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

/**
 * 新版本下载对话框
 */
public class UpgradeDownloadDialog extends Dialog implements View.OnClickListener {

    private final String tag = UpgradeDownloadDialog.class.getSimpleName();
    private Logger logger = Logger.getInstance();


    private Context context;
    private View contentView;

    private TextView titleView, infoView, info2View, okView;
    private ProgressBar progressBar;

    /**
     * Set by setContent and passed back on OK; null if setContent was never called.
     */
    private Dialog parentDialog;
    private UpgradeDownloadDialogOnClickListener listener;


    public UpgradeDownloadDialog(Context context, UpgradeDownloadDialogOnClickListener listener) {
        super(context, R.style.NewDialog2);

        try {
            this.context = context;
            this.listener = listener;
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);

            contentView = LayoutInflater.from(context).inflate(R.layout.layout_upgrade_download_dialog, null);
            this.setContentView(contentView);

            /** 设置windowLayout大小 **/
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The context must be an Activity for this cast; otherwise the exception is logged,
            // initViews never runs and the view fields stay null. Example: a 1080-pixel-wide
            // screen gives 1080 * 4 / 5 = 864 pixels.
            lp.width = Common.getScreenMetrics(((Activity) context).getWindowManager()).widthPixels * 4 / 5;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            initViews();

        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("UpgradeDownloadDialog", e));
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        titleView = (TextView) contentView.findViewById(R.id.txt_dialog_upgradeDownload_title);
        infoView = (TextView) contentView.findViewById(R.id.txt_dialog_upgradeDownload_info);
        info2View = (TextView) contentView.findViewById(R.id.txt_dialog_upgradeDownload_info2);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar_dialog_upgradeDownload);
        okView = (TextView) contentView.findViewById(R.id.txt_dialog_upgradeDownload_ok);
        okView.setOnClickListener(this);
    }

    /**
     * 更新进度条
     */
    public void updateProgress(int percent, int completeData, int allData) {
        // Progress is shown only while the bar is visible; otherwise the call does nothing.
        // Example: percent 25 with 512 of 2048 sets max 2048, progress 512 and the second info
        // line to "25%". The percent is taken as passed, not computed.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setMax(allData);
            progressBar.setProgress(completeData);
            setInfo2(percent + "%");
        }
    }

    /**
     * 设置内容
     */
    public void setContent(Dialog _parentDialog, String title, String info, String info2, String okStr) {

        parentDialog = _parentDialog;

        setTitle(title);
        setInfo(info);
        setInfo2(info2);
        setOkText(okStr);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // A value StringUtils.isEmpty accepts keeps the current text, so a caller can pass one to
        // leave a label as laid out; the other setters below follow the same rule.
        if (StringUtils.isEmpty(title) == false) titleView.setText(title);
    }

    /**
     * 设置介绍
     */
    public void setInfo(String info) {
        if (StringUtils.isEmpty(info) == false) infoView.setText(info);
    }

    /**
     * 设置介绍
     */
    public void setInfo2(String info2) {
        if (StringUtils.isEmpty(info2) == false) info2View.setText(info2);
    }

    /**
     * 设置确定按钮文本
     */
    public void setOkText(String okText) {
        if (StringUtils.isEmpty(okText) == false) {
            okView.setText(okText);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.txt_dialog_upgradeDownload_ok: //确定按钮
                    // The listener receives parentDialog, not this dialog.
                    listener.onOkClick(parentDialog);
                    break;
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onClick", e));
        }
    }
}
