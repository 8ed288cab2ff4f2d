/*
 * Feeds a list view with debt-transfer rows for one of four tabs chosen by listType: 0
 * transferable, 1 in transfer, 2 transfer records, 3 transferee records. The count and item
 * lookups treat any value other than 1–3 like 0. Only the list that matches listType is ever read,
 * so callers may pass null for the other three. getItemView uses the view-holder pattern. A fresh
 * row inflates the tab's layout and stores a holder in the view tag, and a recycled row reads the
 * holder back; the entity at the position is then bound. Button taps go to
 * OnZhaiquanListAdapterItemClick with the typed entity, and whole-row taps go to
 * OnListItemClickListener with the position and listType.
 */
package com.my089.activity.account.zhaiquan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.interfaces.OnListItemClickListener;
import com.my089.newnet.result.AccountZhaiquanTransferInfoEntity;
import com.my089.newnet.result.AccountZhaiquanTransferRecordInfoEntity;
import com.my089.newnet.result.AccountZhaiquanTransferableInfoEntity;
import com.my089.newnet.result.AccountZhaiquanTransfereeRecordInfoEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.InvestmentUtils;

import java.util.List;

public class ZhaiquanListAdapter extends MyBaseAdapter {

    private final String tag =ZhaiquanListAdapter.class.getSimpleName();
    // 项目类别
    private int listType = 0;
    // 项目列表
    private List<AccountZhaiquanTransferableInfoEntity> transferableList;
    /**
     * Each list is used only when listType matches its tab. The references are stored as given,
     * not copied, so later changes the caller makes to a list show up in the counts and rows.
     */
    private List<AccountZhaiquanTransferInfoEntity> transferList;
    private List<AccountZhaiquanTransferRecordInfoEntity> transferRecordList;
    private List<AccountZhaiquanTransfereeRecordInfoEntity> transfereeRecordList;
    /**
     * Called from button clicks with no null check, so it must be non-null whenever a row button
     * can be tapped.
     */
    private OnZhaiquanListAdapterItemClick itemClickListener;
    /**
     * Called on every whole-row click with no null check, so it has to be set for rows to be
     * tapped.
     */
    private OnListItemClickListener listItemClickListener;

    /**
     * The holders are shared instance fields, but each is valid only during one getItemView call.
     * They are cleared at its start, so only the current tab's holder is non-null.
     */
    private TransferableHolder transferableHolder = null;
    private TransferHolder transferHolder = null;
    private TransferRecordHolder transferRecordHolder = null;
    private TransfereeRecordHolder transfereeRecordHolder = null;

