/*
 * Binds one of three investment record lists to list rows, chosen once by the type given to the
 * constructor: 0 shows InvestmanaeWaitInfo items, 1 shows InvestmanageMakecollectionsInfo items
 * and 2 shows InvestmanageBiddingInfo items. getDataCount and getDataItem read only the list that
 * matches the type. getItemView inflates the layout for that type, keeps its child views in a
 * holder stored as the row's tag, and fills the holder from the item at the position. Category
 * codes on each item go through InvestmentUtils to pick icons, and amounts get a currency pattern
 * or unit string from resources. The type is private and set only in the constructor, so a
 * recycled row always carries the holder class its own type created.
 */
package com.my089.activity.investmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.InvestmanaeWaitInfo;
import com.my089.newnet.result.InvestmanageBiddingInfo;
import com.my089.newnet.result.InvestmanageMakecollectionsInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.InvestmentUtils;
import com.my089.widgets.NumberProgressBar;

import java.util.List;

/**
 * The context and logger used below come from MyBaseAdapter; this class supplies the data count,
 * items and row views through its overridden hooks.
 */
public class InvestmanageAdapter extends MyBaseAdapter {

    private final String TAG = InvestmanageAdapter.class.getSimpleName();

    // 0: over list, 1: make collections list, 2: bidding list
    private int type = 0;

    /**
     * The lists are kept by reference as passed in. Only the list that matches type is ever read,
     * and any of them may be null.
     */
    private List<InvestmanaeWaitInfo> waitList;
    private List<InvestmanageMakecollectionsInfo> makecollectionsList;
    private List<InvestmanageBiddingInfo> biddingList;

    /**
     * The context goes into the base class field. Null lists are allowed, and the data hooks treat
     * them as empty.
     */
    public InvestmanageAdapter(Context c, int type, List<InvestmanaeWaitInfo> waitList, List<InvestmanageMakecollectionsInfo> makecollectionsList, List<InvestmanageBiddingInfo> biddingList) {
        super();
        context = c;

        this.type = type;
        this.waitList = waitList;
        this.makecollectionsList = makecollectionsList;
        this.biddingList = biddingList;
    }

    @Override
    protected int getDataCount() {
        int count = 0;
        if (this.type == 0) {
            if (this.waitList == null)
                return count;

            count = this.waitList.size();
        } else if (this.type == 1) {
            if (this.makecollectionsList == null)
                return count;

            count = this.makecollectionsList.size();
        } else if (this.type == 2) {
            if (this.biddingList == null)
                return count;

            count = this.biddingList.size();
        }

        return count;
    }

    @Override
    protected Object getDataItem(int position) {

        if (this.type == 0) {
            if (this.waitList == null)
                return null;

            if (this.waitList.size() <= position)
                return null;

            return this.waitList.get(position);
        } else if (this.type == 1) {
            if (this.makecollectionsList == null)
                return null;

            if (this.makecollectionsList.size() <= position)
                return null;

            return this.makecollectionsList.get(position);
        } else if (this.type == 2) {
            if (this.biddingList == null)
                return null;

            if (this.biddingList.size() <= position)
                return null;

            return this.biddingList.get(position);
        }

        return null;
    }

