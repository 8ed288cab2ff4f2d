/*
 * Shows a pull-to-refresh list of transfer items, each with a title, rate, extra rate, term,
 * amount and category icon, on top of BaseListBindData. initData2 runs the first load from
 * "/loan/increaseInterestList/", but only when the user is logged in; otherwise it shows a login
 * dialog instead. Taps on the rate, term or latest headers go through sortBy, which updates the
 * header colours and arrows and then calls loadSorted to reload page 1 with the new order. sortBy
 * keeps its state across taps in currentSortView, currentSortArrow and ascending. bindItem fills
 * each row and sends taps to one of two detail screens according to the item's transferType.
 */
package com.my089.activity.investment.turn;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.recycleView.BaseListBindData;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.activity.investment.displacetransfer.DisplaceTransferDetailActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.InvestmentUtils;
import com.my089.widgets.pulltorefresh.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

public class ZqTurnActivity extends BaseListBindData<ZqTurnBean, ZqTurnBean.IncreaseInterestListBean> {
    /**
     * Header text that is currently highlighted; sortBy compares the tapped text with it to tell a
     * repeated tap from a switch, and initData starts it on the latest header.
     */
    private TextView currentSortView;
    private ImageView rateArrow;
    private TextView rateText;
    private TextView monthText;
    private ImageView monthArrow;
    /**
     * Arrow of the active rate or term sort, reset to the normal image before the next arrow is
     * drawn; it is null while the latest sort is active, since that header has no arrow.
     */
    private ImageView currentSortArrow;
    /**
     * Direction flag shared by all headers: set back to true when a different header is chosen,
     * flipped when the same header is tapped again, and sent as orderUd "-1" when true and "1"
     * when false.
     */
    boolean ascending = true;

