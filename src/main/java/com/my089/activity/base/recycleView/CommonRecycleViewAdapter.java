/*
 * Shows one row per element of the given list, all inflated from one layout, plus an optional
 * footer row after the last element. Item count and view type both come from the list size:
 * positions below it are items, and the one position after them is the footer. Binding an item
 * runs the three bind hooks. Binding the footer calls the load-more listener instead, so each time
 * the footer is bound a next page can be requested.
 */
package com.my089.activity.base.recycleView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用的RecyclerView适配器：每一项用同一个布局（layoutId），由子类在 convert（或 onBindItem、bindItem）
 * 中绑定数据。可加一个尾部View；尾部显示出来时回调 OnLoadMoreListener，用来加载下一页。
 *
 * @param <T> 列表项的数据
 */
public abstract class CommonRecycleViewAdapter<T> extends RecyclerView.Adapter<CombinationViewHolder> {

    /** 分页加载时每页的条数 */
    public static final int PAGE_SIZE = 15;
    /**
     * Same value as PAGE_SIZE (15) under a second name.
     */
    public static final int pageSize = PAGE_SIZE;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * 加载更多的监听器
     */
    public interface OnLoadMoreListener {
        /**
         * @param footerView 显示出来的尾部View
         * @param position   尾部的位置
         */
        void onLoadMore(View footerView, int position);
    }

    /**
     * The list is held by reference, so changes to it show after a notify call. A null list counts
     * as empty.
     */
    private List<T> data;
    private int layoutId;
    private View footerView;
    private OnLoadMoreListener onLoadMoreListener;

    public CommonRecycleViewAdapter(List<T> data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    /**
     * 绑定一项的数据；子类覆盖 convert、onBindItem、bindItem 中的一个
     */
    public void convert(CombinationViewHolder holder, T item, int position) {
    }

    public void onBindItem(CombinationViewHolder holder, T item, int position) {
    }

    public void bindItem(CombinationViewHolder holder, T item, int position) {
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private int getDataCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemCount() {
        // Example: 15 items with a footer give 16 rows. A null list with a footer gives 1, a lone
        // footer at position 0.
        return getDataCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < getDataCount() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public CombinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A View can have only one parent, so the footer is detached from any earlier parent
            // before a holder wraps it again. Otherwise adding it would throw.
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return new CombinationViewHolder(footerView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CombinationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CombinationViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(footerView, position);
            }
            return;
        }
        T item = data.get(position);
        // All three hooks run in this order, so a subclass that overrides more than one binds the
        // item more than once.
        convert(holder, item, position);
        onBindItem(holder, item, position);
        bindItem(holder, item, position);
    }
}
