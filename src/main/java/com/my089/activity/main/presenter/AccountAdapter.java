/*
 * Describes the entries of the personal account grid as parallel arrays, where index i of a set's
 * icon, label and action arrays together form one entry, so each set's three arrays must keep
 * equal length and the same order. The default set has eight entries, and the gongxindai set
 * repeats those eight in order and appends a ninth. GridviewAdapter builds the grid cells: it
 * inflates the item layout once per cell and keeps that layout's child views in a HolderView
 * stored as the view's tag, so recycled cells skip the view lookups.
 */
package com.my089.activity.main.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.widgets.rowview.RowViewAction;

/**
 * 个人账户Gridview适配器
 */
public class AccountAdapter {
	// 默认入口
	private int[] iconResIds = new int[]{
			R.mipmap.img_account_investmentmanger_icon,
			R.mipmap.img_account_substitution_icon,
			R.mipmap.img_account_creditorrights,
			R.mipmap.img_account_borrowingmanager_icon,
			R.mipmap.img_account_transactionrecords_icon,
			R.mipmap.img_account_integralmanage_icon,
			R.mipmap.img_account_automaticbid,
			R.mipmap.img_account_fuli_icon};
	/**
	 * Labels for the default entries; position i names the icon at iconResIds[i], so position 5
	 * pairs the integral management icon with str_integral_management.
	 */
	private int[] labelResIds = new int[]{
			R.string.str_account_investmentManager,
			R.string.str_account_substitution,
			R.string.str_account_creditorrights,
			R.string.str_account_borrowingManager,
			R.string.str_account_transactionRecords,
			R.string.str_integral_management, R.string.str_account_automaticbid,
			R.string.str_account_fuli};
	/**
	 * Action for each default entry, matched by index to the icon and label arrays above.
	 */
	private RowViewAction[] actions = new RowViewAction[]{
			RowViewAction.investmentManager, RowViewAction.substitution,
			RowViewAction.creditorrights, RowViewAction.borrowingManager,
			RowViewAction.transactionRecords, RowViewAction.integralManagement,
			RowViewAction.automaticbid, RowViewAction.fuli};
	// 含共信贷入口
	private int[] iconResIdsWithGongXinDai = new int[]{
			R.mipmap.img_account_investmentmanger_icon,
			R.mipmap.img_account_substitution_icon,
			R.mipmap.img_account_creditorrights,
			R.mipmap.img_account_borrowingmanager_icon,
			R.mipmap.img_account_transactionrecords_icon,
			R.mipmap.img_account_integralmanage_icon,
			R.mipmap.img_account_automaticbid,
			R.mipmap.img_account_fuli_icon,
			R.mipmap.img_account_gongxindai};
	private int[] labelResIdsWithGongXinDai = new int[]{
			R.string.str_account_investmentManager,
			R.string.str_account_substitution,
			R.string.str_account_creditorrights,
			R.string.str_account_borrowingManager,
			R.string.str_account_transactionRecords,
			R.string.str_integral_management, R.string.str_account_automaticbid,
			R.string.str_account_fuli, R.string.str_account_gongxindai};
	/**
	 * The same eight actions in the same order as the default set, plus gongXinDai at index 8, so
	 * the shared entries keep their positions in both sets.
	 */
	private RowViewAction[] actionsWithGongXinDai = new RowViewAction[]{
			RowViewAction.investmentManager, RowViewAction.substitution,
			RowViewAction.creditorrights, RowViewAction.borrowingManager,
			RowViewAction.transactionRecords, RowViewAction.integralManagement,
			RowViewAction.automaticbid, RowViewAction.fuli,
			RowViewAction.gongXinDai};
	public static interface OnGridviewItemClickListener {
		
	}
	
	class GridviewAdapter extends BaseAdapter {
		/**
		 * Backing data for the grid; while it is null the adapter reports zero cells.
		 */
		private int[] items;
		
		
		@Override
		public int getCount() {
			if (items == null) {
				return 0;
			}
			return items.length;
		}
		
		@Override
		public Object getItem(int position) {
			// Item and id are both the position itself, so callers get the index back rather than
			// an entry object.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				HolderView holder;
				// A recycled view already carries its HolderView in its tag, set when it was first
				// inflated in the branch below.
				if (convertView != null) {
					holder = (HolderView) convertView.getTag();
				} else {
					holder = new HolderView();
					// Inflated without a parent, so layout_ attributes on the item's root element
					// are not applied to the view.
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.item_account_gridview, null);
					holder.layout = (LinearLayout) convertView
							.findViewById(R.id.linLayout_gridview_item);
					holder.icon = (ImageView) convertView
							.findViewById(R.id.img_gridview_icon);
					holder.label = (TextView) convertView
							.findViewById(R.id.img_gridview_label);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.imgView_status);
					// Storing the holder as the tag lets the recycle branch above skip these
					// findViewById calls.
					convertView.setTag(holder);
				}
			} catch (Exception e) {
			}
			return convertView;
		}
		
	}
	
	static class HolderView {
		LinearLayout layout;
		ImageView icon;
		TextView label;
		ImageView statusIcon;
	}
}
