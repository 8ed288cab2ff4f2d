/*
 * Adapts one of two lists of repayment records to list rows, chosen by mode when the adapter is
 * built. Mode 0 binds ZhRepaymentDetail items into the payment-detail row layout, and mode 1 binds
 * Repaymenting items into the in-collection row layout. getDataCount and getDataItem read only the
 * list for the active mode. getItemView inflates a row and caches its views in the mode's holder
 * tag, or reuses a recycled row's tag, then copies the item's strings into it. Any other mode
 * reports zero rows, so no row is ever requested for it.
 */
package com.my089.activity.substitution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.DisplaceMyRepaymentDetailListEntity.ZhRepaymentDetail;
import com.my089.newnet.result.DisplaceMyRepaymentingListEntity.Repaymenting;
import com.my089.receiver.TimeoutTimer;

import java.util.ArrayList;

public class ZhRepaymentAdapterList extends MyBaseAdapter {
	final String tag = ZhRepaymentAdapterList.class.getSimpleName();
	// 页面模式（0:代收中心-债转收款明细 1::代收中心-债权收款中）
	private int mode = 0;
	ArrayList<ZhRepaymentDetail> zhRepaymentList = new ArrayList<ZhRepaymentDetail>();
	ArrayList<Repaymenting> repaymentingList = new ArrayList<Repaymenting>();

	/**
	 * The lists are stored as passed, not copied, so changes the caller makes show up once the
	 * adapter is notified. Either list may be null; the count then reports zero rows for that
	 * mode.
	 */
	public ZhRepaymentAdapterList(Context context, int mode, ArrayList<ZhRepaymentDetail> zhRepaymentList, ArrayList<Repaymenting> repaymentingList) {
		this.context = context;
		this.mode = mode;
		this.zhRepaymentList = zhRepaymentList;
		this.repaymentingList = repaymentingList;
	}

	/**
	 * These hold the holder for the row most recently bound; they are overwritten on every
	 * getItemView call, not kept per row.
	 */
	private ZhRepaymentHolder zhRepaymentHolder = null;
	private ZhRepaymentingHolder zhRepaymentingHolder = null;

	/**
	 * Caches the views of one mode 0 row so each findViewById runs once per inflated row.
	 */
	private class ZhRepaymentHolder {
		private TextView titleText; // 标题
		private TextView periodsText; // 期数
		private TextView timeText; // 计划时间
		private TextView myMoneyText; // 我的债权
		private TextView getMoneyText; // 应收本息
	}

	/**
	 * Caches the views of one mode 1 row.
	 */
	private class ZhRepaymentingHolder {
		private TextView titleText; // 标题
		private TextView quotaRateText; // 限额费率
		private TextView rateText; // 年利率
		private TextView expiresText; // 期限
		private TextView loanAmountText; // 债券金额
		private TextView receivableInterestText; // 剩余应收本息
		private TextView receiveInterestText; // 已收本息
		private TextView dueInInterestText; // 待收本息
		private TextView timeText; // 截止日期
	}

