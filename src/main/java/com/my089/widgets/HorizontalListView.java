/*
 * Lays out every adapter item in one row from left to right and scrolls the row by moving all
 * children left by offsetX. A GestureDetector fed from dispatchTouchEvent turns drags into a new
 * offsetX plus a layout request, and turns taps into performItemClick on the child under the
 * finger. Each onLayout removes all children, asks the adapter for every item again with the view
 * from the previous pass as convertView, and records the total content width that bounds the next
 * scroll. A data change triggers a relayout, and an invalidation also drops the reusable views.
 */
package com.my089.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向的列表：适配器的各项从左到右排成一行，左右拖动滚动，点击一项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** 内容向左滚动的距离 */
    private int offsetX = 0;
    /** 全部内容的宽度 */
    private int contentWidth = 0;
    /**
     * Views from the last layout pass, indexed by adapter position. obtainView offers them back to
     * the adapter for reuse, and onLayout replaces the whole list after each pass.
     */
    private List<View> itemViews = new ArrayList<>();
    private final GestureDetector gestureDetector;

    /**
     * Registered with the current adapter in setAdapter. onChanged keeps the old views for reuse,
     * while onInvalidated clears them so that none is offered as convertView.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            itemViews.clear();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // offsetX is clamped to 0..max(0, contentWidth - width). For example, with content
                // 1000 and view 400 the maximum is 600, so an offset of 580 dragged by distanceX
                // 50 becomes 600. Content narrower than the view gives a maximum of 0, so it never
                // scrolls.
                int maxOffset = Math.max(0, contentWidth - getWidth());
                offsetX = Math.max(0, Math.min(maxOffset, offsetX + (int) distanceX));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are added in adapter order, so child index i equals adapter position i.
                // The tap x is compared with child bounds that already include the scroll offset.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves to the new adapter. The offset and the reusable views are reset so
        // that views made by the old adapter are never passed as convertView to the new one.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        offsetX = 0;
        itemViews.clear();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 取第position项的View，复用上一次的View
     */
    private View obtainView(int position) {
        // Positions beyond the last layout get a null convertView. Layout params default to wrap
        // width and match height, so addViewInLayout in onLayout always has params.
        View convertView = position < itemViews.size() ? itemViews.get(position) : null;
        View view = adapter.getView(position, convertView, this);
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        view.setLayoutParams(params);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // When the height is not exact, it is the first item's unconstrained height plus vertical
        // padding; the other items are not measured here. Width takes the default size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View first = obtainView(0);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = first.getMeasuredHeight();
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // All children are rebuilt on every pass. Each item is measured with unspecified width and
        // exactly the available height, then placed at x, which starts at the left padding minus
        // offsetX, so items off screen are laid out too.
        removeAllViewsInLayout();
        List<View> views = new ArrayList<>();
        int count = adapter == null ? 0 : adapter.getCount();
        int childHeight = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft() - offsetX;
        for (int i = 0; i < count; i++) {
            View child = obtainView(i);
            views.add(child);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + childHeight);
            x += child.getMeasuredWidth();
        }
        itemViews = views;
        // Adding offsetX back gives a width that does not depend on the scroll position. Example:
        // left padding 10, items 100 and 150, right padding 10, offset 40; x ends at
        // 10-40+250=220, and contentWidth is 220+40+10=270.
        contentWidth = x + offsetX + getPaddingRight();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event, even one a child consumes. The event still goes to the
        // children, and it counts as handled if either the children or the detector handled it.
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event) || handled;
    }
}
