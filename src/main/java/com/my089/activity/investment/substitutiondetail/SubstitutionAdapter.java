/*
 * List adapter for displace subjects. SubstitutionFragment builds a new instance for each response
 * and passes in that response's list. getItemView inflates layout_substitutionlist only when there
 * is no view to reuse and keeps the found views in a ViewHolder tag. It then binds the title,
 * rate, term, the add-rate badge and the risk-level image through the ImageLoader proxy. Taps on
 * the risk image go to the listener set with setLevelOnClickListener, together with that subject's
 * risk tips. Any exception while binding is logged and the view is returned as it stands.
 */
package com.my089.activity.investment.substitutiondetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.investment.FxHelper;
import com.my089.newnet.result.DisplaceSubjectListEntity.DislpaceSubjectEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.StringUtils;

import java.util.ArrayList;

public class SubstitutionAdapter extends MyBaseAdapter{
	/**
	 * Shared field that is reset and refilled on every getItemView call and holds only the holder
	 * of the row being bound.
	 */
	ViewHolder viewHolder;

	final String TAG = SubstitutionAdapter.class.getSimpleName();
	ArrayList<DislpaceSubjectEntity> entities;
	RequestOptions requestOptions;
    private FxHelper.LevelOnClickListener levelClickListener;

    public SubstitutionAdapter(Context c,ArrayList<DislpaceSubjectEntity> entities){
		this.context =c;
		this.entities=entities;
        requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig();
	}

	@Override
	protected int getDataCount() {
		// A null list counts as zero rows.
		return entities == null ? 0 : entities.size();
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		try{
			TimeoutTimer.getInstance().startTimeout(context);
			viewHolder = null;
			// Recycled rows already carry their holder in the tag, so layout inflation and view
			// lookups happen only for new rows.
			if(convertView==null){
				viewHolder= new ViewHolder();
				LayoutInflater mInflater= LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.layout_substitutionlist, null);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_substitution);
				viewHolder.yearRateView = (TextView) convertView.findViewById(R.id.tv_substitution_list_item_yearRate);
				viewHolder.termView = (TextView) convertView.findViewById(R.id.tv_substitution_list_item_borrowingQixian);
				viewHolder.riskLevelView = (ImageView) convertView.findViewById(R.id.substitutionIvIskLevelPicUrl);
                viewHolder.addRateView = (TextView) convertView.findViewById(R.id.tv_substitution_list_item_AddRate);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();	
			}

            DislpaceSubjectEntity entity = entities.get(position);
            viewHolder.titleView.setText(entity.getTitle());
            viewHolder.yearRateView.setText(entity.getInterestRate());
            viewHolder.termView.setText(entity.getTerm());
            //显示加息和加息图片
            if (!StringUtils.isEmpty(entity.getAddInterestRateImg())) {
                ImageLoader.getProxy().loadBackground(context, entity.getAddInterestRateImg(), viewHolder.addRateView);
            } else {
                viewHolder.addRateView.setBackgroundResource(0);
            }
            // The badge text appears only for a non-zero numeric rate, e.g. "0.5" shows "+0.5%",
            // while "0" or "0.00" shows nothing.
            if (!StringUtils.isEmpty(entity.getAddInterestRate()) && Double.parseDouble(entity.getAddInterestRate()) != 0) {
                viewHolder.addRateView.setText("+" + entity.getAddInterestRate() + "%");
            } else {
                viewHolder.addRateView.setText("");
            }

            ImageLoader.getProxy().loadImage(context, entity.getRiskLevelPicUrl(), viewHolder.riskLevelView);
            //风险等级描述
            if(levelClickListener != null) {
                viewHolder.riskLevelView.setOnClickListener(v -> levelClickListener.onLevelClick(v, entity.getRiskLevelTips()));
            }
		}catch (Exception e) {
			logger.error(TAG, logger.formatCrash("getListView",e));
		}
		return convertView;
	}

	@Override
	protected Object getDataItem(int position) {
		// Positions past the end of the list, or a null list, give null instead of throwing.
		if (entities != null && position < entities.size()) {
                return entities.get(position);
		}
        return null;
	}
	
	public interface OnItemButtonClickListener{}

    /**
     * Takes the handler that risk-image clicks on rows bound from now on will call.
     */
    public void setLevelOnClickListener(FxHelper.LevelOnClickListener levelClickListener) {
        this.levelClickListener = levelClickListener;
    }


    /**
     * Per-row cache of the found child views, stored in the row view's tag.
     */
    static class ViewHolder{
		TextView titleView; //标题
		TextView yearRateView;//年利率
		TextView termView;
		ImageView riskLevelView;//风险等级
        TextView addRateView;//借款利率加息
	}


}