    /**
     * 按排序类型加载数据
     *
     * @param sortType 排序类型(1利息,2期限,3最新)
     */
    private void sortBy(final String sortType, TextView sortText) {
        // Example: on first open the latest header is already current, so tapping it flips
        // ascending to false and requests orderUd "1", the same order as the first load; tapping
        // rate next sets ascending to true, greys the latest text, draws the down arrow and
        // requests orderCate "1" with orderUd "-1".
        if (currentSortView != null) {
            if (sortText == currentSortView) {
                ascending = !ascending;
            } else {
                ascending = true;
                currentSortView.setTextColor(Color.GRAY);
                sortText.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
            }
        } else {
            sortText.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
        }
        // Clearing the previous arrow first means that switching from rate to term leaves only the
        // term arrow pointing.
        if (currentSortArrow != null) {
            currentSortArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
        }
        switch (sortType) {
            case "1"://利率
                if (ascending) {
                    rateArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_down);
                } else {
                    rateArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_up);
                }
                currentSortArrow = rateArrow;
                break;
            case "2"://期限
                if (ascending) {
                    monthArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_down);
                } else {
                    monthArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_up);
                }
                currentSortArrow = monthArrow;
                break;
            default:
                currentSortArrow = null;
                break;
        }
        currentSortView = sortText;
        String sort = ascending ? "-1" : "1";
        loadSorted(sortType, sort);
    }

    /**
     * Every sort change asks for page 1 with the standard page size and passes these parameters to
     * the base class's reload.
     */
    private void loadSorted(String orderCate, String orderUd) {
        HashMap<String, Object> map = new HashMap<>(7);
        map.put("orderCate", orderCate);
        map.put("orderUd", orderUd);
        map.put("page", 1);
        map.put("pagesize", CommonRecycleViewAdapter.PAGE_SIZE);//每页数量
        reload(map);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_zq_turn;
    }

    @Override
    protected List<ZqTurnBean.IncreaseInterestListBean> parseList(ZqTurnBean data) {
        return data.getIncreaseInterestList();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The latest header is both the default selection and its own click target. Rate and term
        // are triggered by their surrounding layouts but pass their text views, so the highlight
        // lands on the text.
        currentSortView = (TextView) findViewById(R.id.zqTurnTvNew);//默认选中最新
        currentSortView.setOnClickListener(v -> {
            sortBy("3", (TextView) v);
        });

        rateText = (TextView) findViewById(R.id.zqTurnTvRate);
        rateArrow = (ImageView) findViewById(R.id.zqTurnImgRate);
        monthText = (TextView) findViewById(R.id.zqTurnTvMonth);
        monthArrow = (ImageView) findViewById(R.id.zqTurnImgMonth);
        findViewById(R.id.zqTurnLlRate).setOnClickListener(v -> {
            sortBy("1", rateText);
        });
        findViewById(R.id.zqTurnLlMonth).setOnClickListener(v -> {
            sortBy("2", monthText);
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void bindItem(CombinationViewHolder holder, ZqTurnBean.IncreaseInterestListBean data, int position) {
        holder.setText(R.id.zqTurnTvTitle, data.getTitle());
        holder.setText(R.id.zqTurnTvRate, data.getNewRate());
        holder.setText(R.id.zqTurnTvAddRate, String.format(getString(R.string.zq_turn_rate_small), data.getAddInterestRate()));
        holder.setText(R.id.zqTurnTvMonth, data.getNewTerm());
        holder.setText(R.id.zqTurnTvSum, data.getNewAmt());
        int icon = InvestmentUtils.getLimitCategoryIcon(data.getLimitCate());
        holder.setImage(getApplicationContext(), R.id.zqTurnImgTitle, icon);
        holder.getView(R.id.ll_zq_turn).setOnClickListener(v -> {
            // Login is checked again at tap time, because it may have changed since the screen
            // opened.
            if (app.isLoggedIn()) {
                // extras is one bundle reused on every tap; clearing it stops keys from an earlier
                // item, such as SUBSTITUTION_TID, from being sent along to the creditor detail
                // screen.
                extras.clear();
                // A transferType of "1" opens CreditorRightDetailTransferActivity, keyed by
                // transferId. Any other value opens DisplaceTransferDetailActivity with transferId
                // as SUBSTITUTION_TID and load source "3".
                if (data.getTransferType().equals("1")) {//债权
                    extras.putString("BundleKey_zhaiquanEntityName", data.getTransferId());
                    extras.putString("SUBSTITUTION_SUBJECT_ID", data.getSubjectId());
                    ActivitySkip.getInstance().startActivity(ZqTurnActivity.this, CreditorRightDetailTransferActivity.class, extras);
                } else {
                    extras.putString("SUBSTITUTION_SUBJECT_ID", data.getSubjectId());
                    extras.putString("SUBSTITUTION_TID", data.getTransferId());
                    extras.putString("SUBSTITUTION_ZHIHUAN_TOUZI_LOADSOURCE", "3");
                    ActivitySkip.getInstance().startActivity(ZqTurnActivity.this, DisplaceTransferDetailActivity.class, extras);
                }
            } else {
                MyApplication.getInstance().showToastMessage(getContext().getString(R.string.str_login_not));
                ExitUtils.logoutToLogin(null, getContext());
            }
        });
    }

    @Override
    protected int getTitleResId() {
        return R.string.zq_turn_title;
    }

    @Override
    protected void initData2(Bundle bundle) {
        // When not logged in, the method returns before any request, so the list stays empty.
        // Confirming the dialog goes to login and finishes this screen; cancelling only dismisses
        // the dialog.
        if (!app.isLoggedIn()) {//未登录
            CenterDialog centerDialog = new CenterDialog(getContext(), new DialogOnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    ExitUtils.logoutToLogin(null, ZqTurnActivity.this.getContext());
                    ActivityManager.getInstance().finishActivity(ZqTurnActivity.this);
                    dialog.dismiss();
                }
            }, null);
            centerDialog.setup(centerDialog, getString(R.string.str_title_tips), getString(R.string.str_zhaiquan_list_error_loginout), getString(R.string.str_cancel), getString(R.string.str_login_ok));
            centerDialog.show();
            return;
        }
        // The first load matches the default latest header: orderCate "3" with orderUd "1", page
        // 1.
        HashMap<String, Object> map = new HashMap<>(7);
        map.put("orderCate", "3");
        map.put("orderUd", "1");
        map.put("page", 1);
        map.put("pagesize", CommonRecycleViewAdapter.PAGE_SIZE);//每页数量
        requestData("/loan/increaseInterestList/", map, ZqTurnBean.class);
    }

    /**
     * Gives the base class this layout's pull-to-refresh list view to fill.
     */
    @Override
    public PullToRefreshRecyclerView updateTitle() {
        return ((PullToRefreshRecyclerView) findViewById(R.id.zqTurnRecyclerview));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_zq_turn;
    }
}
