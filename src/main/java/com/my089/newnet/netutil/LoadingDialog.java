/*
 * A centred 120 by 120 dp modal loading dialog whose animated image runs while it is showing. The
 * constructor applies the style, inflates the layout, sizes and dims the window, then binds the
 * views. show starts the frame animation, and cancel or dismiss stop it.
 */
package com.my089.newnet.netutil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.Common;

/**
 * 自定义进度提示
 */
public class LoadingDialog extends Dialog {

    private View contentView;
    private AnimationDrawable loadingAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.NewDialog);

        // Touches outside the box don't close it; the back key is left as the style sets it.
        setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);

        setContentView(contentView);

        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        // A dim amount of 0.5 darkens the screen behind the box at half strength.
        wl.dimAmount = 0.5f;
        wl.width = Common.dipToPx(context, 120);
        wl.height = Common.dipToPx(context, 120);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);

        // Must follow setContentView, since findViewById searches the content view set above.
        bindViews();
    }

    private ImageView loadingImage;
    private TextView loadingText;


    private void bindViews() {

        //进度值
        loadingText = (TextView) findViewById(R.id.tx_loading);
        //loading动画控件
        loadingImage = (ImageView) findViewById(R.id.imageview_loading);
        // The layout's image must carry an AnimationDrawable, or this cast throws and the
        // constructor fails.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
    }

    /**
     * 取消 停止loading动画
     */
    @Override
    public void cancel() {
        super.cancel();
        // Stops only a running animation; the null check covers an image with no drawable, which
        // the cast lets through as null.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingImage.clearAnimation();
        }
    }

    /**
     * dismiss 停止loading动画
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingImage.clearAnimation();
        }
    }

    /**
     * 开始加载动画
     */
    @Override
    public void show() {
        // The animation starts after super.show, once the window is up.
        super.show();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

}
