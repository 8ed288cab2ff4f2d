/*
 * Binds purchase records for the displacement screen to layout_substitution_tbjl_adapter rows,
 * showing name, amount and date for each. The list is received in the constructor and kept by
 * reference. The activity's clear and addAll calls, followed by notifyDataSetChanged, are what
 * change the rows; the count and item overrides supply MyBaseAdapter.
 */
package com.my089.activity.investment.displacetransfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.PurchaseRecordEntity;

import java.util.ArrayList;

public class DisplaceInvestRecordAdapter extends MyBaseAdapter {

    private final String tag = "DisplaceInvestRecordAdapter";

    /**
     * The constructor replaces this initial empty list with its argument.
     */
    ArrayList<PurchaseRecordEntity.RecordEntity> records = new ArrayList<PurchaseRecordEntity.RecordEntity>();
    /**
     * Kept as a field but reset at the start of every getItemView call, so it only ever holds the
     * holder of the last row bound.
     */
    ViewHolder holder;
    public DisplaceInvestRecordAdapter(Context context, ArrayList<PurchaseRecordEntity.RecordEntity> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    protected int getDataCount() {
        if (records != null) {
            return records.size();
        } else {
            return 0;
        }
    }

    @Override
    protected Object getDataItem(int position) {
        // A null list or an out-of-range position yields null.
        if (records != null && position < records.size()) {
            return records.get(position);
        }
        return null;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        holder = null;
        // A view is inflated only when none is recycled; the TextViews are stored in its tag so
        // reused views skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_substitution_tbjl_adapter, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.txt_substitution_tbjl__list_item_name);
            holder.moneyText = (TextView) convertView.findViewById(R.id.txt_substitution_tbjl_list_item_money);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_substitution_tbjl_list_item_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PurchaseRecordEntity.RecordEntity recordEntity = records.get(position);

        holder.nameText.setText(recordEntity.getPurchaseName());
        holder.moneyText.setText(recordEntity.getPurchaseAmt());
        holder.timeText.setText(recordEntity.getPurchaseDate());

        return convertView;
    }

    static class ViewHolder {
        public TextView nameText, moneyText, timeText;
    }
}
