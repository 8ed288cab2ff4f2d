/*
 * Wraps an existing view as a RecyclerView holder for the wrapper's header and footer rows. It
 * keeps the context, the root view and an empty SparseArray of views.
 */
package com.my089.activity.gongxindai.intermediaryfee;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    private View rootView;

    private Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<>();
    }

    /**
     * Factory used by HeaderAndFooterWrapper.onCreateViewHolder for header and footer views.
     */
    public static ViewHolder create(Context context, View view) {
        return new ViewHolder(context, view);
    }


}
