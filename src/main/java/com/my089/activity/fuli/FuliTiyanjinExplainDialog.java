/*
 * A dialog that shows an explanatory text with a close button. The constructor inflates the
 * layout, sizes the window to full width and content height, centres it, and binds the views. Line
 * breaks in the text become HTML breaks before the text is rendered with Html.fromHtml. Tapping
 * outside does not close the dialog; the close button, guarded against fast repeat taps, cancels
 * it.
 */
package com.my089.activity.fuli;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.DoubleClick;
import com.my089.utils.StringUtils;

/**
 * 功能模块：体验金说明dialog
 */
public class FuliTiyanjinExplainDialog extends Dialog implements View.OnClickListener {

    private final String tag = FuliTiyanjinExplainDialog.class.getSimpleName();

    private Context context;
    private TextView explainText = null;
    private ImageButton closeButton = null;

    public FuliTiyanjinExplainDialog(Context context, String str) {
        super(context, R.style.NewDialog2);
        this.context = context;
        // This keeps a stray tap beside the dialog from dismissing the text before it is read.
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_fuli_tiyanjin_explain_dialog, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        bindViews(view, str);
    }

    private void dismissDialog() {
        // cancel, rather than dismiss, also fires any cancel listener before the dialog closes.
        cancel();
    }

    private void bindViews(View view, String str) {
        explainText = (TextView) view.findViewById(R.id.txt_fuli_tiyanjin_explain_info);
        closeButton = (ImageButton) view.findViewById(R.id.imgBtn_fuli_tiyanjin_explain_close);
        closeButton.setOnClickListener(this);
        if (!StringUtils.isEmpty(str)) {
            // Html.fromHtml treats raw newlines as spaces, so each one is replaced first. The
            // replacement string's escaped backslash produces "<br>", so "a\nb" becomes "a<br>b".
            // Null or empty text skips this step.
            str = str.replaceAll("\n", "<br\\>");
        }
        explainText.setText(Html.fromHtml(str));
    }

    @Override
    public void onClick(View view) {
        // Repeat taps within the DoubleClick window on the same view id are ignored.
        if (DoubleClick.getInstance().isFastDoubleClickView(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.imgBtn_fuli_tiyanjin_explain_close:
                dismissDialog();
                break;
        }
    }
}
