/*
 * Binds a list of red coin exchange records to rows of item_redcoinsexchange, with the base
 * adapter asking for the count, the items and the row views. getItemView takes the ViewHolder from
 * the tag of a recycled view, or inflates a new row and caches its fields in a new holder. It then
 * sets fresh layout params and fills the texts from the record at that position.
 */
package com.my089.activity.integralmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.IntegralRecordInfoEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.Common;

import java.util.ArrayList;

/**
 * 对应红包积分兑换列表的适配器
 */
public class RedCoinsExchangeAdapter extends MyBaseAdapter {
	private final String TAG = RedCoinsExchangeAdapter.class.getSimpleName();

	/**
	 * The list is kept by reference, so the adapter sees changes its owner makes to that same
	 * list; it must not be null, because getDataCount calls size on it.
	 */
	private ArrayList<IntegralRecordInfoEntity> items;
	static class ViewHolder {
		LinearLayout layout;
		// 红包
		TextView redMoneyText;
		// 用户名称
		TextView userNameText;
		// 可用
		TextView useableText;
		// 来自
		TextView fromTypeText;
		// 到账时间
		TextView timeText;
	}

	/**
	 * Params of the most recently bound row; each bind allocates a new instance so rows do not share one.
	 */
	private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Holds the holder of the row being bound; it is reassigned on every getItemView call.
	 */
	private ViewHolder viewHolder = null;
	private int itemMargin;

	public RedCoinsExchangeAdapter(ArrayList<IntegralRecordInfoEntity> items, Context context) {
		this.items = items;
		this.context = context;

		itemMargin = Common.dipToPx(context, 5);
	}

	@Override
	protected int getDataCount() {
		return items.size();
	}

	@Override
	protected Object getDataItem(int position) {
		return items.get(position);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {

		try {
			
			// Called on every row bind, before any view work.
			TimeoutTimer.getInstance().startTimeout(this.context);
			
			if (convertView != null) {
				// A recycled view already carries its holder in the tag set when it was first
				// inflated.
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_redcoinsexchange, null);

				viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.linLayout_red_coins_exchange_item);
				viewHolder.redMoneyText = (TextView) convertView.findViewById(R.id.txt_redmoney);
				viewHolder.userNameText = (TextView) convertView.findViewById(R.id.txt_username);
				viewHolder.useableText = (TextView) convertView.findViewById(R.id.txt_useable);
				viewHolder.fromTypeText = (TextView) convertView.findViewById(R.id.txt_fromType);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);

				convertView.setTag(viewHolder);
			}

			// 第一项留出顶部菜单的空间
			itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Params are set on every bind, so a recycled row that moves away from position 0 gets
			// its top margin reset to 0, and a row that moves to position 0 gains the 90 dp
			// margin.
			if (position == 0) {
				itemLayoutParams.setMargins(0, Common.dipToPx(context, 90), 0, 0);
			} else {
				itemLayoutParams.setMargins(0, 0, 0, 0);
			}

			viewHolder.layout.setLayoutParams(itemLayoutParams);

			// The trade amount is passed through the yuan format string; the other fields are
			// shown as received.
			viewHolder.redMoneyText.setText(String.format(context.getString(R.string.str_yuan), items.get(position).getTrade_hb()));
			viewHolder.userNameText.setText(items.get(position).getTo_name());
			viewHolder.useableText.setText(items.get(position).getUse_hb());
			viewHolder.fromTypeText.setText(items.get(position).getCategory());
			viewHolder.timeText.setText(items.get(position).getCreatedate());

		} catch (Exception e) {
			// A failure during binding is logged, and the possibly half-filled row is still
			// returned.
			logger.e(TAG, logger.buildMessage("getListView", e));
		}
		
		return convertView;
	}
}
