/*
 * Adapts a list of transfer items to rows of item_zq_turn for views driven by MyBaseAdapter, using
 * the same row layout and click routing as ZqTurnActivity. getItemView inflates a row or reuses a
 * recycled one, with its child views cached in a HolderView kept in the row's tag. It then fills
 * the text, the category icon and the risk-level image and sets a tap handler that opens a detail
 * screen when the user is logged in. The optional level listener, given through
 * setLevelClickListener, receives the item's risk tips when the risk image is tapped.
 */
package com.my089.activity.investment.turn;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.activity.investment.displacetransfer.DisplaceTransferDetailActivity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.InvestmentUtils;

import java.util.ArrayList;

public class ZqTurnAdapter extends MyBaseAdapter {
    private final String logTag = ZqTurnAdapter.class.getSimpleName();
    /**
     * Optional; while it is null the risk-level image gets no click handler.
     */
    private FxHelper.LevelOnClickListener levelClickListener;

    public interface OnItemButtonClickListener {
    }

    private ArrayList<ZqTurnBean.IncreaseInterestListBean> items = new ArrayList<>();

    /**
     * The adapter keeps the caller's list itself, not a copy, so count and item lookups follow
     * whatever that list holds.
     */
    public ZqTurnAdapter(Context context, ArrayList<ZqTurnBean.IncreaseInterestListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        HolderView holderView;
        try {
            TimeoutTimer.getInstance().startTimeout(context);
            // A fresh row is inflated and its children looked up once, then cached in the tag;
            // recycled rows read the holder back instead. Inflating with a null parent means the
            // row root's XML layout parameters are not applied.
            if (view == null) {
                holderView = new HolderView();
                view = LayoutInflater.from(context).inflate(R.layout.item_zq_turn, null);
                holderView.titleText = (TextView) view.findViewById(R.id.zqTurnTvTitle);
                holderView.rateText = (TextView) view.findViewById(R.id.zqTurnTvRate);
                holderView.addRateText = (TextView) view.findViewById(R.id.zqTurnTvAddRate);
                holderView.monthText = (TextView) view.findViewById(R.id.zqTurnTvMonth);
                holderView.sumText = (TextView) view.findViewById(R.id.zqTurnTvSum);
                holderView.titleImage = (ImageView) view.findViewById(R.id.zqTurnImgTitle);
                holderView.itemLayout = (LinearLayout) view.findViewById(R.id.ll_zq_turn);
                holderView.levelImage = (ImageView) view.findViewById(R.id.zqImgLevel);
                view.setTag(holderView);
            } else {
                holderView = (HolderView) view.getTag();
            }
            final ZqTurnBean.IncreaseInterestListBean entity = items.get(position);
            int icon = InvestmentUtils.getLimitCategoryIcon(entity.getLimitCate());
            // getLimitCategoryIcon gives -1 when there is no icon. Hiding the view then, and
            // setting it back to visible otherwise, keeps a recycled row from showing the previous
            // item's icon or staying hidden.
            holderView.titleImage.setVisibility(icon == -1 ? View.GONE : View.VISIBLE);
            if (icon != -1) {
                holderView.titleImage.setImageResource(icon);
            }
            // A new listener on each bind captures this position's entity, so a recycled row never
            // opens the item it showed before. Unlike the activity, the creditor branch also sends
            // LimitCategory "2", and each tap builds its own Bundle.
            holderView.itemLayout.setOnClickListener(v -> {
                if (MyApplication.getInstance().isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    if (entity.getTransferType().equals("1")) {//债权
                        bundle.putString("LimitCategory", "2");
                        bundle.putString("SUBSTITUTION_SUBJECT_ID", entity.getSubjectId());
                        bundle.putString("BundleKey_zhaiquanEntityName", entity.getTransferId());
                        ActivitySkip.getInstance().startActivity(context, CreditorRightDetailTransferActivity.class, bundle);
                    } else {
                        bundle.putString("SUBSTITUTION_SUBJECT_ID", entity.getSubjectId());
                        bundle.putString("SUBSTITUTION_TID", entity.getTransferId());
                        bundle.putString("SUBSTITUTION_ZHIHUAN_TOUZI_LOADSOURCE", "3");
                        ActivitySkip.getInstance().startActivity(context, DisplaceTransferDetailActivity.class, bundle);
                    }
                } else {
                    MyApplication.getInstance().showToastMessage(context.getString(R.string.str_login_not));
                    ExitUtils.logoutToLogin(null, context);
                }
            });
            holderView.titleText.setText(entity.getTitle());
            holderView.rateText.setText(entity.getNewRate());
            String addRate = String.format(context.getString(R.string.zq_turn_rate_small), entity.getAddInterestRate());
            holderView.addRateText.setText(addRate);
            holderView.monthText.setText(entity.getNewTerm());
            holderView.sumText.setText(entity.getNewAmt());
            ImageLoader.getProxy().displayImage(context, entity.getRiskLevelPicUrl(), holderView.levelImage);
            // The tapped view and the bound entity's tips text are passed to the listener.
            if (levelClickListener != null) {
                holderView.levelImage.setOnClickListener(v -> levelClickListener.onLevelClick(v, entity.getRiskLevelTips()));
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("getListView", e));
        }
        return view;
    }

    /**
     * Child views of one row, cached so that recycled rows skip the findViewById lookups.
     */
    static class HolderView {
        TextView titleText;
        TextView rateText;
        TextView addRateText;
        TextView monthText;
        TextView sumText;
        ImageView titleImage;
        LinearLayout itemLayout;
        ImageView levelImage;
    }

    @Override
    protected Object getDataItem(int position) {
        return items.get(position);
    }

    public void setLevelClickListener(FxHelper.LevelOnClickListener listener) {
        levelClickListener = listener;
    }
}
