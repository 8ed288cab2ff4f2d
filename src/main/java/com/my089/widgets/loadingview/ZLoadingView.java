/*
 * Shows a full-size white panel in one of two states: a loading state with a spinner and a wait
 * text, or a failed state with a centred fail text that the caller makes clickable. It can also
 * hide itself once loading is done. Both states are children stacked in one FrameLayout.
 * showLoadingView and showErrorView pick which child is visible and make the whole view visible,
 * while hideLoadingView hides only the outer view and leaves the children as they were.
 */
package com.my089.widgets.loadingview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my089.R;

/**
 * 页面加载视图：加载中显示进度圈和提示，加载失败显示失败提示（点击可重试，由调用者设置点击事件），加载完成后隐藏。
 */
public class ZLoadingView extends FrameLayout {

    private final LinearLayout loadingLayout;
    private final TextView errorView;

    public ZLoadingView(Context context) {
        this(context, null);
    }

    public ZLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The opaque white background hides whatever is drawn behind this view while it is
        // visible.
        setBackgroundColor(Color.WHITE);

        loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText(R.string.str_loading_page_wait);
        loadingLayout.addView(loadingText);
        addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(R.string.str_loading_page_fail);
        // Because this starts GONE, a newly built view shows the loading state until showErrorView
        // is called.
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * 显示加载中
     */
    public void showLoadingView() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    /**
     * 显示加载失败
     *
     * @return 失败提示，调用者在上面设置重试的点击事件
     */
    public View showErrorView() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        // The returned text fills the whole view, so a click listener set on it catches taps
        // anywhere in the panel.
        return errorView;
    }

    /**
     * 加载完成，隐藏
     */
    public void hideLoadingView() {
        setVisibility(GONE);
    }
}
