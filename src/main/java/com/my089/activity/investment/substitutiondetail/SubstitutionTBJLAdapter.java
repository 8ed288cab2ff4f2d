/*
 * Adapter that turns a list of bidding records into list rows showing bidder name, amount and
 * time. It keeps a reference to the list given to its constructor rather than a copy, so the owner
 * can add to or clear that list and then call notifyDataSetChanged to refresh the rows. Rows reuse
 * their views through a ViewHolder stored in each row's tag.
 */
package com.my089.activity.investment.substitutiondetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.DisplaceBiddingRecordsEntity;
import com.my089.receiver.TimeoutTimer;

import java.util.ArrayList;

public class SubstitutionTBJLAdapter extends MyBaseAdapter {

    final String tag = SubstitutionTBJLAdapter.class.getSimpleName();
    /**
     * Shared across calls; each getItemView call resets and refills it before use.
     */
    ViewHolder viewHolder;

    ArrayList<DisplaceBiddingRecordsEntity.RecordList> records = new ArrayList<DisplaceBiddingRecordsEntity.RecordList>();

    public SubstitutionTBJLAdapter(Context context, ArrayList<DisplaceBiddingRecordsEntity.RecordList> data) {
        this.context = context;
        this.records = data;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows.
        return records != null ? records.size() : 0;
    }

    static class ViewHolder {
        TextView nameText;
        TextView moneyText;
        TextView timeText;
    }

    @Override
    protected Object getDataItem(int position) {
        // An out-of-range position or a null list gives null instead of throwing.
        return (null != records && position < records.size()) ? records.get(position) : null;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        try {
            // Called on every row bind, before any view work.
            TimeoutTimer.getInstance().startTimeout(context);
            viewHolder = null;

            if (convertView != null) {
                // A recycled row already carries the holder that the inflation branch below stored
                // in its tag.
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.layout_substitution_tbjl_adapter, null);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_substitution_tbjl__list_item_name);
                viewHolder.moneyText = (TextView) convertView.findViewById(R.id.txt_substitution_tbjl_list_item_money);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_substitution_tbjl_list_item_time);
                convertView.setTag(viewHolder);
            }

            // Unlike getDataItem this does no bounds check; an out-of-range position throws and is
            // caught and logged below.
            DisplaceBiddingRecordsEntity.RecordList recordList = records.get(position);

            viewHolder.nameText.setText(recordList.getBiddingUserName());          //购买人姓名
            viewHolder.moneyText.setText(recordList.getValidAmount());             //购买金额
            viewHolder.timeText.setText(recordList.getBiddingTime());              //购买时间


        } catch (Exception e) {
            // Any failure is only logged; the view is still returned.
            logger.e(tag, logger.format("getListView", e));
        }
        return convertView;
    }


}
