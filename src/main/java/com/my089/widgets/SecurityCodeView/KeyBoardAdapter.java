/*
 * Adapts a list of maps into key cells for a keypad grid, reading each cell's label from the map's
 * "name" entry. getView inflates a cell or reuses one, caches its views and original background in
 * a ViewHolder, then styles it by position. Position 9 gets a flat colour, position 11 hides the
 * label and shows the delete layout, and every other position shows its label over the cached
 * background.
 */
package com.my089.widgets.SecurityCodeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyBoardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> dataList;

	public KeyBoardAdapter(Context context,
			ArrayList<Map<String, String>> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.grid_item_virtual_keyboard,
					null);
			holder = new ViewHolder();
			holder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
			// The background is captured once per inflated cell, so a recycled cell that was
			// restyled for position 9 or 11 gets its original look back in the else branch.
			holder.keyBackground = holder.keyText.getBackground();
			holder.deleteLayout = (RelativeLayout) convertView
					.findViewById(R.id.imgDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets both visibilities because a recycled view keeps whatever the last
		// position left on it.
		if (position == 9) {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(dataList.get(position).get(
					"name"));
			holder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));
		} else if (position == 11) {
			holder.keyText.setBackgroundResource(R.mipmap.keyboard_delete_img);
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.keyText.setVisibility(View.INVISIBLE);
		} else {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setBackgroundDrawable(holder.keyBackground);
			holder.keyText.setText(dataList.get(position).get(
					"name"));
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView keyText;
		public RelativeLayout deleteLayout;
		public Drawable keyBackground;
	}
}
