/*
 * Shows one of four debt-transfer lists, chosen once by the listType given to the constructor: 1
 * is the transferring list, 2 the transferred list, 3 the accepted-transfer list, and 0 the
 * transferable list. getDataCount and getDataItem give the size and lookup for the active list;
 * for any other listType they fall back to the transferable list. getItemView builds or recycles a
 * row, keeping the holder class for listType in the view's tag, and binds the entity at that
 * position. Each row wires two callbacks: its button sends the row's entity to the
 * OnZhiHuanZhaiquanListAdapterItemClick overload for that entity type, and a tap on the row sends
 * position and listType to OnListItemClickListener. The four holder fields are adapter-wide
 * scratch state that getItemView clears and refills on each call.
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
import com.my089.newnet.result.DisplaceAcceptTransferListEntity;
import com.my089.newnet.result.DisplaceCanTransferListEntity;
import com.my089.newnet.result.DisplaceTransferedListEntity;
import com.my089.newnet.result.DisplaceTransferingListEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.InvestmentUtils;

import java.util.List;

public class ZhiHuanZhaiQuanAdapter extends MyBaseAdapter {

	/**
	 * Log tag used in getItemView's error path; it takes ZhaiquanListAdapter's simple name, not
	 * this class's.
	 */
	private final String tag = ZhaiquanListAdapter.class.getSimpleName();
	/**
	 * Selects which list is shown; it is assigned only in the constructor here, which is what lets
	 * getItemView cast a recycled view's tag to the holder for the same type.
	 */
	private int listType = 0;
	/**
	 * Any of the four lists may be null; getDataCount and getDataItem treat a null list as empty,
	 * and only the list matching listType is read.
	 */
	private List<DisplaceCanTransferListEntity.CanTransferList> canTransferList;
	private List<DisplaceTransferingListEntity.TransferringList> transferringList;
	private List<DisplaceTransferedListEntity.TransferredList> transferredList;
	private List<DisplaceAcceptTransferListEntity.AccepedtList> acceptTransferList;
	/**
	 * Must be non-null once a row's button can be pressed, since each button's onClick calls it
	 * directly.
	 */
	private OnZhiHuanZhaiquanListAdapterItemClick itemClickListener;
	/**
	 * Receives taps on a whole row as position plus listType; like the button listener, it is
	 * called directly from onClick.
	 */
	private OnListItemClickListener listItemListener;

	/**
	 * Keeps the caller's list references as passed; all four lists are taken even though only the
	 * one matching listType is ever read.
	 */
	public ZhiHuanZhaiQuanAdapter(Context context, int listType, List<DisplaceCanTransferListEntity.CanTransferList> canTransferList, List<DisplaceTransferingListEntity.TransferringList> transferringList, List<DisplaceTransferedListEntity.TransferredList> transferredList, List<DisplaceAcceptTransferListEntity.AccepedtList> acceptTransferList, OnZhiHuanZhaiquanListAdapterItemClick itemClickListener, OnListItemClickListener ItemListener) {
		this.context = context;
		this.listType = listType;
		this.canTransferList = canTransferList;
		this.transferringList = transferringList;
		this.transferredList = transferredList;
		this.acceptTransferList = acceptTransferList;
		this.itemClickListener = itemClickListener;
		this.listItemListener = ItemListener;
	}

	@Override
	protected int getDataCount() {
		if (listType == 1) {
			if (transferringList == null)
				return 0;
			return transferringList.size();
		} else if (listType == 2) {
			if (transferredList == null)
				return 0;
			return transferredList.size();
		} else if (listType == 3) {
			if (acceptTransferList == null)
				return 0;
			return acceptTransferList.size();
		} else {
			if (canTransferList == null)
				return 0;
			return canTransferList.size();
		}
	}

	@Override
	protected Object getDataItem(int position) {
		if (listType == 1) {
			if (transferringList == null)
				return null;
			if (transferringList.size() <= position)
				return null;
			return transferringList.get(position);
		} else if (listType == 2) {
			if (transferredList == null)
				return null;
			if (transferredList.size() <= position)
				return null;
			return transferredList.get(position);
		} else if (listType == 3) {
			if (acceptTransferList == null)
				return null;
			if (acceptTransferList.size() <= position)
				return null;
			return acceptTransferList.get(position);
		} else {
			if (canTransferList == null)
				return null;
			if (canTransferList.size() <= position)
				return null;
			return canTransferList.get(position);
		}
	}

	/**
	 * Scratch holders shared across getItemView calls; at the start of each call all four are set
	 * to null, and only the one matching listType is then filled in.
	 */
	private TransferableHolder transferableHolder = null;
	private TransferHolder transferHolder = null;
	private TransferRecordHolder transferRecordHolder = null;
	private TransfereeRecordHolder transfereeRecordHolder = null;

	/**
	 * Caches the child views of a transferable row so that a recycled row can be rebound without
	 * further findViewById lookups.
	 */
	private class TransferableHolder {
		private ImageView biddingTypeView;
		private TextView titleView;
		private Button transferButton;
		private TextView amountView;
		private TextView rateView;
		private TextView accrualView;
		private TextView timeView;
	}
	/**
	 * Child views of a transferring row; it has a cancel button where the transferable row has its
	 * transfer button.
	 */
	private class TransferHolder {
		private ImageView biddingTypeView;
		private TextView titleView;
		private Button cancelButton;
		private TextView amountView;
		private TextView rateView;
		private TextView accrualView;
		private TextView timeView;
	}
	/**
	 * Child views of a transferred-record row, which shows principal in place of the
	 * accrued-interest view of the first two holders.
	 */
	private class TransferRecordHolder {
		private ImageView biddingTypeView;
		private TextView titleView;
		private Button detailsButton;
		private TextView amountView;
		private TextView rateView;
		private TextView timeView;
		private TextView principalView;
	}
	/**
	 * Child views of an accepted-transfer row, which adds a term view and an expected-rate view.
	 */
	private class TransfereeRecordHolder {
		private ImageView biddingTypeView;
		private TextView titleView;
		private Button detailsButton;
		private TextView rateExpectView;
		private TextView amountView;
		private TextView qiView;
		private TextView rateView;
		private TextView quotaView;
	}

	/**
	 * Reuses convertView's tagged holder, or else inflates the layout for listType and tags it,
	 * then writes the entity at position into the holder's views and sets the click listeners.
	 * Unlike getDataItem, it indexes the list directly, so a null list or an out-of-range position
	 * throws and ends in the catch block.
	 */
	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		// On failure the view built so far (or the recycled one) is returned
		View view = convertView;
		try {
			// Called at the start of each getItemView call, before any view work.
			TimeoutTimer.getInstance().startTimeout(context);
			// Clearing the shared holders keeps a holder left from an earlier call from being
			// bound if this call does not set one.
			transferableHolder = null;
			transferHolder = null;
			transferRecordHolder = null;
			transfereeRecordHolder = null;

			// A recycled row already carries the holder made when it was inflated, so no lookups
			// are repeated; the cast holds because listType does not change for this adapter.
			if (view != null) {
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
			} else {
				switch (listType) {
					case 0:
						transferableHolder = new TransferableHolder();
						// Inflating with a null parent means the inflater does not apply the item
						// root's layout_ attributes.
						view = LayoutInflater.from(context).inflate(R.layout.layout_account_zhaiquan_list_item_transferable, null);
						transferableHolder.biddingTypeView = (ImageView) view.findViewById(R.id.imgView_account_zhaiquan_list_item_transferable_biddingType);
						transferableHolder.titleView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferable_title);
						transferableHolder.transferButton = (Button) view.findViewById(R.id.btn_account_zhaiquan_list_item_transferable_transfer);
						transferableHolder.amountView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferable_amount);
						transferableHolder.rateView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferable_rate);
						transferableHolder.accrualView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferable_accrual);
						transferableHolder.timeView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferable_time);
						// The tag is what the recycled-view branch reads back, so every inflate
						// case has to store its holder here.
						view.setTag(transferableHolder);
						break;
					case 1:
						transferHolder = new TransferHolder();
						view = LayoutInflater.from(context).inflate(R.layout.layout_account_zhaiquan_list_item_transfer, null);
						transferHolder.biddingTypeView = (ImageView) view.findViewById(R.id.imgView_account_zhaiquan_list_item_transfer_biddingType);
						transferHolder.titleView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfer_title);
						transferHolder.cancelButton = (Button) view.findViewById(R.id.btn_account_zhaiquan_list_item_transfer_cancel);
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
						transferRecordHolder.detailsButton = (Button) view.findViewById(R.id.btn_account_zhaiquan_list_item_transferRecord_details);
						transferRecordHolder.amountView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferRecord_amount);
						transferRecordHolder.rateView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferRecord_rate);
						transferRecordHolder.principalView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferRecord_benjin);
						transferRecordHolder.timeView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transferRecord_time);
						view.setTag(transferRecordHolder);
						break;
					case 3:
						transfereeRecordHolder = new TransfereeRecordHolder();
						view = LayoutInflater.from(context).inflate(R.layout.layout_account_zhaiquan_list_item_transferee_record, null);
						transfereeRecordHolder.biddingTypeView = (ImageView) view.findViewById(R.id.imgView_account_zhaiquan_list_item_transfereeRecord_biddingType);
						transfereeRecordHolder.titleView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfereeRecord_title);
						transfereeRecordHolder.detailsButton = (Button) view.findViewById(R.id.btn_account_zhaiquan_list_item_transfereeRecord_details);
						transfereeRecordHolder.amountView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfereeRecord_amount);
						transfereeRecordHolder.rateView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfereeRecord_rate);
						transfereeRecordHolder.qiView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfereeRecord_qi);
						transfereeRecordHolder.rateExpectView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_transfereeRecord_rateExpect);
						transfereeRecordHolder.quotaView = (TextView) view.findViewById(R.id.txt_account_zhaiquan_list_item_quota);
						view.setTag(transfereeRecordHolder);
						break;
				}
			}
			switch (listType) {
				case 0: {
					final DisplaceCanTransferListEntity.CanTransferList canTransfer = canTransferList.get(position);
					// The category icon lookup is given an empty string; a result of -1 hides the
					// image with GONE, so it takes no space, and any other value is used as the
					// image's background resource.
					int biddingTypeId = InvestmentUtils.getLimitCategoryIcon("");
					transferableHolder.biddingTypeView.setVisibility(biddingTypeId == -1 ? View.GONE : View.VISIBLE);
					if (biddingTypeId != -1) {
						transferableHolder.biddingTypeView.setBackgroundResource(biddingTypeId);
					}

					transferableHolder.titleView.setText(canTransfer.getTitle());

					// A new listener is set on every bind because a recycled row otherwise keeps
					// the listener, and so the position and entity, of the row it last showed.
					transferableHolder.transferButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Java picks the CanTransferList overload of onItemClick here from the
							// declared type of canTransfer.
							itemClickListener.onItemClick(position, canTransfer);
						}
					});

					transferableHolder.amountView.setText(canTransfer.getCanTransferAmt());
					transferableHolder.rateView.setText(canTransfer.getRate());
					transferableHolder.accrualView.setText(canTransfer.getReceivedInterest());
					transferableHolder.timeView.setText(canTransfer.getOriginalTerm());
					break;
				}
				case 1: {
					// Binds the same way as the transferable case, but the rate comes from
					// getEndRate and the row's button is the cancel button.
					final DisplaceTransferingListEntity.TransferringList transfering = transferringList.get(position);
					int biddingTypeId = InvestmentUtils.getLimitCategoryIcon("");
					transferHolder.biddingTypeView.setVisibility(biddingTypeId == -1 ? View.GONE : View.VISIBLE);
					if (biddingTypeId != -1) {
						transferHolder.biddingTypeView.setBackgroundResource(biddingTypeId);
					}

					transferHolder.titleView.setText(transfering.getTitle());

					transferHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Resolves to the TransferringList overload, so the receiver can tell
							// a cancel press from a transfer press by parameter type.
							itemClickListener.onItemClick(position, transfering);
						}
					});

					transferHolder.amountView.setText(transfering.getTransferAmt());
					transferHolder.rateView.setText(transfering.getEndRate());
					transferHolder.accrualView.setText(transfering.getReceivedInterest());
					transferHolder.timeView.setText(transfering.getOriginalTerm());
					break;
				}
				case 2: {
					// Transferred rows show the transferred amount and the principal from
					// getTransferCorpus where the earlier rows show accrued interest.
					final DisplaceTransferedListEntity.TransferredList transferred = transferredList.get(position);
					int biddingTypeId = InvestmentUtils.getLimitCategoryIcon("");
					transferRecordHolder.biddingTypeView.setVisibility(biddingTypeId == -1 ? View.GONE : View.VISIBLE);
					if (biddingTypeId != -1) {
						transferRecordHolder.biddingTypeView.setBackgroundResource(biddingTypeId);
					}

					transferRecordHolder.titleView.setText(transferred.getTitle());

					transferRecordHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Resolves to the TransferredList overload of onItemClick.
							itemClickListener.onItemClick(position, transferred);
						}
					});

					transferRecordHolder.amountView.setText(transferred.getTransferredAmt());
					transferRecordHolder.rateView.setText(transferred.getRate());
					transferRecordHolder.principalView.setText(transferred.getTransferCorpus());
					transferRecordHolder.timeView.setText(transferred.getOriginalTerm());
					break;
				}
				case 3: {
					// Accepted-transfer rows show two rates: rateView from getRate and
					// rateExpectView from getEndRate.
					final DisplaceAcceptTransferListEntity.AccepedtList accepedt = acceptTransferList.get(position);
					int biddingTypeId = InvestmentUtils.getLimitCategoryIcon("");
					transfereeRecordHolder.biddingTypeView.setVisibility(biddingTypeId == -1 ? View.GONE : View.VISIBLE);
					if (biddingTypeId != -1) {
						transfereeRecordHolder.biddingTypeView.setBackgroundResource(biddingTypeId);
					}
					transfereeRecordHolder.titleView.setText(accepedt.getTitle());
					transfereeRecordHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Resolves to the AccepedtList overload of onItemClick.
							itemClickListener.onItemClick(position, accepedt);
						}
					});
					transfereeRecordHolder.amountView.setText(accepedt.getTransferredAmt());
					transfereeRecordHolder.rateView.setText(accepedt.getRate());
					// Joins the original and remaining terms with a slash, so 12 and 5 give
					// "12/5"; a null term is concatenated as the text null.
					transfereeRecordHolder.qiView.setText(accepedt.getOriginalTerm() + "/" + accepedt.getRemindTerm());

					transfereeRecordHolder.rateExpectView.setText(accepedt.getEndRate());
					break;
				}
			}
			// The row tap carries listType so a single listener can tell which list the row came
			// from; it is replaced on each bind for the same recycling reason as the button
			// listeners.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listItemListener.onListItemClick(position, listType);
				}
			});
			return view;
		} catch (Exception e) {
			// Any exception while binding, such as a null list, an out-of-range position or a
			// failed holder cast, is logged here instead of reaching the list view.
			LogUtils.e(tag, LogUtils.getErrorMessage("getListView", e));
		}
		return view;
	}

	/**
	 * Has one overload per entity type; each row's button calls only the overload for its list's
	 * entity, chosen at compile time from the declared type of the captured entity.
	 */
	public interface OnZhiHuanZhaiquanListAdapterItemClick {
		void onItemClick(int position, DisplaceCanTransferListEntity.CanTransferList canTransfer);
		void onItemClick(int position, DisplaceTransferingListEntity.TransferringList transfering);
		void onItemClick(int position, DisplaceTransferedListEntity.TransferredList transfered);
		void onItemClick(int position, DisplaceAcceptTransferListEntity.AccepedtList accepedt);
	}


}