    /**
     * These are adapter fields, not locals. getItemView clears all three on each call and then
     * sets only the one for the current type.
     */
    private OverHolder overHolder = null;
    private MakecollectionsHolder makecollectionsHolder = null;
    private BiddingHolder biddingHolder = null;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        try {

            // Called with the adapter's context on every row bind, before any view work.
            TimeoutTimer.getInstance().startTimeout(this.context);

            // Clearing the holders first means that a call which sets no holder, for example with
            // a type outside 0–2, cannot reach one left over from an earlier call.
            overHolder = null;
            makecollectionsHolder = null;
            biddingHolder = null;

            // A new row inflates the layout for the type with no parent. It looks up each child
            // view once and stores the filled holder as the row's tag.
            if (view == null) {
                switch (this.type) {
                    case 0:
                        overHolder = new OverHolder();

                        view = LayoutInflater.from(context).inflate(R.layout.item_investmanage_info, null);

                        overHolder.titleView = (TextView) view.findViewById(R.id.txt_investmanage_title);
                        overHolder.periodsView = (TextView) view.findViewById(R.id.txt_investmanage_periods);
                        overHolder.biddingTypeView = (ImageView) view.findViewById(R.id.imgView_investmanage_over_biddingType);
                        overHolder.limitTypeView = (ImageView) view.findViewById(R.id.imgView_investmanage_over_limitType);
                        overHolder.isPhoneView = (ImageView) view.findViewById(R.id.imgView_investmanage_over_isPhone);
                        overHolder.timeView = (TextView) view.findViewById(R.id.txt_investmanage_time);
                        overHolder.myMoneyView = (TextView) view.findViewById(R.id.txt_investmanage_mymoney);
                        overHolder.getMoneyView = (TextView) view.findViewById(R.id.txt_investmanage_getmoney);
                        view.setTag(overHolder);
                        break;
                    case 1:
                        makecollectionsHolder = new MakecollectionsHolder();

                        view = LayoutInflater.from(context).inflate(R.layout.layout_investmanage_make_collections_item, null);

                        makecollectionsHolder.biddingTypeView = (ImageView) view.findViewById(R.id.imgView_investmanage_makeCollections_biddingType);
                        makecollectionsHolder.titleView = (TextView) view.findViewById(R.id.txt_investmanage_makeCollections_title);
                        makecollectionsHolder.quotaRateView = (TextView) view.findViewById(R.id.txt_investmanage_makeCollections_quotaRate);
                        makecollectionsHolder.limitTypeView = (ImageView) view.findViewById(R.id.imgView_investmanage_makeCollections_limitType);
                        makecollectionsHolder.isPhoneView = (ImageView) view.findViewById(R.id.imgView_investmanage_makeCollections_isPhone);
                        makecollectionsHolder.rateView = (TextView) view.findViewById(R.id.txt_investmanage_makeCollections_rate);
                        makecollectionsHolder.expiresView = (TextView) view.findViewById(R.id.txt_investmanage_makeCollections_expires);
                        makecollectionsHolder.loanAmountView = (TextView) view.findViewById(R.id.str_investmanage_makeCollections_loanAmount);
                        makecollectionsHolder.receivableBenxiView = (TextView) view.findViewById(R.id.txt_investmanage_makeCollections_receivableBenxi);
                        makecollectionsHolder.receiveBenxiView = (TextView) view.findViewById(R.id.txt_investmanage_makeCollections_receiveBenxi);
                        makecollectionsHolder.dueinBenxiView = (TextView) view.findViewById(R.id.txt_investmanage_makeCollections_dueinBenxi);
                        makecollectionsHolder.timeView = (TextView) view.findViewById(R.id.txt_investmanage_makeCollections_time);
                        view.setTag(makecollectionsHolder);
                        break;
                    case 2:
                        biddingHolder = new BiddingHolder();

                        view = LayoutInflater.from(context).inflate(R.layout.layout_investmanage_bidding_item, null);

                        biddingHolder.biddingTypeView = (ImageView) view.findViewById(R.id.imgView_investmanage_bidding_biddingType);
                        biddingHolder.titleView = (TextView) view.findViewById(R.id.txt_investmanage_bidding_title);
                        biddingHolder.quotaRateView = (TextView) view.findViewById(R.id.txt_investmanage_bidding_quotaRate);
                        biddingHolder.limitTypeView = (ImageView) view.findViewById(R.id.imgView_investmanage_bidding_limitType);
                        biddingHolder.isPhoneView = (ImageView) view.findViewById(R.id.imgView_investmanage_bidding_isPhone);
                        biddingHolder.rateView = (TextView) view.findViewById(R.id.txt_investmanage_bidding_rate);
                        biddingHolder.amountView = (TextView) view.findViewById(R.id.txt_investmanage_bidding_amount);
                        biddingHolder.timeView = (TextView) view.findViewById(R.id.txt_investmanage_bidding_time);
                        biddingHolder.progressBar = (NumberProgressBar) view.findViewById(R.id.numberProgressBar_investmanage_bidding_progress);
                        view.setTag(biddingHolder);
                        break;
                }
            } else {
                // A recycled row already holds a tag of the holder class for this same type, so
                // the cast matches.
                switch (this.type) {
                    case 0:
                        overHolder = (OverHolder) view.getTag();
                        break;
                    case 1:
                        makecollectionsHolder = (MakecollectionsHolder) view.getTag();
                        break;
                    case 2:
                        biddingHolder = (BiddingHolder) view.getTag();
                        break;
                }
            }


            // This unit string is appended to the amounts in type 1 and type 2 rows. Type 0 rows
            // instead format their amounts with the str_rmb pattern.
            String strUnit = context.getString(R.string.str_amount_unit_chinese);

            switch (this.type) {
                case 0:
                    // The item is read straight from the list by position, so position must be
                    // below getDataCount. An out-of-range index throws and ends in the catch
                    // below.
                    InvestmanaeWaitInfo waitInfo = this.waitList.get(position);
                    // A result of -1 hides the image; any other value is used as a background
                    // drawable. Visibility is set on every bind so that a recycled row does not
                    // keep the previous item's icon state.
                    int biddingTypeTypeIcon = InvestmentUtils.getLimitCategoryIcon(waitInfo.getLimit_category());
                    overHolder.biddingTypeView.setVisibility(biddingTypeTypeIcon == -1 ? View.GONE : View.VISIBLE);
                    if (biddingTypeTypeIcon != -1) {
                        overHolder.biddingTypeView.setBackgroundResource(biddingTypeTypeIcon);
                    }

                    // The allocate category is turned into a String by concatenation before
                    // lookup. Here the icon is set as the image, not the background.
                    int allocateIcon = InvestmentUtils.getAllocateCategoryIcon(waitInfo.getAllocate_category() + "");
                    overHolder.limitTypeView.setVisibility(allocateIcon == -1 ? View.GONE : View.VISIBLE);
                    if (allocateIcon != -1) {
                        overHolder.limitTypeView.setImageResource(allocateIcon);
                    }

                    overHolder.titleView.setText(waitInfo.getTitle());
                    // The paid amount and the accrual are each passed through the str_rmb format
                    // string from resources.
                    overHolder.myMoneyView.setText(String.format(context.getString(R.string.str_rmb), waitInfo.getPay_amount()));
                    overHolder.getMoneyView.setText(String.format(context.getString(R.string.str_rmb), waitInfo.getPay_accrual()));
                    overHolder.timeView.setText(waitInfo.getPlan_date());
                    // For example, sequence 3 and term 12 show as "3/12" followed by the periods
                    // label.
                    overHolder.periodsView.setText(waitInfo.getSequence() + "/" + waitInfo.getTerm() + context.getString(R.string.str_borrowingmanage_repaymentDetails_periods));
                    break;
                case 1:
                    InvestmanageMakecollectionsInfo makecollectionsInfo = this.makecollectionsList.get(position);
                    // Same icon rule as type 0: -1 hides the view, and visibility is reset on each
                    // bind.
                    int _biddingTypeTypeIcon = InvestmentUtils.getLimitCategoryIcon(makecollectionsInfo.getLimit_category());
                    makecollectionsHolder.biddingTypeView.setVisibility(_biddingTypeTypeIcon == -1 ? View.GONE : View.VISIBLE);
                    if (_biddingTypeTypeIcon != -1) {
                        makecollectionsHolder.biddingTypeView.setBackgroundResource(_biddingTypeTypeIcon);
                    }

                    int _allocateIcon = InvestmentUtils.getAllocateCategoryIcon(makecollectionsInfo.getAllocate_category() + "");
                    makecollectionsHolder.limitTypeView.setVisibility(_allocateIcon == -1 ? View.GONE : View.VISIBLE);
                    if (_allocateIcon != -1) {
                        makecollectionsHolder.limitTypeView.setImageResource(_allocateIcon);
                    }

                    makecollectionsHolder.titleView.setText(makecollectionsInfo.getTitle());
                    makecollectionsHolder.rateView.setText(makecollectionsInfo.getInterest_rate());
                    makecollectionsHolder.expiresView.setText(makecollectionsInfo.getTerm());
                    // Each amount is shown with the unit appended, for example a valid amount of
                    // 5000 shows as 5000 followed by the unit string.
                    makecollectionsHolder.loanAmountView.setText(makecollectionsInfo.getValid_amount() + strUnit);
                    makecollectionsHolder.receivableBenxiView.setText(makecollectionsInfo.getAppRe_Pri_Interest() + strUnit);
                    makecollectionsHolder.receiveBenxiView.setText(makecollectionsInfo.getRec_Pri_Interest() + strUnit);
                    makecollectionsHolder.dueinBenxiView.setText(makecollectionsInfo.getAwait_Pri_Interest() + strUnit);
                    makecollectionsHolder.timeView.setText(makecollectionsInfo.getLast_repay_date());

                    break;
                case 2:

                    InvestmanageBiddingInfo biddingInfo = this.biddingList.get(position);
                    // Here the limit category is also concatenated into a String before the icon
                    // lookup.
                    int __biddingTypeTypeIcon = InvestmentUtils.getLimitCategoryIcon(biddingInfo.getLimit_category() + "");
                    biddingHolder.biddingTypeView.setVisibility(__biddingTypeTypeIcon == -1 ? View.GONE : View.VISIBLE);
                    if (__biddingTypeTypeIcon != -1) {
                        biddingHolder.biddingTypeView.setBackgroundResource(__biddingTypeTypeIcon);
                    }

                    int __allocateIcon = InvestmentUtils.getAllocateCategoryIcon(biddingInfo.getAllocate_category() + "");
                    biddingHolder.limitTypeView.setVisibility(__allocateIcon == -1 ? View.GONE : View.VISIBLE);
                    if (__allocateIcon != -1) {
                        biddingHolder.limitTypeView.setImageResource(__allocateIcon);
                    }

                    biddingHolder.titleView.setText(biddingInfo.getTitle());
                    biddingHolder.rateView.setText(biddingInfo.getInterest_rate());
                    // Only the valid amount gets the unit suffix; the rate and date are shown as
                    // returned.
                    biddingHolder.amountView.setText(biddingInfo.getValid_amount() + strUnit);
                    biddingHolder.timeView.setText(biddingInfo.getBidDate());
                    // The bid schedule string is parsed as an integer for the progress bar. A
                    // value that is not a plain integer throws NumberFormatException, which the
                    // catch logs, leaving this row with only the fields set above.
                    biddingHolder.progressBar.setProgress(Integer.valueOf(biddingInfo.getBid_Schedule()));

                    break;
            }


            return view;

        } catch (Exception ex) {
            // Any exception while binding is logged under the label getListView. The view is still
            // returned: it may be only partly filled, or null if a new row failed before
            // inflation.
            logger.e(TAG, logger.getErrorMessage("getListView", ex));
        }

