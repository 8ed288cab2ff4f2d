/*
 * Binds PurchaseRecordEntity.RecordEntity rows to layout_purchase_record item views, showing each
 * record's name, amount and date. The list comes from setRecords and is kept by reference, so the
 * caller adds or clears items and then calls notifyDataSetChanged. The count and item overrides
 * feed MyBaseAdapter.
 */
package com.my089.activity.investment.creditorRightDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.PurchaseRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录
 */
public class PurchaseRecordAdapter extends MyBaseAdapter {

    private List<PurchaseRecordEntity.RecordEntity> records = new ArrayList<>();

    public PurchaseRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        // A null list, which setRecords(null) would leave, counts as zero rows.
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    @Override
    protected Object getDataItem(int position) {
        // A position past the end returns 0 rather than a record.
        if (records != null && records.size() > position) {
            return records.get(position);
        }
        return 0;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;

        // A row view is inflated only when there is none to recycle; its three TextViews are
        // cached in a RecordHolder tag so recycled views skip findViewById.
        if (convertView == null) {
            holder = new RecordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_purchase_record, null);
            holder.nameText = convertView.findViewById(R.id.txt_purchase_name);
            holder.moneyText = convertView.findViewById(R.id.txt_purchase_money);
            holder.timeText = convertView.findViewById(R.id.txt_purchase_time);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        holder.nameText.setText(records.get(position).getPurchaseName());
        holder.moneyText.setText(records.get(position).getPurchaseAmt());
        holder.timeText.setText(records.get(position).getPurchaseDate());

        return convertView;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    public void setRecords(List<PurchaseRecordEntity.RecordEntity> records) {
        this.records = records;
    }

    static class RecordHolder {
        TextView nameText, moneyText, timeText;
    }
}
