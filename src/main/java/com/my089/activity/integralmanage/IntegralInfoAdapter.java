/*
 * Binds a list of bonus record entries to expandable rows. Each row shows category, amount and
 * time, plus a detail area with the remark that opens or closes when its header is tapped.
 * Expanded rows are remembered in expandedItems as strings made from the position plus "item", so
 * the state follows the list position rather than the record. A tap toggles that key and calls
 * notifyDataSetChanged, which rebinds the rows and reapplies visibility and the arrow icon. The
 * first row gets a 90 dp top margin, the same height the fragment gives its title layout when
 * fully shown.
 */
package com.my089.activity.integralmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.BonusRecordInfoEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.Common;

import java.util.ArrayList;

/**
 * 红包详情适配器
 *
 */
public class IntegralInfoAdapter extends MyBaseAdapter {
	private final String tag = IntegralInfoAdapter.class.getSimpleName();
	
	/**
	 * Holds the row currently being bound. It is reassigned on every getItemView call, so it is
	 * only meaningful inside that call.
	 */
	private ViewHolder holder;
	private ArrayList<BonusRecordInfoEntity> records;
	private int spacing;
	/**
	 * Holds keys such as "3item" for position 3. contains and remove compare by string equality,
	 * and the toggle adds a key only when it is absent, so each position is stored at most once.
	 */
	private ArrayList<String> expandedItems = new ArrayList<String>();
	/**
	 * A new LayoutParams instance is created for each row on every bind. Its margins are set
	 * before being applied.
	 */
	private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	
	public IntegralInfoAdapter(ArrayList<BonusRecordInfoEntity> records, Context context){
		this.records = records;
		this.context = context;
		// Converted from 5 dp to pixels once, at construction, for the context's display density.
		spacing = Common.dipToPx(context, 5);
	}

	@Override
	protected int getDataCount() {
		return records.size();
	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		try {
			TimeoutTimer.getInstance().startTimeout(context);
			// A null convertView means there is no recycled row. The layout is inflated and its
			// child views are cached in a ViewHolder tag, so recycled rows skip the findViewById
			// lookups.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_integralinfo, null);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linLayout_integral_info_item);
				holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
				holder.typeText = (TextView) convertView.findViewById(R.id.txt_type);
				holder.integralText = (TextView) convertView.findViewById(R.id.txt_integral);
				holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.linLayout_integral_info);
				holder.infoText = (TextView) convertView.findViewById(R.id.txt_integral_info);
				holder.timeText = (TextView) convertView.findViewById(R.id.txt_integral_time);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Margins are set on every bind, including the zero case. A recycled view may
			// previously have been position 0 and would otherwise keep its 90 dp top margin.
			itemLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			if(position == 0){
				itemLayoutParams.setMargins(0, Common.dipToPx(context, 90), 0, 0);
			}else{
				itemLayoutParams.setMargins(0, 0, 0 ,0);
			}
			holder.itemLayout.setLayoutParams(itemLayoutParams);
			
			// 设置数据
			BonusRecordInfoEntity entity = records.get(position);
			// A null entry shows empty strings in all four text fields instead of throwing.
			holder.typeText.setText(entity == null ? "" : entity.getCategory());
			holder.integralText.setText(entity == null ? "" : entity.getBonus());
			holder.infoText.setText(entity == null ? "" : entity.getRemark());
			holder.timeText.setText(entity == null ? "" : entity.getDatetime());

			// 包裹详情展开状态
			boolean isExpand = expandedItems.contains(position + "item");
			holder.infoLayout.setVisibility(isExpand ? View.VISIBLE : View.GONE);
			holder.arrowImage.setImageResource(isExpand ? R.mipmap.img_arrow2 : R.mipmap.img_arrow);

			// 展开、收起包裹内容
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						if(expandedItems.contains(position + "item")){
							expandedItems.remove(position + "item");
						}else{
							expandedItems.add(position + "item");
						}
						// Rebinding all rows is what actually shows or hides the detail area and
						// switches the arrow image.
						notifyDataSetChanged();
					} catch (Exception e) {
						exceptionTracer.e(tag, exceptionTracer.formatException("getListView :: onClick", e));
					}
				}
			});
		} catch (Exception e) {
			exceptionTracer.e(tag, exceptionTracer.formatException("getListView", e));
		}
		return convertView;
	}

	@Override
	protected Object getDataItem(int position) {
		return records.get(position);
	}
	
	static class ViewHolder{
		/**
		 * 列表条目
		 */
		LinearLayout itemLayout;
		
		/**
		 * 列表条目点击项
		 */
		LinearLayout linearLayout;

		/**
		 * 积分类型
		 */
		TextView typeText;
		
		/**
		 * 积分数量
		 */
		TextView integralText;

		/**
		 * 积分详情父控件
		 */
		LinearLayout infoLayout;
		
		/**
		 * 积分详情说明
		 */
		TextView infoText;

		/**
		 * 积分时间
		 */
		TextView timeText;

		/**
		 * 箭头符号
		 */
		ImageView arrowImage;
	}

}
