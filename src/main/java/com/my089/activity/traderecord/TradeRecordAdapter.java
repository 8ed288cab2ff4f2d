/*
 * Builds rows for one of two record lists, chosen by the type given at construction. Type 1 uses
 * the revenue-expenditure list and type 0 the bankroll stream list, each with its own row layout
 * and holder; for counting and items, any type other than 1 uses the bankroll list. Both lists are
 * held by reference from the activity, so counts and rows follow what the activity has added once
 * it calls notifyDataSetChanged. getItemView reuses or builds the holder for the row, then fills
 * its views from the item at that position, appending the unit string to amounts and balances.
 */
package com.my089.activity.traderecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.TraderecordBankrollStreamInfo;
import com.my089.newnet.result.TraderecordRevenueExpenditureSearchInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.StringUtils;

import java.util.List;

public class TradeRecordAdapter extends MyBaseAdapter {

    private final String tag = TradeRecordAdapter.class.getSimpleName();

    /**
     * Fixed for the adapter's life, so all of its rows, new or recycled, carry the holder class
     * for this one type.
     */
    private int type = 0;

    private List<TraderecordBankrollStreamInfo> bankrollStreamInfos;
    private List<TraderecordRevenueExpenditureSearchInfo> revenueExpenditureInfos;

    /**
     * Set by each getItemView call and meaningful only during that call. The current row's holder
     * is kept in a field here instead of a local.
     */
    private BankrollStreamHolder bankrollHolder = null;
    private RevenueExpenditureSearchHolder revenueHolder = null;

    public TradeRecordAdapter(Context context, int type, List<TraderecordBankrollStreamInfo> bankrollStreamInfos, List<TraderecordRevenueExpenditureSearchInfo> revenueExpenditureInfos) {
        this.context = context;
        this.type = type;
        this.bankrollStreamInfos = bankrollStreamInfos;
        this.revenueExpenditureInfos = revenueExpenditureInfos;
    }

