/*
 * Binds rows of the record list for one fixed type: type 1 shows bid entries with name, amount,
 * category and date, and type 2 shows pending repayments with title, amount and planned date. The
 * activity attaches the matching list with setToubiaoList or setDaihuanList and keeps ownership;
 * the adapter only reads it. That list must be attached before rows are counted, and only the list
 * for the adapter's type is ever read.
 */
package com.my089.activity.investment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.DaihuanRecordInfoEntity;
import com.my089.newnet.result.ToubiaoRecordInfoEntity;

import java.util.List;

public class ToubiaoRecordAdapter extends MyBaseAdapter {

	private final String TAG = ToubiaoRecordAdapter.class.getSimpleName();
	private List<ToubiaoRecordInfoEntity> toubiaoList;
	private List<DaihuanRecordInfoEntity> daihuanList;
	private final int recordType;// 投标记录（1是投标，2是代还款）

	public ToubiaoRecordAdapter(Context context, int type) {
		this.context = context;
		this.recordType = type;
	}

	@Override
	protected int getDataCount() {
		// Type 1 or 2 reads that list's size, so the matching list must already be set; any other
		// type gives zero rows.
		switch (recordType) {
		case 1:
			return toubiaoList.size();
		case 2:
			return daihuanList.size();
		}
		return 0;
	}

	@Override
	protected View getItemView(final int position, View convertView,
			ViewGroup parent) {
		HolderView holderView;
		View view = convertView;
		try {
			// Recycled rows reuse the holder stored in their tag; new rows inflate the item layout
			// and store a fresh holder.
			if (view != null) {
				holderView = (HolderView) view.getTag();
			} else {
				holderView = new HolderView();
				view = LayoutInflater.from(context).inflate(
						R.layout.layout_toubiao_record_list_item, null);
				holderView.nameView = (TextView) view
						.findViewById(R.id.txt_toubiao_record_list_item_name);
				holderView.moneyView = (TextView) view
						.findViewById(R.id.txt_toubiao_record_list_item_money);
				holderView.typeView = (TextView) view
						.findViewById(R.id.txt_toubiao_record_list_item_type);
				holderView.timeView = (TextView) view
						.findViewById(R.id.txt_toubiao_record_list_item_time);
				view.setTag(holderView);
			}
			switch (recordType) {
			case 1:
				holderView.typeView.setVisibility(View.VISIBLE);

				holderView.nameView.setText(toubiaoList.get(position)
						.getDisplay_name());
				// The amount is formatted through the str_rmb string resource.
				holderView.moneyView.setText(String.format(
						context.getString(R.string.str_rmb), toubiaoList
								.get(position).getValid_amount()));
				holderView.typeView.setText(toubiaoList.get(position)
						.getBid_category());
				holderView.timeView.setText(toubiaoList.get(position)
						.getCreate_date());
				break;
			case 2:
				// INVISIBLE, unlike GONE, keeps the category view's space in the row; its text is
				// not set for this type.
				holderView.typeView.setVisibility(View.INVISIBLE);

				holderView.nameView.setText(daihuanList.get(position)
						.getTitle());
				holderView.moneyView.setText(String.format(
						context.getString(R.string.str_rmb), daihuanList
								.get(position).getPay_back_amount()));
				holderView.timeView.setText(daihuanList.get(position)
						.getPlan_date());
				break;
			// Any other type returns the row without binding data.
			default:
				return view;
			}
			return view;
		} catch (Exception e) {
			logger.error(TAG, logger.formatStackTrace("getListView", e));
		}
		return view;
	}

	static class HolderView {
		TextView nameView;
		TextView moneyView;
		TextView typeView;
		TextView timeView;
	}

	@Override
	protected Object getDataItem(int position) {
		// Returns the position itself, not the record entity.
		return position;
	}

	public void setToubiaoList(List<ToubiaoRecordInfoEntity> toubiaoList) {
		this.toubiaoList = toubiaoList;
	}

	public void setDaihuanList(List<DaihuanRecordInfoEntity> daihuanList) {
		this.daihuanList = daihuanList;
	}

}
