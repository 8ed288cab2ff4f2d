/*
 * Builds a centered dialog with an optional title, an HTML content line, up to two buttons and a
 * container for custom views. The constructor inflates dialog_shortcut, sizes the window and wires
 * both buttons to onClick. setup then shows or hides each part according to whether its string is
 * empty. Button taps go to the DialogOnClickListener together with the dialog passed to setup, and
 * each tap also fires the dismiss listener.
 */
package com.my089.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my089.R;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.DialogOnDismissListener;
import com.my089.utils.Common;
import com.my089.utils.StringUtils;

public class CenterDialog extends Dialog implements View.OnClickListener {

    private DialogOnClickListener clickListener;
    private DialogOnDismissListener dismissListener;
    private Context context;
    /**
     * Handed to the click listener; it is null until setup or initContent runs, so a tap before
     * then passes null.
     */
    private Dialog callerDialog;

    private TextView titleView;
    private ImageView titleLine;
    private TextView contentView;
    private LinearLayout container;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView bottomLine;
    private View dialogView;
    private ProgressBar progressBar;

    public CenterDialog(Context context, DialogOnClickListener clickListener, DialogOnDismissListener dismissListener) {
        super(context, R.style.NewDialog2);
        this.context = context;
        this.clickListener = clickListener;
        this.dismissListener = dismissListener;
        this.setCanceledOnTouchOutside(true);

        // Inflated without a parent, so the root's own layout params are dropped and the window
        // attributes set below decide the size.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_shortcut, null);
        this.setContentView(dialogView);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context is cast to Activity to reach its WindowManager, so any other Context type
        // throws ClassCastException here.
        DisplayMetrics screenMetrics = Common.getScreenMetrics(((Activity) context).getWindowManager());
        // Integer math on the screen width: a 1080 px wide screen gives 1080 * 4 / 5 = 864 px,
        // with height wrapping the content.
        lp.width = screenMetrics.widthPixels * 4 / 5;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        initViews();
    }

    /**
     * Runs from the constructor right after setContentView, so every view field is set before any
     * public method can use it.
     */
    private void initViews() {
        container = (LinearLayout) dialogView.findViewById(R.id.ll_centerdialog);
        titleView = (TextView) dialogView.findViewById(R.id.dialogTitle);
        titleLine = (ImageView) dialogView.findViewById(R.id.dialogTitelLine);
        contentView = (TextView) dialogView.findViewById(R.id.dialogContent);
        leftButton = (TextView) dialogView.findViewById(R.id.dialogLeftBtn);
        rightButton = (TextView) dialogView.findViewById(R.id.dialogRightBtn);
        bottomLine = (ImageView) dialogView.findViewById(R.id.imgLine);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar1);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(View.GONE);
    }

    public void setLeftButtonTextColor(int leftBtnColor) {
        if (leftButton != null) {
            leftButton.setTextColor(leftBtnColor);
        }
    }

    /**
     * An empty title or button label hides that part instead of setting it. The divider line shows
     * only when both labels are present. Example: leftBtn null and rightBtn "OK" hide the left
     * button and the line and label the right one. A part hidden here stays hidden if a later call
     * supplies text, because the setters never change visibility.
     */
    public void setup(Dialog dialog, String title, String content, String leftBtn, String rightBtn) {
        this.callerDialog = dialog;
        if (StringUtils.isEmpty(title)) {
            this.hideTitle();
        } else {
            this.setTitleText(title);
        }

        if (StringUtils.isEmpty(leftBtn)) {
            this.hideLeftButton();
        } else {
            this.setLeftText(leftBtn);
        }

        if (StringUtils.isEmpty(rightBtn)) {
            this.hideRightButton();
        } else {
            this.setRightText(rightBtn);
        }
        if (StringUtils.isEmpty(rightBtn) || StringUtils.isEmpty(leftBtn)) {
            this.hideBottomLine();
        } else {
            this.showBottomLine();
        }

        // Content goes last; empty content leaves the layout's existing text in place.
        this.setContentText(content);
    }

    /**
     * Delegates unchanged to setup.
     */
    public void initContent(Dialog dialog, String title, String content, String leftBtn, String rightBtn) {
        setup(dialog, title, content, leftBtn, rightBtn);
    }

    /**
     * Appends after the views already in the ll_centerdialog container.
     */
    public void addCustomView(View view) {
        container.addView(view);
    }

    /**
     * 设置对话框标题
     *
     * @param title
     */
    public void setTitleText(String title) {
        // Empty text is ignored, so the previous title and its visibility stay as they were.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setOutsideCancelable(boolean isCanceledOnTouchOutside) {
        this.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    public void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    /**
     * 设置对话框描述内容
     *
     * @param content
     */
    public void setContentText(String content) {
        if (!StringUtils.isEmpty(content)) {
            // The string is parsed as HTML, so tags render as styling, and the text is centered
            // only when content is set.
            contentView.setText(Html.fromHtml(content));
            contentView.setGravity(Gravity.CENTER);
        }
    }

    public void showBottomLine() {
        bottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * 设置左边按钮文字
     *
     * @param leftBtn
     */
    public void setLeftText(String leftBtn) {
        if (!StringUtils.isEmpty(leftBtn)) {
            leftButton.setText(leftBtn);
        }
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);

    }

    /**
     * 设置右边按钮文字
     *
     * @param rightBtn
     */
    public void setRightText(String rightBtn) {
        if (!StringUtils.isEmpty(rightBtn)) {
            rightButton.setText(rightBtn);
        }
    }

    /**
     * The listener runs after the dialog closes. onClick fires it as well, so a button callback
     * that calls dismiss on this dialog triggers it twice.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
    }

    /**
     * The divider under the title is hidden with it, so no line is left above the content.
     */
    public void hideTitle() {
        titleView.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }

    /**
     * A tap does not close this dialog by itself; the click listener decides that. The dismiss
     * listener fires right after the click listener whether or not the dialog closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogLeftBtn:
                if (clickListener != null) {
                    clickListener.onLeftClick(callerDialog);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                break;
            case R.id.dialogRightBtn:
                if (clickListener != null) {
                    clickListener.onRightClick(callerDialog);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                break;
        }
    }

}
