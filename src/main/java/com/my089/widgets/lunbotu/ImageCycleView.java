/*
 * Shows a paged row of images loaded from URLs, with a row of dots along the bottom where the
 * white dot marks the current page. setImageResources rebuilds the image views, the dots and the
 * pager adapter together, so their counts match, then resets the dots to page 0 and restarts the
 * timer. Auto paging is a task on a main-thread handler that reposts itself. startImageCycle adds
 * it and pushImageCycle removes it. Swipes and timer moves both reach updateIndicator through the
 * pager's page listener.
 */
package com.my089.widgets.lunbotu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.my089.activity.base.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：用ViewPager逐张显示网络图片，底部的圆点指示当前是第几张；自动轮播时每隔一段时间翻到下一张，
 * 最后一张之后回到第一张。点击图片回调 ImageCycleViewListener。
 */
public class ImageCycleView extends FrameLayout {

    /**
     * 轮播图的点击监听
     */
    public interface ImageCycleViewListener {
        /**
         * @param position  被点击的图片是第几张
         * @param imageView 被点击的图片
         */
        void onImageClick(int position, View imageView);
    }

    /** 自动轮播的间隔（毫秒） */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Holds one view per URL, in URL order. The adapter hands out these same instances, so each
     * page keeps its view and loaded image while paging.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private boolean autoCycle = false;

    /**
     * Advances one page and wraps: with 4 images on page 3, (3 + 1) % 4 gives page 0. With 0 or 1
     * image it skips the move but still reposts itself, so the loop runs until its callbacks are
     * removed.
     */
    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        int margin = dp(8);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = margin;
        addView(indicatorLayout, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Converts dp to pixels and truncates: at density 1.5, dp(3) is 4.5, which becomes 4.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        for (ImageView imageView : imageViews) {
            imageView.setScaleType(scaleType);
        }
    }

    /**
     * Only stored; it takes effect at the next startImageCycle, which setImageResources also
     * calls.
     */
    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    /**
     * 设置要轮播的图片
     *
     * @param imageUrls 图片地址
     * @param listener  点击监听
     */
    public void setImageResources(List<String> imageUrls, final ImageCycleViewListener listener) {
        // Old views and dots are dropped first, so a second call replaces the images rather than
        // adding to them.
        imageViews.clear();
        indicatorLayout.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(scaleType);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, v);
                    }
                }
            });
            ImageLoader.getProxy().loadImage(getContext(), imageUrls.get(i), imageView);
            imageViews.add(imageView);

            View dot = new View(getContext());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
            dotParams.leftMargin = dotParams.rightMargin = dp(3);
            indicatorLayout.addView(dot, dotParams);
        }
        // A new adapter on each call makes the pager rebuild its pages from the refilled
        // imageViews list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = imageViews.get(position);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateIndicator(0);
        startImageCycle();
    }

    /**
     * Builds a fresh oval per dot on each call, white for the selected index and gray for the
     * rest. An index outside the dot range leaves every dot gray.
     */
    private void updateIndicator(int selected) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.GRAY);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * 开始自动轮播（已设置自动轮播时）
     */
    public void startImageCycle() {
        // Removing first keeps at most one pending task, so repeated calls restart the 3 s delay
        // instead of stacking tasks that would page faster.
        handler.removeCallbacks(cycleTask);
        if (autoCycle) {
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        // After this, startImageCycle resumes paging after a full delay.
        handler.removeCallbacks(cycleTask);
    }
}
