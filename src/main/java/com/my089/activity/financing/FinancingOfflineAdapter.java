/*
 * Shows offline financing products as list rows, each with an icon, a name and a slogan, and opens
 * one of two detail activities when a row is tapped. Rows are recycled through a HolderView kept
 * in the view's tag. The row's loan_cate is compared with a code from FinancingOfflineLoanCateEnum
 * to pick the target activity.
 */
package com.my089.activity.financing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.newnet.result.LineBorrowInfoEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线下理财列表的适配器
 */

public class FinancingOfflineAdapter extends MyBaseAdapter{

    /**
     * Log tag used when binding a row throws.
     */
    private final String tag =  FinancingOfflineAdapter.class.getSimpleName();


    /**
     * Kept by reference, not copied, so the row count and the bound data follow whatever the
     * caller puts in this list.
     */
    private ArrayList<LineBorrowInfoEntity> items;

    /**贷款类型枚举*/
    public enum FinancingOfflineLoanCateEnum{
        /**
         * Each constant carries a loan_cate code string that is compared with the entity's
         * getLoan_cate() using equals. The click handler here checks only
         * LOAN_CATE_ENUM_FANGYIDAI.
         */
        LOAN_CATE_ENUM_FANGYIDAI("137101"),LOAN_CATE_ENUM_CHEYIDAI("137102"),LOAN_CATE_ENUM_WEISHANGDAI("137103"),
        LOAN_CATE_ENUM_GONGXINDAI("137104"),LOAN_CATE_ENUM_XINCHEDAI("137105"),LOAN_CATE_ENUM_ZUHEDAI("137106"),
        LOAN_CATE_ENUM_SHULOUDAI("137107");
        public String loan_cate;

        FinancingOfflineLoanCateEnum(String loan_cate) {
            this.loan_cate = loan_cate;
        }

        public String getLoan_cate() {
            return loan_cate;
        }
    }

    public FinancingOfflineAdapter(Context context, ArrayList<LineBorrowInfoEntity> items){
        this.context = context;
        this.items = items;
    }

    @Override
    protected int getDataCount() {
        // Requires items to be non-null; an empty list gives zero rows.
        return items.size();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        try {
            HolderView holderView;
            // Called on every row bind, including rebinds of recycled views.
            TimeoutTimer.getInstance().startTimeout(context);
            if(null!=convertView){
                // A recycled row already holds its HolderView in the tag, so the findViewById
                // lookups are skipped.
                holderView = (HolderView) convertView.getTag();
            }else{
                holderView  = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_financingoffline,null);
                holderView.typeIcon = (ImageView) convertView.findViewById(R.id.img_offlinetype);
                holderView.typeText = (TextView) convertView.findViewById(R.id.txt_offline_type);
                holderView.featureText = (TextView) convertView.findViewById(R.id.txt_offline_feature);
                convertView.setTag(holderView);
            }
            // The full image URL is the API base URL from getApiBaseUrl(true) followed by the
            // entity's img_url.
            ImageLoader.getProxy().loadImage(parent.getContext(), Urls.getApiBaseUrl(true)+items.get(position).getImg_url(), holderView.typeIcon);////加载类图片,特征图片
            holderView.typeText.setText(items.get(position).getLoan_name());
            holderView.featureText.setText(items.get(position).getSlogan());
            // The listener is replaced on every bind, so a recycled view opens the item now at
            // this position rather than the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle_key_finnancing_offline",(Serializable) items.get(position));
                    // Only an exact match with the FANGYIDAI code opens the house screen. Every
                    // other code, including unknown ones, opens FinancingOfflineInfoActivity.
                    if(items.get(position).getLoan_cate().equals(FinancingOfflineLoanCateEnum.LOAN_CATE_ENUM_FANGYIDAI.getLoan_cate())){//如果是房抵贷
                        ActivitySkip.getInstance().start(context, FinancingOfflineHouseItemActivity.class, bundle);
                    }else{
                        ActivitySkip.getInstance().start(context, FinancingOfflineInfoActivity.class, bundle);
                    }
                }
            });
        }catch (Exception e){
            // The exception is logged and convertView is returned as it stands, so one bad row
            // does not stop the list from drawing.
            logger.e(tag,logger.formatMessage("getListView",e));
        }
        return convertView;
    }

    @Override
    protected Object getDataItem(int i) {
        return i;
    }

    /**
     * One HolderView per inflated row, stored with setTag so later binds can reuse it.
     */
    static class HolderView{
        ImageView typeIcon;//类别图片，如房抵贷等
        TextView typeText;//类别文字，如房抵贷等
        TextView featureText;//特征文字，如刚才，秒贷等
    }
}
