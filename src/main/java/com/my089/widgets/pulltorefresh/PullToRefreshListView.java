/*
 * Binds PullToRefreshBase to a ListView whose hint header and footer become list header and footer
 * rows. createRefreshableView takes the ListView's only scroll listener slot. Scroll events
 * therefore fan out from it, first to the ListViewMethods callbacks and then to any listener set
 * with setOnScrollListener. The touch listener sees each event for the whole widget before pull
 * detection or the list does. ListViewMethods also hears when a refresh ends and when the widget
 * leaves the window.
 */
package com.my089.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView。列表的触摸事件可先交给 ListViewTouchEventListener，
 * 滚动状态、位置和列表的复位、移除交给 ListViewMethods。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * 列表触摸事件的监听器，返回true时事件被消费
     */
    public interface ListViewTouchEventListener {
        boolean onListViewTouchEvent(MotionEvent event);
    }

    /**
     * 列表状态的回调，每个实现只覆盖它用到的方法
     */
    public interface ListViewMethods {
        /** 滚动状态改变（AbsListView.OnScrollListener 的 SCROLL_STATE_*） */
        default void setScrollState(int scrollState) {
        }

        /** 滚动状态改变，与 setScrollState 同时回调 */
        default void onScrollStateChanged2(int scrollState) {
        }

        /** 滚动后第一个可见项的位置 */
        default void setScrollPosition(int position) {
        }

        /** 刷新结束，列表复位 */
        default void onListViewReset() {
        }

        /** 列表从窗口移除 */
        default void onListViewDetached() {
        }
    }

    private ListViewTouchEventListener touchEventListener;
    private ListViewMethods listViewMethods;
    private AbsListView.OnScrollListener onScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listViewMethods != null) {
                    // setScrollState is called before onScrollStateChanged2, both with the same
                    // state.
                    listViewMethods.setScrollState(scrollState);
                    listViewMethods.onScrollStateChanged2(scrollState);
                }
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listViewMethods != null) {
                    listViewMethods.setScrollPosition(firstVisibleItem);
                }
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        return listView;
    }

    /**
     * 提示头和提示尾做列表的头部和尾部，所以数据项的点击位置从1开始
     */
    @Override
    protected void addHintViews(ListView listView, View header, View footer) {
        // The frame stays in the list as the header row while the hint inside it switches between
        // GONE and VISIBLE.
        FrameLayout headerFrame = new FrameLayout(getContext());
        headerFrame.addView(header);
        // false makes the row unselectable, so a tap on a hint gives no item click.
        listView.addHeaderView(headerFrame, null, false);
        FrameLayout footerFrame = new FrameLayout(getContext());
        footerFrame.addView(footer);
        listView.addFooterView(footerFrame, null, false);
    }

    public void setListViewTouchEventListener(ListViewTouchEventListener listener) {
        touchEventListener = listener;
    }

    public void setListviewMethods(ListViewMethods methods) {
        listViewMethods = methods;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        getRefreshableView().setOnItemLongClickListener(listener);
    }

    /**
     * Only stored for the internal scroll listener to forward to. The ListView keeps that internal
     * listener.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void onRefreshComplete() {
        // The base class hides the hints first, then ListViewMethods is told to reset.
        super.onRefreshComplete();
        if (listViewMethods != null) {
            listViewMethods.onListViewReset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener runs before PullToRefreshBase's interception. Returning true consumes the
        // event, so neither pull detection nor the list sees it.
        if (touchEventListener != null && touchEventListener.onListViewTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listViewMethods != null) {
            listViewMethods.onListViewDetached();
        }
    }
}
