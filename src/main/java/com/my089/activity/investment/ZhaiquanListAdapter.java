/*
 * Binds a list of ZhaiquanListInfoEntity rows to item views, reusing inflated rows through a
 * holder stored in the view tag. Each bind restarts a timeout timer, fills the title, rate, term,
 * amount and a risk-level image, and wires three click paths: the whole row to the item listener,
 * the buy button to the button listener only for logged-in users, and the risk image to an
 * optional level listener.
 */
package com.my089.activity.investment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.interfaces.OnListItemClickListener;
import com.my089.newnet.result.ZhaiquanListInfoEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;

import java.util.ArrayList;

public class ZhaiquanListAdapter extends MyBaseAdapter {

    private final String tag = ZhaiquanListAdapter.class.getSimpleName();

    /**
     * Held by reference as passed in; count and items are read from it on each call.
     */
    private ArrayList<ZhaiquanListInfoEntity> entities = null;

    private OnListItemClickListener itemClickListener;
    private OnItemButtonClickListener buttonClickListener;
    private FxHelper.LevelOnClickListener levelClickListener;

    /**
     * Receives the position of the row whose buy button was pressed.
     */
    public interface OnItemButtonClickListener {

        public void onButtonClick(int position);
    }

    public ZhaiquanListAdapter(Context context, ArrayList<ZhaiquanListInfoEntity> entities, OnListItemClickListener itemListener,
                               OnItemButtonClickListener buttonListener) {

        super();

        this.context = context;

        this.entities = entities;

        this.itemClickListener = itemListener;

        this.buttonClickListener = buttonListener;
    }

    @Override
    protected int getDataCount() {
        return entities.size();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {

        try {
            // Each bind restarts the shared timeout timer, so scrolling through rows restarts it
            // repeatedly.
            TimeoutTimer.getInstance().startTimeout(context);
            HolderView holderView;

            // A new row is inflated and its views looked up once; a recycled row gets them back
            // from its tag.
            if (null == convertView) {
                holderView = new HolderView();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_zhaiquan_list_item, null);
                holderView.layout = (LinearLayout) convertView.findViewById(R.id.linLayout_zhaiquan_list_item);

                holderView.typeImage = (ImageView) convertView.findViewById(R.id.imgView_zhaiquan_list_item_type);

                holderView.titleText = (TextView) convertView.findViewById(R.id.txt_zhaiquan_list_item_title);
                holderView.quotaRateText = (TextView) convertView.findViewById(R.id.txt_zhaiquan_list_item_quotaRate);

                holderView.buyButton = (Button) convertView.findViewById(R.id.btn_zhaiquan_list_item_buy);
                holderView.staticYieldText = (TextView) convertView.findViewById(R.id.txt_zhaiquan_list_item_staticYield);
                holderView.termText = (TextView) convertView.findViewById(R.id.txt_zhaiquan_list_item_yuQishu);

                holderView.transfersTotalText = (TextView) convertView.findViewById(R.id.txt_zhaiquan_list_item_transfersTotal);
                holderView.riskLevelImage = (ImageView) convertView.findViewById(R.id.zhaiquanIvRiskLevelPicUrl);

                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }

            final ZhaiquanListInfoEntity zie = this.entities.get(position);

            // -1 means the category has no icon; visibility is set on both branches because a
            // recycled row may carry the other state.
            int resIcon = InvestmentUtils.getLimitCategoryIcon(zie.getLimit_cate());
            if (resIcon == -1) {
                holderView.typeImage.setVisibility(View.GONE);
            } else {
                holderView.typeImage.setVisibility(View.VISIBLE);
                holderView.typeImage.setImageResource(resIcon);
            }

            // Listeners are recreated on every bind so a recycled row reports its new position,
            // not the one it was first built for.
            holderView.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // When logged out, the button listener is not called; a toast is shown and the
                    // user is sent to log in.
                    if (Functions.getInstance().isLoggedIn()) {
                        buttonClickListener.onButtonClick(position);
                    } else {
                        Functions.getInstance().showToastMessage(context.getString(R.string.str_login_not));
                        ExitUtils.logoutToLogin(null, context);
                    }

                }
            });

            holderView.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The item listener is optional; without one a row tap does nothing.
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(position, entities.get(position));
                    }
                }
            });

            holderView.titleText.setText(zie.getTitle());

            holderView.staticYieldText.setText(zie.getNew_rate());
            holderView.termText.setText(zie.getNew_term());
            holderView.transfersTotalText.setText(zie.getNew_amt());

            ImageLoader.getProxy().displayImage(context, zie.getRiskLevelPicUrl(), holderView.riskLevelImage);
            // The risk image listener is attached only if setLevelOnClickListener was called
            // before this row was bound; rows bound earlier keep their state.
            if (levelClickListener != null) {
                holderView.riskLevelImage.setOnClickListener(v -> {
                    levelClickListener.onLevelClick(v, zie.getRiskLevelTips());
                });
            }

        } catch (Exception e) {
            logger.e(tag, logger.format("getListView", e));
        }

        return convertView;
    }

    @Override
    protected Object getDataItem(int position) {
        return entities.get(position);
    }

    public void setLevelOnClickListener(FxHelper.LevelOnClickListener levelClickListener) {
        this.levelClickListener = levelClickListener;
    }

    /**
     * Caches one row's views so findViewById runs only when a row is first inflated.
     */
    static class HolderView {
        LinearLayout layout;

        ImageView typeImage;

        TextView titleText;
        TextView quotaRateText;

        Button buyButton;
        TextView staticYieldText;        //	当前收益率
        TextView termText;                //	期数
        TextView transfersTotalText;        //	融资总额
        ImageView riskLevelImage;

    }
}