    @Override
    protected int getDataCount() {
        if (type == 1) {
            return revenueExpenditureInfos == null ? 0 : revenueExpenditureInfos.size();
        } else {
            return bankrollStreamInfos == null ? 0 : bankrollStreamInfos.size();
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        try {
            TimeoutTimer.getInstance().startTimeout(context);

            // Both are cleared so a holder from the previous row can't be filled by mistake; only
            // the one for this type is set again below.
            bankrollHolder = null;
            revenueHolder = null;
            if (convertView != null) {
                switch (type) {
                    case 0:
                        bankrollHolder = (BankrollStreamHolder) convertView.getTag();
                        break;
                    case 1:
                        revenueHolder = (RevenueExpenditureSearchHolder) convertView.getTag();
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        bankrollHolder = new BankrollStreamHolder();
                        // Inflated with a null parent, so the list does not apply the layout
                        // params of the row layout's root.
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_traderecord_bankroll_stream_item, null);
                        bankrollHolder.amount = (TextView) convertView.findViewById(R.id.txt_traderecord_bankrollStream_tradeAmount);
                        bankrollHolder.username = (TextView) convertView.findViewById(R.id.txt_traderecord_bankrollStream_username);
                        bankrollHolder.balance = (TextView) convertView.findViewById(R.id.txt_traderecord_bankrollStream_usableBalance);
                        bankrollHolder.tradeType = (TextView) convertView.findViewById(R.id.txt_traderecord_bankrollStream_tradeType);
                        bankrollHolder.date = (TextView) convertView.findViewById(R.id.txt_traderecord_bankrollStream_date);
                        convertView.setTag(bankrollHolder);
                        break;
                    case 1:
                        revenueHolder = new RevenueExpenditureSearchHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_traderecord_revenue_expenditure_search_item, null);
                        revenueHolder.amount = (TextView) convertView.findViewById(R.id.txt_traderecord_revenueExpenditureSearch_tradeAmount);
                        revenueHolder.username = (TextView) convertView.findViewById(R.id.txt_traderecord_revenueExpenditureSearch_username);
                        revenueHolder.balance = (TextView) convertView.findViewById(R.id.txt_traderecord_revenueExpenditureSearch_usableBalance);
                        revenueHolder.shouOrZhiLayout = (LinearLayout) convertView.findViewById(R.id.linLayout_traderecord_revenueExpenditureSearch_shouOrZhi);
                        revenueHolder.shouOrZhi = (TextView) convertView.findViewById(R.id.txt_traderecord_revenueExpenditureSearch_shouOrZhi);
                        revenueHolder.tradeType = (TextView) convertView.findViewById(R.id.txt_traderecord_revenueExpenditureSearch_tradeType);
                        revenueHolder.date = (TextView) convertView.findViewById(R.id.txt_traderecord_revenueExpenditureSearch_date);
                        convertView.setTag(revenueHolder);
                        break;
                }
            }

            // The unit string goes directly after each amount and balance, so an amount of 100
            // shows as 100 followed by the unit.
            String unit = context.getString(R.string.str_amount_unit_chinese);
            switch (type) {
                case 0:
                    // position is used without a range check here. An out-of-range index throws
                    // and is caught below, and a recycled row keeps its old text.
                    TraderecordBankrollStreamInfo bankrollStreamInfo = bankrollStreamInfos.get(position);
                    bankrollHolder.amount.setText(bankrollStreamInfo.getAmount() + unit);
                    bankrollHolder.username.setText(bankrollStreamInfo.getDisplay_name());
                    bankrollHolder.balance.setText(bankrollStreamInfo.getAvl_amount() + unit);
                    bankrollHolder.tradeType.setText(bankrollStreamInfo.getCategory_name());
                    bankrollHolder.date.setText(bankrollStreamInfo.getCreate_date());
                    break;
                case 1:
                    TraderecordRevenueExpenditureSearchInfo revenueExpenditureInfo = revenueExpenditureInfos.get(position);
                    revenueHolder.amount.setText(revenueExpenditureInfo.getAmount() + unit);
                    revenueHolder.username.setText(revenueExpenditureInfo.getDisplay_name());
                    revenueHolder.balance.setText(revenueExpenditureInfo.getAvl_amount() + unit);
                    // When StringUtils.isEmpty holds for out_or_full, the label is hidden but
                    // keeps its space (INVISIBLE, not GONE), and its text is blanked so a recycled
                    // row shows nothing stale.
                    if (StringUtils.isEmpty(revenueExpenditureInfo.getOut_or_full())){
                        revenueHolder.shouOrZhiLayout.setVisibility(View.INVISIBLE);
                        revenueHolder.shouOrZhi.setText("");
                    }
                    else {
                        revenueHolder.shouOrZhiLayout.setVisibility(View.VISIBLE);
                        // Only "0", after trimming, counts as shou and is shown in deep gray. Any
                        // other non-empty value, such as "1" or " 2 ", shows the zhi string in
                        // red.
                        boolean isShou = revenueExpenditureInfo.getOut_or_full().trim().equals("0");
                        revenueHolder.shouOrZhi.setText(isShou?context.getResources().getString(R.string.str_traderecord_revenueExpenditureSearch_shou) : context.getResources().getString(R.string.str_traderecord_revenueExpenditureSearch_zhi));
                        revenueHolder.shouOrZhi.setTextColor(isShou?context.getResources().getColor(R.color.color_gray_deep) : context.getResources().getColor(R.color.color_red));
                    }
                    revenueHolder.tradeType.setText(revenueExpenditureInfo.getCategory_name());
                    revenueHolder.date.setText(revenueExpenditureInfo.getCreate_date());
                    break;
            }
        } catch (Exception ex) {
            // Any failure in inflating or binding is logged, and the view is still returned,
            // possibly only partly filled.
            logger.e(tag, logger.formatException("getListView", ex));
        }

        return convertView;
    }

    @Override
    protected Object getDataItem(int position) {
        // Type 1 reads the revenue-expenditure list and every other type the bankroll list. A null
        // list or a position at or past the end gives null.
        if (type == 1) {
            if (revenueExpenditureInfos == null) return null;
            if (revenueExpenditureInfos.size() <= position) return null;
            return revenueExpenditureInfos.get(position);
        } else {
            if (bankrollStreamInfos == null) return null;
            if (bankrollStreamInfos.size() <= position) return null;
            return bankrollStreamInfos.get(position);
        }
    }

    /**
     * Caches the row's text views so a reused row is filled without searching its layout again.
     */
    private class BankrollStreamHolder {
        private TextView amount;
        private TextView username;
        private TextView balance;
        private TextView tradeType;
        private TextView date;
    }

    /**
     * Holds the same views as the bankroll holder, plus the layout and text view for the shou or
     * zhi label.
     */
    private class RevenueExpenditureSearchHolder {
        private TextView amount;
        private TextView username;
        private TextView balance;
        private LinearLayout shouOrZhiLayout;
        private TextView shouOrZhi;
        private TextView tradeType;
        private TextView date;
    }
}