        return view;
    }

    /**
     * Holds the type 0 row's child views so that findViewById runs only when the row is first
     * inflated.
     */
    private class OverHolder {
        private TextView titleView;
        private TextView periodsView;
        private ImageView biddingTypeView;
        private ImageView limitTypeView;
        private ImageView isPhoneView;
        private TextView timeView;
        private TextView myMoneyView;
        private TextView getMoneyView;
    }

    /**
     * Holds the type 1 row's child views, filled once at inflation and reused through the row's
     * tag.
     */
    private class MakecollectionsHolder {
        private ImageView biddingTypeView;
        private TextView titleView;
        private TextView quotaRateView;
        private ImageView limitTypeView;
        private ImageView isPhoneView;

        private TextView rateView;
        private TextView expiresView;
        private TextView loanAmountView;
        private TextView receivableBenxiView;
        private TextView receiveBenxiView;
        private TextView dueinBenxiView;
        private TextView timeView;
    }

    /**
     * Holds the type 2 row's child views, including the progress bar driven by the bid schedule.
     */
    private class BiddingHolder {

        private ImageView biddingTypeView;
        private TextView titleView;
        private TextView quotaRateView;
        private ImageView limitTypeView;
        private ImageView isPhoneView;

        private TextView rateView;
        private TextView amountView;
        private TextView timeView;
        private NumberProgressBar progressBar;

    }
}
