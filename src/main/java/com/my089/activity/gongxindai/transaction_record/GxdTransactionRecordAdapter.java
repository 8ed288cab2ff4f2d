/*
 * Binds each ledger entry to a row showing the amount and the available balance with a unit
 * suffix, the category name and the date. The adapter keeps the caller's list object itself, so
 * changes the activity makes to it show up after notifyDataSetChanged. Rows are recycled through a
 * holder stored in each view's tag.
 */
package com.my089.activity.gongxindai.transaction_record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.TraderecordBankrollStreamInfo;
import com.my089.receiver.TimeoutTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录--流水适配器
 */
public class GxdTransactionRecordAdapter extends MyBaseAdapter {

    private final String logTag = "GxdTransactionRecordAdapter";
    /**
     * Used as a scratch reference: every getItemView call resets it and points it at the current
     * row's holder.
     */
    private BankrollStreamHolder holder = null;
    private List<TraderecordBankrollStreamInfo> items = new ArrayList<>();

    public GxdTransactionRecordAdapter(Context context,
                                       List<TraderecordBankrollStreamInfo> items) {
        this.context = context;
        // Stores the given list reference, replacing the empty list from the field initializer. A
        // null list is allowed and counts as zero rows.
        this.items = items;
    }

    @Override
    protected int getDataCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            TimeoutTimer.getInstance().startTimeout(context);
            holder = null;
            // A recycled view already carries its holder from setTag below, so the findViewById
            // lookups run only once per inflated row.
            if (view != null) {
                holder = (BankrollStreamHolder) view.getTag();
            } else {
                holder = new BankrollStreamHolder();
                view =
                        LayoutInflater.from(context)
                                .inflate(
                                        R.layout.layout_traderecord_bankroll_stream_item,
                                        null);
                holder.amountText = (TextView) view
                        .findViewById(R.id.txt_traderecord_bankrollStream_tradeAmount);
                holder.usernameText = (TextView) view
                        .findViewById(R.id.txt_traderecord_bankrollStream_username);
                holder.balanceText = (TextView) view
                        .findViewById(R.id.txt_traderecord_bankrollStream_usableBalance);
                holder.typeText = (TextView) view
                        .findViewById(R.id.txt_traderecord_bankrollStream_tradeType);
                holder.dateText = (TextView) view
                        .findViewById(R.id.txt_traderecord_bankrollStream_date);
                view.setTag(holder);
            }
            // The unit text is appended straight after the value, so an amount of "100.00" shows
            // as 100.00 followed by the unit.
            String unit = context.getString(R.string.str_amount_unit_chinese);
            holder.amountText.setText(items.get(position).getAmount() + unit);
            holder.balanceText.setText(items.get(position).getAvl_amount() + unit);
            holder.typeText.setText(items.get(position).getCategory_name());
            holder.dateText.setText(items.get(position).getCreate_date());
        } catch (Exception e) {
            // Any failure while binding is logged and the view is still returned, possibly only
            // partly filled.
            logger.error(logTag, logger.formatException("getListView", e));
        }
        return view;
    }

    @Override
    protected Object getDataItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 信贷流水
     */
    private class BankrollStreamHolder {
        private TextView usernameText; // 昵称
        private TextView balanceText; // 可用余额
        private TextView typeText; // 操作类型
        private TextView amountText; // 交易金额
        private TextView dateText; // 日期
    }

}
