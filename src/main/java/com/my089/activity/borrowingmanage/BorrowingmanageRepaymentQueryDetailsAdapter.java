/*
 * Adapter that shows each repayment record in a ListView row with three text views: plan date,
 * planned amount and amount paid back. Both amounts go through the str_rmb format string. The list
 * it reads is the one passed to the constructor, shared with the activity that refills it. Rows
 * are reused through a view holder stored in each view's tag.
 */
package com.my089.activity.borrowingmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my089.R;
import com.my089.newnet.result.BorrowingmanageRepaymentQueryDetail;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

import java.util.ArrayList;

public class BorrowingmanageRepaymentQueryDetailsAdapter extends BaseAdapter {

    /**
     * 标识
     */
    private final String tag = BorrowingmanageRepaymentQueryDetailsAdapter.class.getSimpleName();

    //产生异常时写日志
    private Logger logger = Logger.getInstance();

    /**
     * 足额还款详情数据
     */
    private ArrayList<BorrowingmanageRepaymentQueryDetail> details = new ArrayList<BorrowingmanageRepaymentQueryDetail>();

    /**
     * Shared field that is reset and set again on each getView call; it holds no state between
     * rows.
     */
    private ViewHolderRepaymentQueryDetails holder = null;

    private Context context;

    private class ViewHolder {

    }

    //足额还款详情条目
    private class ViewHolderRepaymentQueryDetails extends ViewHolder {

        //还款时间
        private TextView planDateView;

        //还款金额
        private TextView planAmountView;

        //本次还款
        private TextView paybackAmountView;

    }

    /**
     * Stores the caller's list reference, not a copy, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    public BorrowingmanageRepaymentQueryDetailsAdapter(Context ctx, ArrayList<BorrowingmanageRepaymentQueryDetail> details) {

        //上下文
        context = ctx;

        //足额还款详情数据
        this.details = details;
    }

    @Override
    public int getCount() {
        // A null list is treated as having no rows.
        if(null == details){

            return 0;
        }

        return details.size();
    }

    @Override
    public Object getItem(int i) {

        // Returns null for a null list or an index at or past the end instead of throwing.
        if(null == details || i >= details.size()){
            return null;
        }

        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the item ID.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        try {
            TimeoutTimer.getInstance().startTimeout(context);
            holder = null;

            if(null == view){

                // A new row is inflated and its holder attached only when there is no recycled
                // view to reuse.
                view = LayoutInflater.from(context).inflate(R.layout.layout_borrowingmanage_repayment_query_details_item, null);
                holder = new ViewHolderRepaymentQueryDetails();

                holder.planDateView = (TextView) view.findViewById(R.id.txt_layout_borrowingmanage_repaymentQueryDetails_item_t1);
                holder.planAmountView = (TextView) view.findViewById(R.id.txt_layout_borrowingmanage_repaymentQueryDetails_item_t2);
                holder.paybackAmountView = (TextView) view.findViewById(R.id.txt_layout_borrowingmanage_repaymentQueryDetails_item_t3);

                view.setTag(holder);
            }
            else{

                // A recycled view already carries the holder set when it was inflated, so the
                // three views are not looked up again.
                holder = (ViewHolderRepaymentQueryDetails) view.getTag();
            }

            // For a null record or empty fields, the date shows as empty and each amount as
            // "0.00", so an empty plan amount is shown as str_rmb formatted with "0.00".
            BorrowingmanageRepaymentQueryDetail detail = details.get(i);

            // 还款时间
            holder.planDateView.setText(detail == null || StringUtils.isEmpty(detail.getPlan_date()) ? "" : detail.getPlan_date());

            // 还款金额
            holder.planAmountView.setText(String.format(
                    context.getString(R.string.str_rmb),
                    (detail == null || StringUtils.isEmpty(detail.getPlan_amount()) ? "0.00" : detail.getPlan_amount())));

            // 本次还款
            holder.paybackAmountView.setText(String.format(
                    context.getString(R.string.str_rmb),
                    (detail == null || StringUtils.isEmpty(detail.getPayback_amount()) ? "0.00" : detail.getPayback_amount())));

            return view;
        } catch (Exception e) {

            logger.error(tag, logger.formatStackTrace("getView", e));
            // On an exception the view is returned as it stands, so one bad row is logged and does
            // not break the list.
            return view;
        }
    }

}
