/*
 * Supplies the rows of the fee repayment list to the ListView through the count, item and view
 * overrides of MyBaseAdapter. The constructor keeps the caller's list rather than a copy, so rows
 * that IntermediaryActivity adds appear after it notifies the adapter. getItemView reuses a
 * recycled row through the MyViewHolder stored in its tag, or inflates and tags a new row. It then
 * copies the title, amount, intermediary fee and late fee of that position into the row.
 */
package com.my089.activity.gongxindai.intermediaryfee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.PaidLoanIntermediaryFeeRepayListEntity;
import com.my089.receiver.TimeoutTimer;

import java.util.ArrayList;
import java.util.List;

public class IntermediaryAdapter extends MyBaseAdapter {

    private final String TAG = "IntermediaryAdapter";

    /**
     * The initial empty list is always replaced in the constructor by the list that was passed in.
     */
    private List<PaidLoanIntermediaryFeeRepayListEntity.RepayEntity> repayList = new ArrayList<>();

    public IntermediaryAdapter(Context context, List<PaidLoanIntermediaryFeeRepayListEntity.RepayEntity> repayList) {
        this.context = context;
        this.repayList = repayList;
        logger.d(TAG, repayList.size() + "___");
    }

    /**
     * Caches one row's four text views, so a recycled row skips findViewById.
     */
    public class MyViewHolder {
        /** 标题 */
        TextView titleView;
        /** 金额 */
        TextView amountView;
        /** 中介费 */
        TextView feeView;
        /** 滞纳金 */
        TextView lateFeeView;
    }

    /**
     * A single holder field is shared across calls and reassigned for each row.
     */
    private MyViewHolder holder;

    @Override
    protected int getDataCount() {
        return repayList.size();
    }

    @Override
    protected Object getDataItem(int position) {
        return repayList.get(position);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        try {
            TimeoutTimer.getInstance().startTimeout(context);
            holder = null;
            // A recycled row reads back its holder from the tag. A new row is inflated and tagged.
            if (null != convertView) {
                holder = (MyViewHolder)convertView.getTag();
            } else {
                holder = new MyViewHolder();
                // The row is inflated without a parent, so the list attaches it.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_intermediary_recycleview, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
                holder.lateFeeView = (TextView) convertView.findViewById(R.id.tv_lateFee);
                convertView.setTag(holder);
            }

            PaidLoanIntermediaryFeeRepayListEntity.RepayEntity repayEntity = repayList.get(position);

            logger.d(TAG, repayEntity.getAmount() + "___" + repayEntity.getIntermediaryFee() + "___" + repayEntity.getLateFee() + "___" + repayEntity.getTitle() + "___");

            holder.titleView.setText(repayEntity.getTitle());
            holder.amountView.setText(repayEntity.getAmount());
            holder.feeView.setText(repayEntity.getIntermediaryFee());
            holder.lateFeeView.setText(repayEntity.getLateFee());
        } catch (Exception e) {
            logger.e(TAG, logger.getExceptionMessage("getListView", e));
        }
        return convertView;
    }
}