	@Override
	protected int getDataCount() {

		// Mode 0 counts only zhRepaymentList, even if repaymentingList has entries, and mode 1
		// does the reverse.
		if (mode == 0) {
			if (zhRepaymentList == null) {
				return 0;
			}
			return zhRepaymentList.size();
		}

		if (mode == 1) {
			if (repaymentingList == null) {
				return 0;
			}
			return repaymentingList.size();
		}
		return 0;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		try {

			// 超时
			TimeoutTimer.getInstance().startTimeout(context);

			// convertView为空则初始化页面
			if (convertView == null) {

				// A new row is inflated and its views looked up once. The holder is stored as the
				// row's tag so a recycled row can skip these lookups.
				switch (mode) {
				case 0:
					zhRepaymentHolder = new ZhRepaymentHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.layout_substitution_shoukuanmingxi, null);

					// 使用ViewHolder减少控件的加载次数
					zhRepaymentHolder.titleText = (TextView) convertView.findViewById(R.id.txt_substitution_shoukuanmingxi_title);
					zhRepaymentHolder.periodsText = (TextView) convertView.findViewById(R.id.txt_substitution_shoukuanmingxi_periods);
					zhRepaymentHolder.timeText = (TextView) convertView.findViewById(R.id.txt_substitution_shoukuanmingxi_time);
					zhRepaymentHolder.myMoneyText = (TextView) convertView.findViewById(R.id.txt_substitution_shoukuanmingxi_mymoney);
					zhRepaymentHolder.getMoneyText = (TextView) convertView.findViewById(R.id.txt_substitution_shoukuanmingxi_getmoney);
					// 使用setTag方法来保存每次项转载的convertView.findViewById()
					convertView.setTag(zhRepaymentHolder);
					break;
				case 1:
					zhRepaymentingHolder = new ZhRepaymentingHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.layout_substitution_shoukuanzhong, null);

					// 使用ViewHolder减少控件的加载次数
					zhRepaymentingHolder.titleText = (TextView) convertView.findViewById(R.id.txt_substitution_makeCollections_title);
					zhRepaymentingHolder.quotaRateText = (TextView) convertView.findViewById(R.id.txt_substitution_makeCollections_quotaRate);
					zhRepaymentingHolder.rateText = (TextView) convertView.findViewById(R.id.txt_substitution_makeCollections_rate);
					zhRepaymentingHolder.expiresText = (TextView) convertView.findViewById(R.id.txt_substitution_makeCollections_expires);
					zhRepaymentingHolder.loanAmountText = (TextView) convertView.findViewById(R.id.str_substitution_makeCollections_loanAmount);
					zhRepaymentingHolder.receivableInterestText = (TextView) convertView.findViewById(R.id.txt_substitution_makeCollections_receivableBenxi);
					zhRepaymentingHolder.receiveInterestText = (TextView) convertView.findViewById(R.id.txt_substitution_makeCollections_receiveBenxi);
					zhRepaymentingHolder.dueInInterestText = (TextView) convertView.findViewById(R.id.txt_substitution_makeCollections_dueinBenxi);
					zhRepaymentingHolder.timeText = (TextView) convertView.findViewById(R.id.txt_substitution_makeCollections_time);
					// 使用setTag方法来保存每次项转载的convertView.findViewById()
					convertView.setTag(zhRepaymentingHolder);
					break;
				}

			} else {// convertView不为空

				switch (mode) {
				case 0:
					// The cast is sound because mode is fixed per adapter, so recycled rows always
					// carry this mode's holder type.
					zhRepaymentHolder = (ZhRepaymentHolder) convertView.getTag();
					break;
				case 1:
					zhRepaymentingHolder = (ZhRepaymentingHolder) convertView.getTag();
					break;
				}
			}

			final String crrency = context.getString(R.string.str_amount_unit_chinese);
			// Each field is set on every bind, so values from a recycled row are always
			// overwritten.
			switch (mode) {
			case 0:
				// Position comes from the list within getDataCount's range, which was read from
				// this same list.
				ZhRepaymentDetail item = zhRepaymentList.get(position);
				zhRepaymentHolder.titleText.setText(item.getTitle());
				zhRepaymentHolder.myMoneyText.setText(item.getAmount());
				zhRepaymentHolder.getMoneyText.setText(item.getInterest());
				zhRepaymentHolder.timeText.setText(item.getPlanTimeStr());
				zhRepaymentHolder.periodsText.setText(item.getTerm());
				break;
			case 1:
				Repaymenting repaymentingList_item = repaymentingList.get(position);
				zhRepaymentingHolder.titleText.setText(repaymentingList_item.getTitle());
				zhRepaymentingHolder.rateText.setText(repaymentingList_item.getInterestRate());
				zhRepaymentingHolder.expiresText.setText(repaymentingList_item.getTerm());
				// The loan amount field shows the remaining amount, and the received field shows
				// the corpus being received.
				zhRepaymentingHolder.loanAmountText.setText(repaymentingList_item.getRemainderAmount());
				zhRepaymentingHolder.receivableInterestText.setText(repaymentingList_item.getShouldReceivedProfit());
				zhRepaymentingHolder.receiveInterestText.setText(repaymentingList_item.getReceivingCorpus());
				zhRepaymentingHolder.dueInInterestText.setText(repaymentingList_item.getReceivingProfit());
				zhRepaymentingHolder.timeText.setText(repaymentingList_item.getShouldFinishTime());
				break;
			}
		} catch (Exception e) {
			// An error while binding is logged and the row is still returned, possibly partly
			// filled.
			logger.error(tag, logger.formatError("getListView", e));
		}

		// If the try block failed before inflating, this may be null.
		return convertView;
	}

	@Override
	protected Object getDataItem(int position) {

		if (mode == 0) {
			if (zhRepaymentList == null) {
				return null;
			}
			// Out-of-range positions return null rather than throwing; negative positions are not
			// checked.
			if (zhRepaymentList.size() <= position) {
				return null;
			}
			return zhRepaymentList.get(position);
		}

		if (mode == 1) {
			if (repaymentingList == null) {
				return null;
			}
			if (repaymentingList.size() <= position) {
				return null;
			}
			return repaymentingList.get(position);
		}

		// Reached only when mode is neither 0 nor 1.
		return null;
	}

}
