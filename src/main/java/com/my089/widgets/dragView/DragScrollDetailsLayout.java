/*
 * Stacks two full-size pages vertically and shows one at a time by scrolling the whole layout by
 * zero or one height. onInterceptTouchEvent watches vertical drags and takes over the gesture only
 * when the visible page cannot scroll any further that way; onTouchEvent then flips the page on
 * finger up if the drag went the right way. currentIndex is the shared state: it picks the page to
 * test, the allowed direction and the scroll position restored on layout. switchTo updates it and
 * notifies the listener.
 */
package com.my089.widgets.dragView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的详情布局：第1个子View是上页（概要），第2个是下页（详情），各占满整个布局。
 * 上页滚到底后继续向上拖动翻到下页，下页滚到顶后继续向下拖动回到上页；翻页后回调 OnSlideFinishListener。
 */
public class DragScrollDetailsLayout extends ViewGroup {

    /**
     * 当前显示的是哪一页
     */
    public enum CurrentTargetIndex {
        /** 上页 */
        UPSTAIRS,
        /** 下页 */
        DOWNSTAIRS
    }

    /**
     * 翻页的监听
     */
    public interface OnSlideFinishListener {
        void onStatueChanged(CurrentTargetIndex status);
    }

    private CurrentTargetIndex currentIndex = CurrentTargetIndex.UPSTAIRS;
    private OnSlideFinishListener listener;
    /**
     * Minimum distance in pixels before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * Y position of the last down event, used for both the intercept threshold and the final
     * direction.
     */
    private float downY;
    /**
     * Set once this layout claims the gesture; cleared on up or cancel.
     */
    private boolean dragging;

    public DragScrollDetailsLayout(Context context) {
        this(context, null);
    }

    public DragScrollDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets the layout's full size exactly, whatever the spec mode, so each page
        // fills the layout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i is placed i heights down, so page 0 covers 0..h and page 1 covers h..2h. Any
            // further children are laid out lower still but are never scrolled to.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Reapplies the scroll after each layout so the current page stays shown after a size
        // change.
        scrollTo(0, currentIndex == CurrentTargetIndex.UPSTAIRS ? 0 : height);
    }

    /**
     * 这一页里还有View能朝direction方向滚动
     */
    private boolean canScroll(View view, int direction) {
        // Depth-first search over visible descendants; one scrollable descendant is enough to
        // leave the gesture to the page. Direction 1 tests whether content can scroll down to
        // reveal more below, and -1 tests upward.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int pageIndex = currentIndex == CurrentTargetIndex.UPSTAIRS ? 0 : 1;
        // With fewer than two pages there is nothing to flip to, so touches pass through.
        if (getChildCount() < 2) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                View page = getChildAt(pageIndex);
                // On the upper page the finger must move up by more than the slop (dy negative)
                // with nothing able to scroll further down. On the lower page it must move down by
                // more than the slop with nothing able to scroll up. Once claimed, later events go
                // to onTouchEvent.
                if (pageIndex == 0 && dy < -touchSlop && !canScroll(page, 1)) {
                    dragging = true;
                } else if (pageIndex == 1 && dy > touchSlop && !canScroll(page, -1)) {
                    dragging = true;
                }
                break;
            default:
                // Up, cancel and any other action end the drag state.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the direction of the total move since down matters, not its length, so any claimed
        // upward drag on the upper page flips it. The page does not follow the finger during the
        // drag.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            float dy = event.getY() - downY;
            if (currentIndex == CurrentTargetIndex.UPSTAIRS && dy < 0) {
                switchTo(CurrentTargetIndex.DOWNSTAIRS);
            } else if (currentIndex == CurrentTargetIndex.DOWNSTAIRS && dy > 0) {
                switchTo(CurrentTargetIndex.UPSTAIRS);
            }
        }
        // Consumes every event so the layout keeps receiving the move and up events.
        return true;
    }

    private void switchTo(CurrentTargetIndex index) {
        currentIndex = index;
        // The lower page's offset equals the current height, matching the position set in
        // onLayout.
        scrollTo(0, index == CurrentTargetIndex.UPSTAIRS ? 0 : getHeight());
        if (listener != null) {
            listener.onStatueChanged(index);
        }
    }
}
