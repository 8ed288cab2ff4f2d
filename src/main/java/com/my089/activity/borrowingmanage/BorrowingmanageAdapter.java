/*
 * Binds one of three borrower lists to list rows. The type given to the constructor picks the
 * list: 0 shows repayment instalment details, 1 shows loans being repaid, and 2 shows bidding
 * projects. getDataCount and getDataItem read only the list for that type. getItemView inflates
 * the matching row layout, caches its child views in a holder stored as the view's tag, and fills
 * the row from the item at that position. Row buttons only forward the position and the current
 * list item to the repayment or bidding listener supplied by the caller.
 */
package com.my089.activity.borrowingmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.BorrowingmanageBiddingInfo;
import com.my089.newnet.result.BorrowingmanageRepaymentDetails;
import com.my089.newnet.result.BorrowingmanageRepaymentInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.InvestmentUtils;
import com.my089.widgets.NumberProgressBar;

import java.util.List;

/**
 * 借款管理列表适配器
 */
public class BorrowingmanageAdapter extends MyBaseAdapter {

    private final String TAG = BorrowingmanageAdapter.class.getSimpleName();
    private int type = 0; // 0：还款明细；1：还款中借款；2：审核/流标/违约项目
    /**
     * Only the list that matches type is ever read; the other two may be null.
     */
    private List<BorrowingmanageRepaymentDetails> repaymentDetailsList;
    private List<BorrowingmanageRepaymentInfo> repaymentList;
    private List<BorrowingmanageBiddingInfo> biddingList;
    /**
     * Either listener may be null; each row click checks before calling it.
     */
    private OnRepaymentBtnClickListener repaymentClickListener;
    private OnBiddingBtnClickListener biddingClickListener;
    /**
     * These holder fields are instance fields rather than locals, so every getItemView call shares
     * them.
     */
    private BiddingHolder biddingHolder = null;
    private RepaymentHolder repaymentHolder = null;
    private RepaymentDetailsHolder repaymentDetailsHolder = null;

    /**
     * The lists are kept by reference, so later changes to them show up at the next count or bind.
     * Nothing else assigns type, so the row kind is fixed for the adapter's lifetime.
     */
    public BorrowingmanageAdapter(Context context, int type, List<BorrowingmanageRepaymentDetails> list_Repayment_Details, List<BorrowingmanageRepaymentInfo> list_Repayment_Info, List<BorrowingmanageBiddingInfo> list_Bidding_Info, BorrowingmanageAdapter.OnRepaymentBtnClickListener rc, BorrowingmanageAdapter.OnBiddingBtnClickListener bc) {
        this.context = context;
        this.type = type;
        this.repaymentDetailsList = list_Repayment_Details;
        this.repaymentList = list_Repayment_Info;
        this.biddingList = list_Bidding_Info;
        this.repaymentClickListener = rc;
        this.biddingClickListener = bc;
    }

