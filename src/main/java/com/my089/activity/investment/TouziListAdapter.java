/*
 * Binds investment list rows from a list given at construction: category and allocation badges,
 * title, quota rate, funding progress, interest rate, term, amount and a risk-level image loaded
 * from a URL. A listener set through setLevelClickListener receives taps on the level image
 * together with that row's risk tips. The list is held by reference, not copied here, so the
 * caller refreshes the adapter after changing it; a null list gives zero rows.
 */
package com.my089.activity.investment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.newnet.result.TouziInfoEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

import java.util.List;

/** 投资列表item适配器 */
public class TouziListAdapter extends MyBaseAdapter {

	private final String TAG = TouziListAdapter.class.getSimpleName();
	private List<TouziInfoEntity> touziList = null;
	private FxHelper.LevelOnClickListener levelClickListener;// 设置风险评级监听

	public TouziListAdapter(Context context, List<TouziInfoEntity> list) {
		this.context = context;
		touziList = list;
	}

	@Override
	protected int getDataCount() {
		if (null == touziList)
			return 0;
		return touziList.size();
	}

	@Override
	protected Object getDataItem(int position) {
		if (null != touziList && touziList.size() > position)
			return touziList.get(position);
		return null;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderView;
		View view = convertView;
		try {
			// Called on every row bind, before the view is built or reused.
			TimeoutTimer.getInstance().startTimeout(context);
			if (view != null) {
				holderView = (ViewHolder) view.getTag();
			} else {
				holderView = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.layout_touzi_list_item, null);
				holderView.layout = (LinearLayout) view
						.findViewById(R.id.linLayout_touzi_list_item);

				holderView.typeImage = (ImageView) view
						.findViewById(R.id.imgView_touzi_list_item_type);
				holderView.limitTypeImage = (ImageView) view
						.findViewById(R.id.imgView_touzi_list_item_limitType);
				holderView.titleView = (TextView) view
						.findViewById(R.id.txt_touzi_list_item_title);
				holderView.quotaRateView = (TextView) view
						.findViewById(R.id.txt_touzi_list_item_quotaRate);
				holderView.progressBar = (ProgressBar) view
						.findViewById(R.id.proBar_touzi_list_item_progress);
				holderView.progressText = (TextView) view
						.findViewById(R.id.txt_touz_list_item_progress);
				holderView.yearRateView = (TextView) view
						.findViewById(R.id.txt_touzi_list_item_yearRate);
				holderView.borrowingTermView = (TextView) view
						.findViewById(R.id.txt_touzi_list_item_borrowingQixian);
				holderView.borrowingAmountView = (TextView) view
						.findViewById(R.id.txt_touzi_list_item_borrowingAmount);

				holderView.levelImage = (ImageView) view
						.findViewById(R.id.touziImgLevel);

				view.setTag(holderView);
			}

			// Unlike getDataItem there is no bounds check here; the position is expected to fall
			// within getDataCount.
			final TouziInfoEntity touziInfoEntity = touziList.get(position);
			// 设置标的分类
			int limitCategoryIcon = InvestmentUtils
					.getLimitCategoryIcon(touziInfoEntity.getLimit_category());
			holderView.typeImage
					.setVisibility(limitCategoryIcon == -1 ? View.GONE
							: View.VISIBLE);
			if (limitCategoryIcon != -1) {
				holderView.typeImage.setImageResource(limitCategoryIcon);
			}

			// 设置标的允许类型
			int allocateCategoryIcon = InvestmentUtils
					.getAllocateCategoryIcon(touziInfoEntity
							.getAllocate_category());
			holderView.limitTypeImage
					.setVisibility(allocateCategoryIcon == -1 ? View.GONE
							: View.VISIBLE);
			if (allocateCategoryIcon != -1) {
				holderView.limitTypeImage.setImageResource(allocateCategoryIcon);
			}

			// 设置标题信息
			holderView.titleView.setText(touziInfoEntity.getTitle());
			holderView.quotaRateView.setText(touziInfoEntity.getQuotaRate());

			// 设置进度条信息
			int progress = StringUtils.isBlank(touziInfoEntity
					.getCurrent_rate()) ? 0 : (int) Double
					.parseDouble(touziInfoEntity.getCurrent_rate());
			holderView.progressBar.setProgress(progress);
			holderView.progressText.setText(String.format("%d%%", progress));

			// 设置年利率和借款期限以及借款金额
			holderView.yearRateView.setText(touziInfoEntity.getInterest_rate());
			holderView.borrowingTermView.setText(touziInfoEntity.getTerm());
			holderView.borrowingAmountView
					.setText(touziInfoEntity.getAmount());

			// Requested on every bind with this row's URL, so a recycled row gets the current
			// row's image.
			ImageLoader.getProxy().loadImage(context,
					touziInfoEntity.getRiskLevelPicUrl(), holderView.levelImage);

			// The anonymous listener captures this row's entity, so a tap reports the tips of the
			// row currently shown; it is attached only when a listener was set before binding.
			if (levelClickListener != null) {
				holderView.levelImage
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Logger.getInstance().debug(
										"mytest",
										"touziInfoEntity:"
												+ touziInfoEntity
														.getQuotaRate());
								levelClickListener.onLevelClick(v,
										touziInfoEntity.getRiskLevelTips());
							}

						});
			}

			return view;
		} catch (Exception e) {
			logger.error(TAG, logger.formatStackTrace("getListView", e));
		}
		return view;
	}

	/**
	 * Takes effect for rows bound after this call, since each click handler is attached during
	 * binding.
	 */
	public void setLevelClickListener(
			FxHelper.LevelOnClickListener levelClickListener) {
		this.levelClickListener = levelClickListener;
	}

	static class ViewHolder {

		LinearLayout layout;

		ImageView typeImage;
		ImageView limitTypeImage;
		TextView titleView;
		TextView quotaRateView;
		ProgressBar progressBar;
		TextView progressText;
		TextView yearRateView;
		TextView borrowingTermView;
		TextView borrowingAmountView;

		ImageView levelImage;
	}
}
