/*
 * Binds GetBlackListInfoEntity rows to item_blacklist views, showing each user's name and a head
 * image that GlideUtils loads, with a default user image as placeholder. It reads directly from
 * the list it was built with, so its owner changes that list and calls notifyDataSetChanged.
 * getDataCount and getDataItem give MyBaseAdapter the size and the rows.
 */
package com.my089.activity.account.blacklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.image.glide.GlideUtils;
import com.my089.newnet.result.GetBlackListInfoEntity;
import com.my089.receiver.TimeoutTimer;

import java.util.ArrayList;

/**
 * @description 黑名单适配器
 */
public class BlackListAdapter extends MyBaseAdapter {
	private final String TAG = BlackListAdapter.class.getSimpleName();

	/**
	 * The same instance the owning activity fills; it is never copied here.
	 */
	private ArrayList<GetBlackListInfoEntity> items;

	public BlackListAdapter(Context context, ArrayList<GetBlackListInfoEntity> items) {
		this.context = context;
		this.items = items;
	}

	
	@Override
	protected Object getDataItem(int paramInt) {
		return items.get(paramInt);
	}

	@Override
	protected int getDataCount() {
		return items.size();
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup paramViewGroup) {
		HolderView holderView;

		try {
			// TimeoutTimer is restarted each time a row is bound.
			TimeoutTimer.getInstance().startTimeout(context);

			// A recycled row reuses the HolderView stored in its tag when the row was first
			// inflated, which avoids repeating the findViewById lookups.
			if (convertView != null) {
				holderView = (HolderView) convertView.getTag();
			} else {
				holderView = new HolderView();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_blacklist, null);

				holderView.headImage = (ImageView) convertView.findViewById(R.id.img_blacklist_head);
				holderView.nameText = (TextView) convertView.findViewById(R.id.txt_blacklist_name);

				convertView.setTag(holderView);
			}
			GetBlackListInfoEntity item = items.get(position);
			holderView.nameText.setText(item.getUser_name());
			GlideUtils.loadImage(context, item.getHead_image(), R.mipmap.img_user_default, holderView.headImage);
		} catch (Exception e) {
			// On any exception the error is logged and whatever convertView holds at that point is
			// returned.
			logger.e(TAG, logger.buildMessage("getListView", e));
		}
		return convertView;
	}

	/**
	 * Caches the two child views of one row, kept in the row's tag.
	 */
	static class HolderView {
		ImageView headImage;

		TextView nameText;
	}
}
