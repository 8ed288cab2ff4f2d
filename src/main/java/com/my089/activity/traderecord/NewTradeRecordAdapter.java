/*
 * Serves the activity's shared record list to its list view: the row count and the items come
 * straight from that list, so rows reflect what the activity has added once it calls
 * notifyDataSetChanged. Rows are inflated from one layout and tagged with a holder, and a recycled
 * row reuses its tag instead of being inflated again.
 */
package com.my089.activity.traderecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.NewTraderecordStreamInfo;
import com.my089.receiver.TimeoutTimer;

import java.util.List;

public class NewTradeRecordAdapter extends MyBaseAdapter {

    private String tag;

    private List<NewTraderecordStreamInfo> data;

    private NewTradeRecordStreamHolder holder;

    public NewTradeRecordAdapter(Context context, List<NewTraderecordStreamInfo> data) {
        this.context = context;
        this.data = data;
        this.tag = getClass().getSimpleName();
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        try {
            TimeoutTimer.getInstance().startTimeout(context);

            holder = null;
            if (convertView != null) {
                holder = (NewTradeRecordStreamHolder) convertView.getTag();
            } else {
                holder = new NewTradeRecordStreamHolder();
                // The row is inflated with a null parent, so the root's layout params in the row
                // layout are not applied against the list.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_new_trade_record_item, null);
                convertView.setTag(holder);

            }
        } catch (Exception ex) {
            // The failure is logged and convertView is still returned. It can be null if inflation
            // failed.
            logger.e(tag, logger.formatException("getListView", ex));
        }

        return convertView;
    }

    @Override
    protected Object getDataItem(int position) {
        // A null list or a position at or past the end gives null instead of throwing.
        return data != null && data.size() > position ? data.get(position) : null;
    }

    private class NewTradeRecordStreamHolder {
    }
}
