/*
 * A vertical LinearLayout that turns drags into its own scroll offset. The offset is clamped
 * between 0 and the top view's height minus stickOffset, so the bar stops stickOffset pixels below
 * the top. onMeasure sizes the content to fill the height under the bar, and onLayout recomputes
 * the scroll range. The touch methods decide whether a drag belongs to this layout or to a child
 * that can still scroll.
 */
package com.my089.activity.investment.touzidetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 吸顶布局：竖直排列的顶部内容（第1个子View）、导航条（第2个）和内容区（第3个，通常是ViewPager）。
 * 向上拖动时先把顶部内容滚出去，导航条停在距顶部 stickOffset 的位置，之后内容区自己滚动；
 * 内容区滚到顶后向下拖动，顶部内容再滚回来。顶部内容变化后调用 updateTopViews() 重新计算。
 */
public class StickyNavLayout extends LinearLayout {

    private View topView;
    private View navView;
    private View contentView;
    /** 导航条吸顶时距顶部的距离 */
    private int stickOffset = 0;
    /** 可以滚动的距离 */
    private int scrollRange = 0;

    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than three children the views stay null, so measuring leaves sizes alone and
        // the scroll range stays 0.
        if (getChildCount() >= 3) {
            topView = getChildAt(0);
            navView = getChildAt(1);
            contentView = getChildAt(2);
        }
    }

    /**
     * @param stickOffset 导航条吸顶时距顶部的距离（px）
     */
    public void setStickOffset(int stickOffset) {
        this.stickOffset = stickOffset;
        updateTopViews();
    }

    /**
     * 顶部内容的高度变了：重新测量，并把滚动位置限制在新的范围内
     */
    public void updateTopViews() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED height gives no total to divide, so the children keep their own sizes.
        if (contentView == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        // The content fills what is left under the stuck navigation bar.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Example: a height of 1000, a 100 px bar and stickOffset 50 give the content 850. The
        // second measure pass below applies that height.
        params.height = Math.max(0, getMeasuredHeight() - navView.getMeasuredHeight() - stickOffset);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example: a 300 px top view and stickOffset 50 give a range of 250. scrollTo then pulls
        // any older, larger scroll back into range.
        scrollRange = topView == null ? 0 : Math.max(0, topView.getMeasuredHeight() - stickOffset);
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy from onTouchEvent also ends here, so every scroll is clamped to 0..scrollRange.
        super.scrollTo(x, Math.max(0, Math.min(scrollRange, y)));
    }

    /**
     * 触点下的某个子View还能向上滚动
     */
    private boolean canChildScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Moves the point into the child's space by adding the group's scroll and
                // subtracting the child's position. Children are checked last to first, topmost
                // first.
                float childX = x + group.getScrollX() - child.getLeft();
                float childY = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && childX >= 0 && childX < child.getWidth()
                        && childY >= 0 && childY < child.getHeight() && canChildScrollUp(child, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    // Upward drags are taken while the top is not fully hidden. Downward drags are
                    // taken only if no view under the finger can scroll up first, so a list not at
                    // its top keeps the drag.
                    boolean hideTop = dy < 0 && getScrollY() < scrollRange;
                    boolean showTop = dy > 0 && getScrollY() > 0
                            && !canChildScrollUp(this, event.getX(), event.getY());
                    if (hideTop || showTop) {
                        dragging = true;
                        // Restarting lastY here keeps the first scrollBy from jumping by the slop
                        // distance.
                        lastY = event.getY();
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes lastY - y positive, which scrolls the layout up.
                scrollBy(0, (int) (lastY - event.getY()));
                lastY = event.getY();
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
