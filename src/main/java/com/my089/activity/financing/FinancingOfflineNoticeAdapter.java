/*
 * Binds each loan notice entry to a row showing its name and a collapsible content panel. Which
 * rows are open is kept in expandedKeys as strings built from the row position. A tap on a row
 * adds or removes its key and refreshes the list, and getItemView reads the key back to show or
 * hide the panel and pick the arrow icon. The first row starts open.
 */
package com.my089.activity.financing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.LineBorrowInfoEntity;
import com.my089.receiver.TimeoutTimer;

import java.util.ArrayList;

public class FinancingOfflineNoticeAdapter extends MyBaseAdapter{
    private final String TAG = FinancingOfflineNoticeAdapter.class.getSimpleName();
    private ArrayList<LineBorrowInfoEntity > entities;
    // keys ("<position>item") of the expanded rows
    private ArrayList<String> expandedKeys = new ArrayList<String>();

    public FinancingOfflineNoticeAdapter(Context pContext, ArrayList<LineBorrowInfoEntity > pEntities) {
        this.context = pContext;
        this.entities = pEntities;
        // Opens the first row by default, so a single notice is readable without a tap.
        expandedKeys.add("0item");
    }

    @Override
    protected int getDataCount() {
        return entities.size();
    }

    @Override
    protected Object getDataItem(int position) {
        // Returns the position itself, not the entity.
        return position;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        try{
            TimeoutTimer.getInstance().startTimeout(context);
            // A recycled row already carries its holder as a tag; a new row is inflated and its
            // views are looked up once.
            if (convertView != null) {
                holder = (HolderView)convertView.getTag();
            } else {
                holder = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_offlinenotice, null);
                holder.icon = (ImageView)convertView.findViewById(R.id.img_offline_notice);
                holder.nameText = (TextView)convertView.findViewById(R.id.txt_offline_name);
                holder.noticeText = (TextView)convertView.findViewById(R.id.txt_offline_notice);
                holder.noticeLayout = (LinearLayout)convertView.findViewById(R.id.ll_offline_notice);
                holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.rl_offline_notice);
                convertView.setTag(holder);
            }
            // Keys are position plus "item", e.g. row 2 is open when "2item" is in the list; the
            // same key picks the open or closed arrow.
            boolean bl = expandedKeys.contains(position+"item");
            holder.noticeLayout.setVisibility(bl ? View.VISIBLE:View.GONE);
            holder.icon.setImageResource(bl ? R.mipmap.img_arrow3:R.mipmap.img_arrow2);
            holder.nameText.setText(entities.get(position).getLoan_name());
            holder.noticeText.setText(entities.get(position).getContent());
            // The listener is set again on every bind so the captured position matches the row now
            // shown in this recycled view.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expandedKeys.contains(position+"item")){
                        expandedKeys.remove(position+"item");
                    }else{
                        expandedKeys.add(position+"item");
                    }
                    // The refresh rebinds the visible rows, so the toggled row redraws with its
                    // new state.
                    notifyDataSetChanged();
                }
            });
        } catch (Exception ex) {
            logger.error(TAG, logger.formatMessage("getListView", ex));
        }
        return convertView;
    }

    static class HolderView {
        RelativeLayout itemLayout;
        ImageView icon;
        TextView nameText;
        TextView noticeText;
        LinearLayout noticeLayout;
    }
}