    /**
     * listType is fixed here and has no setter. Every recycled view therefore carries the holder
     * type that this listType produces.
     */
    public ZhaiquanListAdapter(Context context,
                               int listType,
                               List<AccountZhaiquanTransferableInfoEntity> transferableList,
                               List<AccountZhaiquanTransferInfoEntity> transferList,
                               List<AccountZhaiquanTransferRecordInfoEntity> transferRecordList,
                               List<AccountZhaiquanTransfereeRecordInfoEntity> transfereeRecordList,
                               OnZhaiquanListAdapterItemClick itemClickListener,
                               OnListItemClickListener listItemClickListener) {
        this.context = context;
        this.listType = listType;
        this.transferableList = transferableList;
        this.transferList = transferList;
        this.transferRecordList = transferRecordList;
        this.transfereeRecordList = transfereeRecordList;
        this.itemClickListener = itemClickListener;
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * A null list counts as zero rows. Any listType other than 1, 2 or 3 falls to the transferable
     * list; for example, listType 5 with four transferable items gives 4.
     */
    @Override
    protected int getDataCount() {
        if (listType == 1) {
            if (transferList == null) {
                return 0;
            }

            return transferList.size();
        } else if (listType == 2) {
            if (transferRecordList == null) {
                return 0;
            }

            return transferRecordList.size();
        } else if (listType == 3) {
            if (transfereeRecordList == null) {
                return 0;
            }

            return transfereeRecordList.size();
        } else {
            if (transferableList == null) {
                return 0;
            }

            return transferableList.size();
        }
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        try {
            // Called on every row bind, both fresh and recycled, before any view work.
            TimeoutTimer.getInstance().startTimeout(context);

            // Clearing all four holders means a holder left from an earlier call can never be
            // bound by mistake. Only the holder matching listType is filled below.
            transferableHolder = null;
            transferHolder     = null;
            transferRecordHolder  = null;
            transfereeRecordHolder = null;

            // A null convertView means the list has no view to reuse, so the tab's layout is
            // inflated and its child views are looked up once.
            if (view == null) {
                switch (listType) {
                    case 0:
                        transferableHolder = new TransferableHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.layout_account_zhaiquan_list_item_transferable, null);
                        transferableHolder.biddingTypeView = (ImageView) view.findViewById(R.id.imgView_account_zhaiquan_list_item_transferable_biddingType);
                        transferableHolder.titleView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferable_title);
                        transferableHolder.actionButton = (Button) view.findViewById(R.id.btn_account_zhaiquan_list_item_transferable_transfer);
                        transferableHolder.amountView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferable_amount);
                        transferableHolder.rateView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferable_rate);
                        transferableHolder.accrualView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferable_accrual);
                        transferableHolder.timeView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferable_time);
                        // Storing the holder in the tag lets recycled rows skip the findViewById
                        // lookups. The else branch below depends on this tag.
                        view.setTag(transferableHolder);
                        break;

                    case 1:
                        transferHolder = new TransferHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.layout_account_zhaiquan_list_item_transfer, null);
                        transferHolder.biddingTypeView = (ImageView) view.findViewById(R.id.imgView_account_zhaiquan_list_item_transfer_biddingType);
                        transferHolder.titleView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfer_title);
                        transferHolder.actionButton = (Button) view.findViewById(R.id.btn_account_zhaiquan_list_item_transfer_cancel);
                        transferHolder.amountView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfer_amount);
                        transferHolder.rateView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfer_rate);
                        transferHolder.accrualView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfer_accrual);
                        transferHolder.timeView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfer_time);
                        view.setTag(transferHolder);
                        break;

                    case 2:
                        transferRecordHolder = new TransferRecordHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.layout_account_zhaiquan_list_item_transfer_record, null);
                        transferRecordHolder.biddingTypeView = (ImageView) view.findViewById(R.id.imgView_account_zhaiquan_list_item_transferRecord_biddingType);
                        transferRecordHolder.titleView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferRecord_title);
                        transferRecordHolder.actionButton = (Button) view.findViewById(R.id.btn_account_zhaiquan_list_item_transferRecord_details);
                        transferRecordHolder.amountView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferRecord_amount);
                        transferRecordHolder.rateView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferRecord_rate);
                        transferRecordHolder.benjinView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferRecord_benjin);
                        transferRecordHolder.timeView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferRecord_time);
                        view.setTag(transferRecordHolder);
                        break;

                    case 3:
                        transfereeRecordHolder = new TransfereeRecordHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.layout_account_zhaiquan_list_item_transferee_record, null);
                        transfereeRecordHolder.biddingTypeView = (ImageView) view.findViewById(R.id.imgView_account_zhaiquan_list_item_transfereeRecord_biddingType);
                        transfereeRecordHolder.titleView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfereeRecord_title);
                        transfereeRecordHolder.actionButton = (Button) view.findViewById(R.id.btn_account_zhaiquan_list_item_transfereeRecord_details);
                        transfereeRecordHolder.amountView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfereeRecord_amount);
                        transfereeRecordHolder.rateView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfereeRecord_rate);
                        transfereeRecordHolder.qiView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfereeRecord_qi);
                        transfereeRecordHolder.rateExpectView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfereeRecord_rateExpect);
                        transfereeRecordHolder.quotaView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_quota);
                        view.setTag(transfereeRecordHolder);
                        break;

                }
            } else {
                // The cast relies on the recycled view having been built by this adapter for the
                // same listType. That holds because listType never changes after construction.
                switch (listType) {
                    case 0:
                        transferableHolder = (TransferableHolder) view.getTag();
                        break;

                    case 1:
                        transferHolder = (TransferHolder) view.getTag();
                        break;

                    case 2:
                        transferRecordHolder = (TransferRecordHolder) view.getTag();
                        break;

                    case 3:
                        transfereeRecordHolder = (TransfereeRecordHolder) view.getTag();
                        break;

                }
            }

            // A recycled row still shows its old data, so every field and listener is written
            // again for the current position.
            switch (listType) {
                case 0:
                    // A position past the end throws here. The catch at the bottom logs it and
                    // returns the row as far as it got.
                    AccountZhaiquanTransferableInfoEntity detailed = transferableList.get(position);

                    //标的性质图标
                    int bidding_icon = InvestmentUtils.getLimitCategoryIcon(detailed.getLimit_category());
                    transferableHolder.biddingTypeView.setVisibility(bidding_icon == -1 ? View.GONE : View.VISIBLE);
                    if (bidding_icon != -1) {
                        transferableHolder.biddingTypeView.setBackgroundResource(bidding_icon);
                    }
                    //标的名称
                    transferableHolder.titleView.setText(detailed.getTitle());
                    //出让标志
                    transferableHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(position, transferableList.get(position));
                        }
                    });
                    //转让金
                    transferableHolder.amountView.setText(detailed.getValid_amount());
                    //预期年化收益率
                    transferableHolder.rateView.setText(detailed.getInterest_rate());
                    //待收收益
                    transferableHolder.accrualView.setText(detailed.getRepay_accrual());
                    //期限
                    transferableHolder.timeView.setText(detailed.getTerm());

                    break;

                case 1:
                    AccountZhaiquanTransferInfoEntity entity = transferList.get(position);

                    //标的性质图标
                    int biddingIcon = InvestmentUtils.getLimitCategoryIcon(entity.getLimit_category() + "");
                    transferHolder.biddingTypeView.setVisibility(biddingIcon == -1 ? View.GONE : View.VISIBLE);
                    if (biddingIcon != -1) {
                        transferHolder.biddingTypeView.setBackgroundResource(biddingIcon);
                    }
                    //标的名称
                    transferHolder.titleView.setText(entity.getTitle());
                    //转让中取消转让标志
                    transferHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(position, transferList.get(position));
                        }
                    });
                    //转让金额
                    transferHolder.amountView.setText(entity.getValid_amount());
                    //预期年化收益率
                    transferHolder.rateView.setText(entity.getInterest_rate());
                    //待收收益
                    transferHolder.accrualView.setText(entity.getRepay_accrual());
                    //期限
                    transferHolder.timeView.setText(entity.getTerm());

                    break;

                case 2:
                    // Transfer-record rows show principal (getRepay_amount) where tabs 0 and 1
                    // show pending accrual, and they take the rate from getRate.
                    AccountZhaiquanTransferRecordInfoEntity recordInfo = transferRecordList.get(position);

                    //标的性质图标
                    int recordIcon = InvestmentUtils.getLimitCategoryIcon(recordInfo.getLimit_category());
                    transferRecordHolder.biddingTypeView.setVisibility(recordIcon == -1 ? View.GONE : View.VISIBLE);
                    if (recordIcon != -1) {
                        transferRecordHolder.biddingTypeView.setBackgroundResource(recordIcon);
                    }
                    //标的名称
                    transferRecordHolder.titleView.setText(recordInfo.getTitle());
                    //转让记录详情标志
                    transferRecordHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(position, transferRecordList.get(position));
                        }
                    });
                    //转让金额
                    transferRecordHolder.amountView.setText(recordInfo.getTrans_amount());
                    //预期年化收益率
                    transferRecordHolder.rateView.setText(recordInfo.getRate());
                    //转让本金
                    transferRecordHolder.benjinView.setText(recordInfo.getRepay_amount());
                    //期限
                    transferRecordHolder.timeView.setText(recordInfo.getTerm());

                    break;

                case 3:
                    // Transferee rows use a different holder with extra fields; their amount comes
                    // from getAccept_amt.
                    AccountZhaiquanTransfereeRecordInfoEntity textRecordInfo = transfereeRecordList.get(position);

                    //标的性质图标
                    int textRecordIcon = InvestmentUtils.getLimitCategoryIcon(textRecordInfo.getLimit_category());
                    transfereeRecordHolder.biddingTypeView.setVisibility(textRecordIcon == -1 ? View.GONE : View.VISIBLE);
                    if (textRecordIcon != -1) {
                        transfereeRecordHolder.biddingTypeView.setBackgroundResource(textRecordIcon);
                    }
                    //标的名称
                    transfereeRecordHolder.titleView.setText(textRecordInfo.getTitle());
                    //受让记录详情标志
                    transfereeRecordHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(position, transfereeRecordList.get(position));
                        }
                    });
                    //受让金额
                    transfereeRecordHolder.amountView.setText(textRecordInfo.getAccept_amt());
                    //实际年化收益率
                    transfereeRecordHolder.rateView.setText(textRecordInfo.getRate());
                    //期限
                    transfereeRecordHolder.qiView.setText(textRecordInfo.getTerm() + "/" + textRecordInfo.getRepay_term());
                    //预期年化收益率
                    transfereeRecordHolder.rateExpectView.setText(textRecordInfo.getEnd_rate());

                    break;

            }

            // 点击整行
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listItemClickListener.onItemClick(position, listType);
                }
            });

        } catch (Exception e) {
            // Any exception during inflation or binding is logged and swallowed instead of thrown.
            // The list then gets whatever view existed when the failure happened.
            logger.e(tag, logger.formatException("getListView", e));
        }

        return view;
    }

    /**
     * Returns null instead of throwing when the tab's list is null or the position is at or past
     * its end. For example, a list of size 3 at position 3 gives null. Tab selection follows
     * getDataCount, with values other than 1–3 reading the transferable list.
     */
    @Override
    protected Object getDataItem(int position) {
        if (listType == 1) {
            if (transferList == null) {
                return null;
            }

            if (transferList.size() <= position) {
                return null;
            }

            return transferList.get(position);
        } else if (listType == 2) {
            if (transferRecordList == null) {
                return null;
            }

            if (transferRecordList.size() <= position) {
                return null;
            }

            return transferRecordList.get(position);
        } else if (listType == 3) {
            if (transfereeRecordList == null) {
                return null;
            }

            if (transfereeRecordList.size() <= position) {
                return null;
            }

            return transfereeRecordList.get(position);
        } else {
            if (transferableList == null) {
                return null;
            }

            if (transferableList.size() <= position) {
                return null;
            }

            return transferableList.get(position);
        }
    }

    /**
     * There are four overloads, one per entity type. Java picks the overload at compile time from
     * the argument's declared type, so each tab's button reaches its own method.
     */
    public interface OnZhaiquanListAdapterItemClick {
        void onItemClick(int position, AccountZhaiquanTransferableInfoEntity entity);
        void onItemClick(int position, AccountZhaiquanTransferInfoEntity entity);
        void onItemClick(int position, AccountZhaiquanTransferRecordInfoEntity detailed);
        void onItemClick(int position, AccountZhaiquanTransfereeRecordInfoEntity detailed);
    }

    /**
     * This holder has the same fields as TransferableHolder but is a separate type, so the cast in
     * getItemView's recycled branch must match the tab.
     */
    private class TransferHolder {
        private ImageView biddingTypeView;
        private TextView titleView;
        private Button actionButton;
        private TextView amountView;
        private TextView rateView;
        private TextView accrualView;
        private TextView timeView;
    }

    private class TransferableHolder {
        private ImageView biddingTypeView;
        private TextView titleView;
        private Button actionButton;
        private TextView amountView;
        private TextView rateView;
        private TextView accrualView;
        private TextView timeView;
    }

    /**
     * This holder has benjinView in place of accrualView, matching the principal shown on
     * transfer-record rows.
     */
    private class TransferRecordHolder {
        private ImageView biddingTypeView;
        private TextView titleView;
        private Button actionButton;
        private TextView amountView;
        private TextView rateView;
        private TextView benjinView;
        private TextView timeView;
    }

    /**
     * This holder adds qiView for the "term/repay term" text and rateExpectView for the second
     * rate shown on transferee rows.
     */
    private class TransfereeRecordHolder {
        private ImageView biddingTypeView;
        private TextView titleView;
        private Button actionButton;
        private TextView amountView;
        private TextView rateView;
        private TextView qiView;
        private TextView rateExpectView;
        private TextView quotaView;
    }

}
