/*
 * Base list adapter with a switchable empty state. While null-data mode is on, it reports a single
 * row and builds a fixed-height placeholder view for it; otherwise it forwards count, items and
 * views to the subclass. The placeholder is tagged so that a recycled placeholder is never passed
 * to getItemView as a convertView.
 */
package com.my089.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.my089.R;
import com.my089.utils.Logger;

public abstract class MyBaseAdapter extends BaseAdapter {
    protected Logger logger = Logger.getInstance();
    protected Logger exceptionTracer = logger;

    private int emptyViewHeight;
    private boolean nullDataMode = false;
    /**
     * Must be set before getView runs in null-data mode, because the placeholder is inflated from
     * it.
     */
    public Context context;

    public void setNullDataMode(boolean nullDataMode,int emptyViewHeight) {
        this.nullDataMode = nullDataMode;
        this.emptyViewHeight=emptyViewHeight;
    }
    /** Another name of setNullDataMode, which ZhaiquanListActivity calls. */
    public void showNoDataView(boolean nullDataMode, int emptyViewHeight) {
        setNullDataMode(nullDataMode, emptyViewHeight);
    }
    public boolean isNullDataMode() {
        return this.nullDataMode;
    }

    protected abstract int getDataCount();
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract Object getDataItem(int position);


    @Override
    public int getCount() {
        if (nullDataMode) {
            return 1;
        } else {
            return getDataCount();
        }
    }

    @Override
    public Object getItem(int position) {
        if (nullDataMode) {
            // In null-data mode the item is just the boxed position, which is 0 for the single
            // row.
            return position;
        } else {
            return getDataItem(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (nullDataMode) {
            // A new placeholder is inflated on every call, matching the parent's width, with a
            // height of emptyViewHeight.
            View viewEmpty = LayoutInflater.from(context)
                    .inflate(R.layout.item_isnulldata, null);//在每次获取空布局的时候给空布局添加一个tag
            viewEmpty.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, emptyViewHeight));
            viewEmpty.setTag("ISNULLDATA");
            return viewEmpty;
        } else {
            // A recycled placeholder carries the ISNULLDATA tag and is dropped, so the subclass
            // builds a fresh row. A null tag becomes the string "null" and the view is kept.
            if (convertView != null) {
                try {
                    String tag = "" + convertView.getTag();
                    if (tag.equals("ISNULLDATA")) {
                        convertView = null;
                    }
                } catch (Exception ex) {
                }
            }
            return getItemView(position, convertView, parent);
        }
    }

}
