/*
 * Binds system notices to list rows, each showing a title rendered as HTML and the creation date.
 * It reads from the list given to the constructor, which is the same list AfficheActivity changes,
 * so new data appears once the activity calls notifyDataSetChanged. Rows are reused through a
 * holder kept in each view's tag.
 */
package com.my089.activity.more.affiche;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my089.R;
import com.my089.newnet.result.AfficheEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.Logger;

import java.util.List;

public class AfficheAdapter extends BaseAdapter {
    private final String logTag = AfficheAdapter.class.getSimpleName();
    private Context context;
    /**
     * Kept by reference, so the owner's clear and addAll calls show up here.
     */
    private List<AfficheEntity.AfficheInfo> affiches;
    private Logger logger = Logger.getInstance();

    public AfficheAdapter(Context context, List<AfficheEntity.AfficheInfo> affiches) {
        this.context = context;
        this.affiches = affiches;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        if (affiches == null) {
            return 0;
        } else {
            return affiches.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (affiches != null && affiches.size() > position) {
            return affiches.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private AfficheHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            TimeoutTimer.getInstance().startTimeout(context);
            // holder is a field shared across calls, so it is reset on each bind before being
            // taken from the tag or created.
            holder = null;
            if (convertView != null) {
                // A reused view already carries the holder set on it when it was first inflated.
                holder = (AfficheHolder) convertView.getTag();
            } else {
                holder = new AfficheHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.layout_affiche_list_item, null);

                holder.titleView = (TextView) convertView.findViewById(R.id.txt_affiche_listItem_title);//公告标题
                holder.dateView = (TextView) convertView.findViewById(R.id.txt_affiche_listItem_date);//公告日期

                convertView.setTag(holder);
            }
            AfficheEntity.AfficheInfo affiche = affiches.get(position);
            // Titles may contain markup, so they are rendered with Html.fromHtml; the date is
            // shown as given.
            holder.titleView.setText(Html.fromHtml(affiche.getTitle()));//设置公告标题
            holder.dateView.setText(affiche.getCreate_date());//设置公告日期
        } catch (Exception e) {
            // On failure the error is logged and the view is still returned, possibly without this
            // row's data.
            logger.error(logTag, logger.formatCrash("getView", e));
        }
        return convertView;
    }

    private class AfficheHolder {
        private TextView titleView, dateView;
    }
}
