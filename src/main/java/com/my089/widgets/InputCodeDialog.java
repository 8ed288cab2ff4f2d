/*
 * A modal captcha dialog: it shows a title, a message, a captcha image and a text field, and hands
 * the typed code together with the last captcha value to an InputCodeDialogClickListener. The
 * captcha image is fetched through GraphicsCaptchaUtil on refreshCaptcha or an image tap, and the
 * GraphicsCaptcha callback stores the returned value in captcha. The confirm and close buttons act
 * on the Dialog passed to setDialog rather than on this instance, so setDialog must be called
 * before either is tapped.
 */
package com.my089.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.Common;
import com.my089.utils.GraphicsCaptchaUtil;
import com.my089.utils.StringUtils;

public class InputCodeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View rootView;
    private LinearLayout centerLayout;
    private TextView titleView;
    private ImageView titleLine;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView divider;

    private EditText codeInput;
    private ImageView codeImage;
    /**
     * Null until the first captcha callback, then the loaded value or an empty string.
     */
    private String captcha;
    private InputCodeDialogClickListener clickListener;
    private Dialog dialog;


    /**
     * The context must be an Activity, since its window manager supplies the screen width; touches
     * outside do not cancel the dialog.
     */
    public InputCodeDialog(Context context, InputCodeDialogClickListener clickListener) {
        super(context, R.style.NewDialog2);
        this.context = context;
        this.clickListener = clickListener;
        LayoutInflater mInflater = LayoutInflater.from(context);
        rootView = mInflater.inflate(R.layout.dialog_inputcode, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        //初始化界面控件
        initViews();
        //设置窗口的大小
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is four fifths of the screen width in integer math, e.g. 1080 px gives 1080 * 4 /
        // 5 = 864 px.
        lp.width = Common.getScreenMetrics(((Activity)context).getWindowManager()).widthPixels * 4/5; // 宽度
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

    }

    private void initViews() {
    	centerLayout = (LinearLayout) rootView.findViewById(R.id.ll_centerdialog);
        titleView = (TextView) rootView.findViewById(R.id.dialogTitle);
        titleLine = (ImageView) rootView.findViewById(R.id.dialogTitelLine);
        contentView = (TextView) rootView.findViewById(R.id.dialogContent);
        leftButton = (TextView) rootView.findViewById(R.id.dialogLeftBtn);
        rightButton = (TextView) rootView.findViewById(R.id.dialogRightBtn);
        divider = (ImageView) rootView.findViewById(R.id.imgLine);
        codeInput = (EditText) rootView.findViewById(R.id.edt_code);
        codeImage = (ImageView) rootView.findViewById(R.id.img_code);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        codeImage.setOnClickListener(this);
    }

    private void loadCaptcha() {
        GraphicsCaptchaUtil graphicsCaptchaUtil = GraphicsCaptchaUtil.getInstance();
        GraphicsCaptcha codeInterface = new GraphicsCaptcha();
        graphicsCaptchaUtil.loadCaptcha(context, codeInterface, codeImage);
    }

    public void refreshCaptcha(){
        loadCaptcha();
    }

    private class GraphicsCaptcha implements GraphicsCaptchaUtil.GraphicsCaptchaInterface {

        @Override
        public void onCaptchaResult(String result, boolean fail) {
            // An empty result clears the stored value so an earlier captcha is not sent; only a
            // failed load swaps in the placeholder image.
            if (StringUtils.isEmpty(result)) {
                captcha = "";
                if (fail) {
                    codeImage.setImageBitmap(GraphicsCaptchaUtil.getInstance().getPlaceholderBitmap(context));
                }
            }
            else {
                captcha = result;
            }
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * An empty title, as StringUtils.isEmpty judges it, leaves the layout's text unchanged.
     */
    public void setTitleText(String title) {
        if(!StringUtils.isEmpty(title))
        titleView.setText(title);
    }

    public void setContentText(String content) {
        if(!StringUtils.isEmpty(content))
        contentView.setText(content);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogLeftBtn:
            	// Confirm does not dismiss; the listener gets the set dialog, the stored captcha
            	// and the trimmed input, and decides whether to close.
            	clickListener.onConfirm(dialog, captcha, codeInput.getText().toString().trim());
                break;
            case R.id.dialogRightBtn:
            	// Close dismisses the dialog set through setDialog.
            	dialog.dismiss();
                break;
            case R.id.img_code:
                // Tapping the image requests a new captcha.
                loadCaptcha();
                break;
        }
    }

    public interface InputCodeDialogClickListener {
        public void onConfirm(Dialog dialog, String captcha, String code);
    }

}
