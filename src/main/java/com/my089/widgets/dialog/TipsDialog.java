/*
 * Shows a modal tip overlay inside an Activity's content view rather than in a separate window.
 * Builder collects text, buttons, gravity and flags, and its create or show call builds a
 * TipsDialog. That dialog inflates the frame, fills it through applyBuilder and attaches it at
 * once. The state field gates show and dismiss: 3 while detached, 1 while attached. Touching the
 * dimmed backdrop, pressing back or tapping a button removes the overlay when cancelable is set.
 */
package com.my089.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.Common;

public class TipsDialog {

    private Builder builder;
    private ViewGroup dialogView;
    private Context context;

    /**
     * Starts at 3 (detached) so the first show proceeds.
     */
    private int state = 3;
    private MyLayout dialogLayout;
    private ViewGroup contentView;
    /**
     * Copied from the builder once, so later builder changes no longer affect backdrop or back-key
     * dismissal, unlike the button handlers, which reread the builder.
     */
    private boolean cancelable = true;
    private String TAG = "TipsDialog";

    public TipsDialog(Builder builder) {
        this.builder = builder;
        this.context = builder.getContext();
        cancelable = builder.isCancelable();
        // The builder's context must be an Activity, whose content view hosts the overlay.
        Activity activity = (Activity) context;
        contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        dialogLayout = createRootLayout();
        dialogLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent_50));
        // Inflated against the overlay only to resolve layout params; it is attached below, and
        // applyBuilder then replaces its params.
        dialogView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.common_tips_dialog, dialogLayout, false);
        // Zero means no background was chosen, so the layout's own background stays.
        if (builder.getBackgroundResource() != 0)
            dialogView.setBackgroundResource(builder.getBackgroundResource());
        // Being clickable makes the overlay consume touches, so views beneath it do not react.
        dialogLayout.setClickable(true);
        // Runs for each touch event reaching the overlay; repeated dismiss calls return early once
        // state is no longer 1. Returning false lets normal click handling continue.
        dialogLayout.setOnTouchListener((v, motionEvent) -> {
            if (cancelable) {
                dismiss();
            }
            return false;
        });
        dialogLayout.addView(dialogView);
        applyBuilder(builder);
    }

    private void applyBuilder(Builder b) {
        // Full width and the builder's height, which is always WRAP_CONTENT since Builder has no
        // setter for it, placed inside the overlay by the builder's gravity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, b.getHeight());
        layoutParams.gravity = b.getGravity();
        // Frames that are not edge-to-edge keep a 42dp margin on the left and right.
        if (!b.isEdgeToEdge()) {
            layoutParams.leftMargin = layoutParams.rightMargin = Common.dipToPx(context, 42.0F);
        }
        dialogView.setLayoutParams(layoutParams);
        // A custom view replaces the default content entirely, so message, title and button
        // settings are ignored.
        if (b.getCustomView() != null) {
            dialogView.addView(b.getCustomView());
        } else {
            View tipsView = LayoutInflater.from(b.getContext()).inflate(R.layout.common_tips_default_dialog, null);
            // A null or empty message leaves the layout's text untouched.
            if (!TextUtils.isEmpty(b.getMessage())) {
                TextView tipsText = (TextView) tipsView.findViewById(R.id.tv_context);
                tipsText.setText(b.getMessage());
            }

            if (!TextUtils.isEmpty(b.getTitle())) {
                TextView titleText = (TextView) tipsView.findViewById(R.id.tv_title);
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(b.getTitle());
            }

            // Each button appears only when its listener is set.
            if (b.getConfirmListener() != null) {
                TextView confirmTV = (TextView) tipsView.findViewById(R.id.tv_confim);
                confirmTV.setVisibility(View.VISIBLE);
                confirmTV.setText(b.getConfirmText());
                confirmTV.setOnClickListener(v -> {
                    // Reads cancelable from the builder at click time; when it is false the dialog
                    // stays up and the caller must dismiss it. Dismissal happens before the
                    // callback runs.
                    if (b.isCancelable())
                        dismiss();
                    b.getConfirmListener().onClick();
                });
            }
            if (b.getCancelListener() != null) {
                TextView cancelTV = (TextView) tipsView.findViewById(R.id.tv_cancle);
                cancelTV.setVisibility(View.VISIBLE);
                cancelTV.setText(b.getCancelText());
                cancelTV.setOnClickListener(v -> {
                    if (b.isCancelable())
                        dismiss();
                    b.getCancelListener().onClick();
                });
            }
            dialogView.addView(tipsView);
        }

    }

    /**
     * create new root layout container
     *
     * @return MyLayout object
     */
    private MyLayout createRootLayout() {
        // Match-parent params make the overlay cover the whole content area.
        MyLayout layout = new MyLayout(context);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }


    class MyLayout extends FrameLayout {

        public MyLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Back fires for both press and release; the second dismiss call returns early.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (cancelable) {
                    dismiss();
                }
            }
            // Every key event is consumed while the overlay handles key dispatch.
            return true;
        }

        @Override
        public boolean hasFocus() {
            return true;
        }
    }


    /**
     * Display the dialog
     */
    public void show() {
        // Ignored unless detached, so showing a visible dialog again does not add the overlay
        // twice.
        if (state != 3) return;
        state = 1;
        // Only bottom-aligned frames slide in; other gravities appear without animation.
        if (builder.getGravity() == Gravity.BOTTOM) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            dialogView.startAnimation(animation);
        }
        dialogLayout.setVisibility(View.VISIBLE);
        // Added last, so it draws above the activity's existing content.
        contentView.addView(dialogLayout);

    }


    public boolean isWindowFocused() {
        if (dialogLayout != null) {
            return dialogLayout.hasWindowFocus();
        }
        return false;
    }

    public boolean isShowing() {
        return state == 1;
    }


    /**
     * 对话框消失
     */

    public void dismiss() {
        // No-op unless showing; resetting state to 3 afterward lets the same instance be shown
        // again with the same views.
        if (state != 1 || contentView == null) {
            return;
        }
        if (dialogLayout != null) {
            dialogLayout.setVisibility(View.GONE);
            contentView.removeView(dialogLayout);
        }
        state = 3;

    }

    public static class Builder {
        /**
         * Defaults are centered, wrap-content height and cancelable; a backgroundResource of 0
         * keeps the layout's background.
         */
        private int gravity = Gravity.CENTER;
        private int backgroundResource;
        private boolean edgeToEdge;
        private Context context;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private View customView;
        private boolean cancelable = true;
        private CharSequence message;
        private CharSequence confirmText;
        private ITipsDialog confirmListener;
        private CharSequence cancelText;
        public ITipsDialog cancelListener;
        private String title;

        public Builder(Activity activity) {
            setContext(activity);
        }

        public Context getContext() {
            return context;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setConfirmButton(ITipsDialog confirm) {
            return setConfirmButton("确认", confirm);
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmButton(CharSequence confirmText, ITipsDialog confirmListener) {
            this.confirmText = confirmText;
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public int getGravity() {
            return gravity;
        }

        public Builder setBackgroundResource(int backgroundResource) {
            this.backgroundResource = backgroundResource;
            return this;
        }


        public Builder setCancelButton(ITipsDialog cancel) {
            return setCancelButton("取消", cancel);
        }

        public Builder setCancelButton(CharSequence cancelText, ITipsDialog cancelListener) {
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setEdgeToEdge(boolean edgeToEdge) {
            this.edgeToEdge = edgeToEdge;
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public int getBackgroundResource() {
            return backgroundResource;
        }

        public int getHeight() {
            return height;
        }

        public CharSequence getMessage() {
            return message;
        }

        public CharSequence getConfirmText() {
            return confirmText;
        }

        public CharSequence getCancelText() {
            return cancelText;
        }

        public ITipsDialog getCancelListener() {
            return cancelListener;
        }

        public ITipsDialog getConfirmListener() {
            return confirmListener;
        }

        public boolean isEdgeToEdge() {
            return edgeToEdge;
        }


        public String getTitle() {
            return title;
        }

        /**
         * Builds and shows in one step; calling show on the returned dialog does nothing while it
         * is still visible.
         */
        public TipsDialog create() {
            TipsDialog dialog = new TipsDialog(this);
            dialog.show();
            return dialog;
        }

        /**
         * The name callers use for create().
         */
        public TipsDialog show() {
            return create();
        }

    }
}
