/*
 * Keeps a row of page-indicator images in step with a ViewPager. On selection, the image at the
 * new position gets the selected background and every other image gets the unselected one. Scroll
 * state changes are forwarded to an optional listener, and scroll offsets are ignored.
 */
package com.my089.viewpager;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

public class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

    private ImageView[] imageViews;
    private int selectedResId;
    private int unselectedResId;
    private ViewPagerOnPageChangeListener listener;

    public ViewPagerChangeListener(ImageView[] imageView, int selectedResourceId, int unselectedResourceId, ViewPagerOnPageChangeListener orherListener) {
        this.imageViews = imageView;
        this.selectedResId = selectedResourceId;
        this.unselectedResId = unselectedResourceId;
        this.listener = orherListener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position must be below imageViews.length. Example: with three images and position 1,
        // images 0 and 2 get the unselected resource and image 1 gets the selected one.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[position].setBackgroundResource(selectedResId);
            if (position != i) {
                imageViews[i].setBackgroundResource(unselectedResId);
            }
        }
    }

    public interface ViewPagerOnPageChangeListener {
        /**
         * @param state onPageScrollStateChanged 方法中的滚动状态
         */
        void onScrollStateChanged(int state);
    }
}
