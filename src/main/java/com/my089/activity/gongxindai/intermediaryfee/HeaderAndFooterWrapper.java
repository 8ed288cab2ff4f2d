/*
 * Puts fixed header and footer views around another RecyclerView adapter's items in one list.
 * Positions run headers first, then the inner items, then footers, and getItemCount is the sum of
 * all three. Each header or footer view is stored under a key, and that key doubles as its view
 * type. getItemViewType hands that key out, and onCreateViewHolder looks the view up by it. All
 * other positions and types are passed to the inner adapter, shifted by the header count.
 */
package com.my089.activity.gongxindai.intermediaryfee;

import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter innerAdapter;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    /**
     * Example: with 2 headers and 5 inner items, positions 0-1 are headers, 2-6 are inner items,
     * and 7 onward are footers.
     */
    private boolean isHeaderPosition(int position) {
        return position < this.getHeadersCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= this.getHeadersCount() + this.getInnerItemCount();
    }

    private int getInnerItemCount() {
        return this.innerAdapter.getItemCount();
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getInnerItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // The header's key is its view type, so onCreateViewHolder can find the same view
            // again from that type.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            return footerViews.keyAt(position - getHeadersCount() - getInnerItemCount());
        } else {
            // Inner positions are shifted by the header count. With 2 headers, position 3 becomes
            // inner position 1.
            return innerAdapter.getItemViewType(position - getHeadersCount());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed, so there is nothing to bind for them.
        if (isHeaderPosition(position)) return;
        if (isFooterPosition(position)) return;
        innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Headers are checked first, then footers, then the inner adapter. A key equal to an inner
        // view type would therefore be served by the header or footer view.
        if (headerViews.get(viewType) != null) {
            return ViewHolder.create(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return ViewHolder.create(parent.getContext(), footerViews.get(viewType));
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

}
