/*
 * Binds lending records to list rows, one record per row, reading from a list the caller owns so
 * outside changes show after notifyDataSetChanged. getItemView reuses a row view when given one,
 * taking its text views from the holder stored in the view's tag, and otherwise inflates
 * layout_chujiejilu and stores a new holder in its tag.
 */
package com.my089.activity.gongxindai.gxd_project_detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.activity.investment.ToubiaoRecordAdapter;
import com.my089.newnet.result.ToubiaoRecordInfoEntity;

import java.util.List;

/**
 * 出借记录
 */

public class ChujieJiLuAdapter extends MyBaseAdapter {

    private final String tag = ToubiaoRecordAdapter.class.getSimpleName();

    /**
     * The same list object the caller passed in; the adapter neither copies nor modifies it.
     */
    private List<ToubiaoRecordInfoEntity> records;

    public ChujieJiLuAdapter(Context context, List<ToubiaoRecordInfoEntity> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    protected int getDataCount() {
        return records.size();
    }

    @Override
    protected Object getDataItem(int position) {
        // Returns the position itself rather than the record at that position.
        return position;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        try {
            if (convertView != null) {
                holderView = (HolderView) convertView.getTag();
            } else {
                holderView = new HolderView();
                // Inflated with a null parent, so the row is not attached here; the list view adds
                // it.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_chujiejilu, null);
                holderView.nameView = (TextView) convertView.findViewById(R.id.txt_toubiao_record_list_item_name);
                holderView.moneyView = (TextView) convertView.findViewById(R.id.txt_toubiao_record_list_item_money);
                holderView.typeView = (TextView) convertView.findViewById(R.id.txt_toubiao_record_list_item_type);
                holderView.timeView = (TextView) convertView.findViewById(R.id.txt_toubiao_record_list_item_time);
                convertView.setTag(holderView);
            }
            // Visibility is set on every bind, whether the row is newly inflated or reused.
            holderView.typeView.setVisibility(View.VISIBLE);
            holderView.nameView.setText(records.get(position).getDisplay_name());
            // Example: a valid amount of 500 is shown as "500元".
            holderView.moneyView.setText(records.get(position).getValid_amount() + "元");
            holderView.typeView.setText(records.get(position).getBid_category());
            holderView.timeView.setText(records.get(position).getCreate_date());
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("getListView", e));
        }
        return convertView;
    }

    static class HolderView {
        TextView nameView;
        TextView moneyView;
        TextView typeView;
        TextView timeView;
    }
}