    @Override
    protected int getDataCount() {
        // A null list or an unknown type counts as zero rows; for example, type 1 with a null
        // repaymentList gives 0.
        if (type == 0) {
            if (repaymentDetailsList == null) {
                return 0;
            } else {
                return repaymentDetailsList.size();
            }
        } else if (type == 1) {
            if (repaymentList == null) {
                return 0;
            } else {
                return repaymentList.size();
            }
        } else if (type == 2) {
            if (biddingList == null) {
                return 0;
            } else {
                return biddingList.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    protected Object getDataItem(int position) {
        // Returns null instead of throwing when the list is null or the position is at or past its
        // end. For a list of 3 items, position 3 gives null.
        if (type == 0) {
            if (repaymentDetailsList == null) {
                return null;
            }
            if (repaymentDetailsList.size() <= position) {
                return null;
            }
            return repaymentDetailsList.get(position);
        } else if (type == 1) {
            if (repaymentList == null) {
                return null;
            }
            if (repaymentList.size() <= position) {
                return null;
            }
            return repaymentList.get(position);
        } else if (type == 2) {
            if (biddingList == null) {
                return null;
            }
            if (biddingList.size() <= position) {
                return null;
            }
            return biddingList.get(position);
        } else {
            return null;
        }
    }

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
        try {
            // Calls startTimeout on the shared TimeoutTimer with the adapter's context on every
            // row bind, before any view work is done.
            TimeoutTimer.getInstance().startTimeout(context);
            // All three fields are cleared, so no holder from the previous call carries into this
            // one; only the branch for the current type sets a holder.
            biddingHolder = null;
            repaymentHolder = null;
            repaymentDetailsHolder = null;
            // A row view is inflated only when no view is being recycled. Its holder goes into the
            // view's tag, so later binds of that view skip the findViewById lookups.
            if (view == null) {
                if (type == 2) {
                    biddingHolder = new BiddingHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.layout_borrowingmanage_bidding_item, null);
                    biddingHolder.biddingTypeIcon = (ImageView) view.findViewById(R.id.imgView_borrowingmanage_bidding_biddingType);
                    biddingHolder.limitTypeIcon = (ImageView) view.findViewById(R.id.imgView_borrowingmanage_bidding_limitType);
                    biddingHolder.titleText = (TextView) view.findViewById(R.id.txt_borrowingmanage_bidding_title);
                    biddingHolder.deleteIcon = (ImageView) view.findViewById(R.id.imgView_borrowingmanage_bidding_delete);
                    biddingHolder.amountText = (TextView) view.findViewById(R.id.txt_borrowingmanage_bidding_amount);
                    biddingHolder.rateText = (TextView) view.findViewById(R.id.txt_borrowingmanage_bidding_rate);
                    biddingHolder.expiresText = (TextView) view.findViewById(R.id.txt_borrowingmanage_bidding_expires);
                    biddingHolder.publishTimeText = (TextView) view.findViewById(R.id.txt_borrowingmanage_bidding_publishTime);
                    biddingHolder.progressBar = (NumberProgressBar) view.findViewById(R.id.numberProgressBar_borrowingmanage_bidding_progress);
                    view.setTag(biddingHolder);
                } else if (type == 1) {
                    repaymentHolder = new RepaymentHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.layout_borrowingmanage_repayment_item, null);
                    repaymentHolder.typeIcon = (ImageView) view.findViewById(R.id.imgView_borrowingmanage_repayment_biddingType);
                    repaymentHolder.titleText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repayment_title);
                    repaymentHolder.repayIcon = (ImageView) view.findViewById(R.id.imgView_borrowingmanage_repayment_huan);
                    repaymentHolder.amountText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repayment_amount);
                    repaymentHolder.rateText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repayment_rate);
                    repaymentHolder.expiresText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repayment_expires);
                    repaymentHolder.returnInterestText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repayment_returnBenxi);
                    repaymentHolder.nextRepaymentDayText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repayment_nextRepaymentDay);
                    repaymentHolder.nextRepaymentAmountText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repayment_nextRepaymentAmount);
                    view.setTag(repaymentHolder);
                } else if (type == 0) {
                    repaymentDetailsHolder = new RepaymentDetailsHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.layout_borrowingmanage_repayment_details_item, null);
                    repaymentDetailsHolder.typeIcon = (ImageView) view.findViewById(R.id.imgView_borrowingmanage_repaymentDetails_biddingType);
                    repaymentDetailsHolder.titleText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repaymentDetails_title);
                    repaymentDetailsHolder.periodsText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repaymentDetails_periods);
                    repaymentDetailsHolder.payableDateText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repaymentDetails_payableDate);
                    repaymentDetailsHolder.payableInterestText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repaymentDetails_payableBenxi);
                    repaymentDetailsHolder.overdueFineText = (TextView) view.findViewById(R.id.txt_borrowingmanage_repaymentDetails_overdueFine);
                    view.setTag(repaymentDetailsHolder);
                }
            } else {
                // A recycled view is cast to the holder for this adapter's type. This works
                // because type never changes after construction, so every view was built by the
                // same branch.
                if (type == 2) {
                    biddingHolder = (BiddingHolder) view.getTag();
                } else if (type == 1) {
                    repaymentHolder = (RepaymentHolder) view.getTag();
                } else if (type == 0) {
                    repaymentDetailsHolder = (RepaymentDetailsHolder) view.getTag();
                }
            }
            // Resource unit suffix, appended to the money amounts in type 1 and type 2 rows.
            final String unit = context.getString(R.string.str_amount_unit_chinese);
            // Any type other than 0, 1 or 2 matches no case, and the view is returned unfilled.
            switch (type) {
                case 0: // 还款中_明细
                    // Unlike getDataItem, this get(i) has no bounds check; an out-of-range index
                    // goes to the outer catch. The periods text joins sequence and term, so
                    // sequence 3 and term 12 give "3/12" followed by the periods suffix string.
                    final BorrowingmanageRepaymentDetails borrowingmanageRepaymentDetails = repaymentDetailsList.get(i);
                    // A result of -1 hides the type icon; any other value is shown as the icon's
                    // background. Visibility is set on every bind because a recycled row may still
                    // show the previous item's state.
                    int resId2 = InvestmentUtils.getLimitCategoryIcon(borrowingmanageRepaymentDetails.getLimit_category());
                    // 类型
                    repaymentDetailsHolder.typeIcon.setVisibility(resId2 == -1 ? View.GONE : View.VISIBLE);
                    if (resId2 != -1) {
                        repaymentDetailsHolder.typeIcon.setBackgroundResource(resId2);
                    }
                    // 标题
                    repaymentDetailsHolder.titleText.setText(borrowingmanageRepaymentDetails.getTitle());
                    // 期数
                    repaymentDetailsHolder.periodsText.setText(borrowingmanageRepaymentDetails.getSequence() + "/" + borrowingmanageRepaymentDetails.getTerm() + context.getString(R.string.str_borrowingmanage_repaymentDetails_periods));
                    // 本期应还日期
                    repaymentDetailsHolder.payableDateText.setText(borrowingmanageRepaymentDetails.getPlan_date());
                    // 本期应还本息
                    repaymentDetailsHolder.payableInterestText.setText(String.format(context.getString(R.string.str_rmb), borrowingmanageRepaymentDetails.getPlan_amount()));
                    // 逾期罚息
                    repaymentDetailsHolder.overdueFineText.setText(String.format(context.getString(R.string.str_rmb), borrowingmanageRepaymentDetails.getLatefee()));
                    break;
                case 1: // 还款中
                    final BorrowingmanageRepaymentInfo borrowingmanageRepaymentInfo = repaymentList.get(i);
                    // Same -1 rule as in the details row.
                    int resId1 = InvestmentUtils.getLimitCategoryIcon(borrowingmanageRepaymentInfo.getLimit_category());
                    // 类型
                    repaymentHolder.typeIcon.setVisibility(resId1 == -1 ? View.GONE : View.VISIBLE);
                    if (resId1 != -1) {
                        repaymentHolder.typeIcon.setBackgroundResource(resId1);
                    }
                    // 标题
                    repaymentHolder.titleText.setText(borrowingmanageRepaymentInfo.getTitle());
                    // 还款按钮
                    repaymentHolder.repayIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is replaced on every bind because the icon view is
                            // recycled. It captures position i and reads repaymentList.get(i) at
                            // click time, so it sends whatever item sits at that index then. With
                            // a null listener the icon does nothing.
                            if (repaymentClickListener != null) {
                                repaymentClickListener.onRepaymentClick(i, repaymentList.get(i));
                            }
                        }
                    });
                    // 借款金额
                    repaymentHolder.amountText.setText(borrowingmanageRepaymentInfo.getAmount() + unit);
                    // 利率
                    repaymentHolder.rateText.setText(borrowingmanageRepaymentInfo.getInterest_rate());
                    // 期限
                    repaymentHolder.expiresText.setText(borrowingmanageRepaymentInfo.getTerm());
                    // 已还本息
                    repaymentHolder.returnInterestText.setText(borrowingmanageRepaymentInfo.getPayedTotalAmt() + unit);
                    // 下期还款日
                    repaymentHolder.nextRepaymentDayText.setText(borrowingmanageRepaymentInfo.getPlan_date());
                    // 下期待还款金额
                    repaymentHolder.nextRepaymentAmountText.setText(borrowingmanageRepaymentInfo.getPlan_total() + unit);
                    // Amount, repaid total and next instalment are shown as the getter value
                    // followed by unit; rate, term and date are shown as returned.
                    break;
                case 2: // 审核/流标/违约_借款项目
                    final BorrowingmanageBiddingInfo borrowingmanageBiddingInfo = biddingList.get(i);
                    // Same -1 rule for the type icon as in the other row kinds.
                    int resId = InvestmentUtils.getLimitCategoryIcon(borrowingmanageBiddingInfo.getLimit_category());
                    // 类型
                    biddingHolder.biddingTypeIcon.setVisibility(resId == -1 ? View.GONE : View.VISIBLE);
                    if (resId != -1) {
                        biddingHolder.biddingTypeIcon.setBackgroundResource(resId);
                    }
                    // 限制标识
                    int resIdlimit = InvestmentUtils.getAllocateCategoryIcon(borrowingmanageBiddingInfo.getAllocate_category());
                    // The allocation-category icon follows the same -1 rule, but it is set as the
                    // image source rather than the background.
                    biddingHolder.limitTypeIcon.setVisibility(resIdlimit == -1 ? View.GONE : View.VISIBLE);
                    if (resIdlimit != -1) {
                        biddingHolder.limitTypeIcon.setImageResource(resIdlimit);
                    }
                    // 标题
                    biddingHolder.titleText.setText(borrowingmanageBiddingInfo.getTitle());

                        // 借按钮
                        if ("1".equals(borrowingmanageBiddingInfo.getIs_can_advance())) {
                            // One action icon is chosen in priority order. It shows advance when
                            // is_can_advance is "1"; otherwise recede when is_can_recede is "1";
                            // otherwise delete when the subject state equals one of the five
                            // listed InvestmentStatusEnum statuses; otherwise the icon is hidden.
                            // An item with both flags set to "1" shows only the advance icon. A
                            // null flag simply fails its equals check.
                            biddingHolder.deleteIcon.setVisibility(View.VISIBLE);
                            biddingHolder.deleteIcon.setImageResource(R.mipmap.img_borrowingmanage_jie);
                            // Each visible branch sets a new click listener, because the same icon
                            // view is reused across rows and across actions.
                            biddingHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (biddingClickListener != null) {
                                        // Sends the position and the biddingList item found at
                                        // that index at click time.
                                        biddingClickListener.onAdvanceClick(i, biddingList.get(i));
                                    }
                                }
                            });
                        }
                        // 撤销按钮
                        else if ("1".equals(borrowingmanageBiddingInfo.getIs_can_recede())) {
                            biddingHolder.deleteIcon.setVisibility(View.VISIBLE);
                            biddingHolder.deleteIcon.setImageResource(R.mipmap.img_borrowingmanage_che);
                            biddingHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (biddingClickListener != null) {
                                        biddingClickListener.onRecedeClick(i, biddingList.get(i));
                                    }
                                }
                            });
                        }
                        // 删除按钮
                        else if (InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_0.getStatus().equals(borrowingmanageBiddingInfo.getSubject_state())
                                || InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_MINUS1.getStatus().equals(borrowingmanageBiddingInfo.getSubject_state())
                                || InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_MINUS2.getStatus().equals(borrowingmanageBiddingInfo.getSubject_state())
                                || InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_MINUS3.getStatus().equals(borrowingmanageBiddingInfo.getSubject_state())
                                || InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_MINUS4.getStatus().equals(borrowingmanageBiddingInfo.getSubject_state())) {
                            biddingHolder.deleteIcon.setVisibility(View.VISIBLE);
                            biddingHolder.deleteIcon.setImageResource(R.mipmap.img_borrowingmanage_delete);
                            biddingHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (biddingClickListener != null) {
                                        biddingClickListener.onDeleteClick(i, biddingList.get(i));
                                    }
                                }
                            });
                        } else {
                            // When no action applies, the icon is hidden and its listener is left
                            // as it was.
                            biddingHolder.deleteIcon.setVisibility(View.GONE);
                        }

                    // 借款金额
                    biddingHolder.amountText.setText(String.format("%s%s", borrowingmanageBiddingInfo.getAmount(), unit));
                    // 利率
                    biddingHolder.rateText.setText(borrowingmanageBiddingInfo.getInterest_rate());
                    // 期限
                    biddingHolder.expiresText.setText(borrowingmanageBiddingInfo.getTerm());
                    // 发布时间
                    biddingHolder.publishTimeText.setText(borrowingmanageBiddingInfo.getPublish_date());
                    // 进度
                    try {
                        // current_rate must parse as a whole number. A value such as "45.5", or
                        // null, raises NumberFormatException, and the bar then shows 0.
                        biddingHolder.progressBar.setProgress(Integer.valueOf(borrowingmanageBiddingInfo.getCurrent_rate()));
                    } catch (NumberFormatException e) {
                        biddingHolder.progressBar.setProgress(0);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure while binding is logged, and the view is still returned. It may keep
            // fields from the row it showed before.
            logger.e(TAG, logger.getExceptionMessage("getListView", e));
        }
        return view;
    }

    /**
     * 还款按钮点击事件监听
     */
    public interface OnRepaymentBtnClickListener {
        /**
         * Receives the row position and the repaymentList item at that position when the repay
         * icon is clicked.
         */
        void onRepaymentClick(int i, Object object);
    }

    /**
     * 撤消/删除/允许借按钮点击事件监听
     */
    public interface OnBiddingBtnClickListener {
        /**
         * Called from a bidding row's action icon. Only one of the three methods can fire for a
         * row, chosen at bind time from the item's flags and state.
         */
        void onRecedeClick(int i, Object object);

        void onAdvanceClick(int i, Object object);

        void onDeleteClick(int i, Object object);
    }

    /**
     * Empty common supertype for the three row holders.
     */
    class BaseHolder {
    }

    // 借款管理_待审核/流标/违约项目
    private class BiddingHolder extends BaseHolder {
        private ImageView biddingTypeIcon; // 类型
        private ImageView limitTypeIcon; // 限制标识
        /**
         * Despite its name, this icon shows the advance, recede or delete image, or is hidden,
         * depending on the item.
         */
        private ImageView deleteIcon;
        private TextView titleText; // bidding_title
        private TextView amountText; // 借款金额
        private TextView rateText; // 预期年化收益
        private TextView expiresText; // 期限
        private TextView publishTimeText; // 发布时间
        private NumberProgressBar progressBar;//百分比
    }

    // 还款管理_还款中
    private class RepaymentHolder extends BaseHolder {
        private ImageView typeIcon; // 类型
        private TextView titleText; // bidding_title
        private ImageView repayIcon; // 还款按钮
        private TextView amountText; // 借款金额
        private TextView rateText; // 预期年化收益
        private TextView expiresText; // 期限
        private TextView returnInterestText; // 已还本息
        private TextView nextRepaymentDayText; // 下期还款日
        private TextView nextRepaymentAmountText; // 下期待还款金额
    }

    // 还款管理_还款中_明细
    private class RepaymentDetailsHolder extends BaseHolder {
        private ImageView typeIcon; // 类型
        private TextView titleText; // bidding_title
        private TextView periodsText; // 期数
        private TextView payableDateText; // 应还日期
        private TextView payableInterestText; // 应还本息
        private TextView overdueFineText; // 逾期罚息
    }
}
