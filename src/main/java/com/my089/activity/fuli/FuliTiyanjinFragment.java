/*
 * Shows one tab's list of experience gold for the state held in tabIndex. The list loads once at
 * start and again whenever a BROADCAST_FULI_TIYANJIN_TAB_0_REFRESH local broadcast arrives. Every
 * response passes through parseList, and for state "1" it also broadcasts the available count and
 * the bidding terms to the hosting activity. bindItem styles each row by tabIndex alone; in state
 * "1" a button press becomes a BROADCAST_FULI_TIYANJIN_USE broadcast carrying the item id, and
 * whoever listens sends the actual use request. The receiver is registered in initData and removed
 * in onDestroy.
 */
package com.my089.activity.fuli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.recycleView.BaseFragments;
import com.my089.activity.base.recycleView.BaseListBindDataFragment;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.security.realname.RealnameActivity;
import com.my089.newnet.result.FuliCenterTiyanjinEntity;
import com.my089.newnet.result.FuliCenterTiyanjinInfoEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.DoubleClick;

import java.util.HashMap;
import java.util.List;

/**
 *  体验金
 */
public class FuliTiyanjinFragment extends BaseListBindDataFragment<FuliCenterTiyanjinEntity, FuliCenterTiyanjinInfoEntity> {
    /**
     * Server state code for this tab: "1" available, "2" used, "3" expired, taken from the
     * arguments in initData; it also chooses the row styling and whether rows get a click handler.
     */
    private String tabIndex = "1";
    private FuliCenterTiyanjinEntity tiyanjinEntity;
    /**
     * Dialog callbacks used when an unverified user presses the use button; the cancel callback,
     * not onConfirm, is the one that opens RealnameActivity.
     */
    private BaseFragments.TipsConfirmDialogListener tipsListener = new BaseFragments.TipsConfirmDialogListener() {
        @Override
        public void onConfirm() {}

        @Override
        public void onCancel() {
            ActivitySkip.getInstance().startActivity(getActivity(), RealnameActivity.class);
        }
    };


    /**
     * Builds the list request for this tab's state. page is fixed at 1, so every call, including a
     * broadcast refresh, reloads the first page rather than appending.
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("experienceGoldState", tabIndex);
        params.put("page", 1);
        params.put("pagesize", CommonRecycleViewAdapter.pageSize);
        requestData(Urls.getFuliCenterTiyanjin(), params, FuliCenterTiyanjinEntity.class);
    }

    /**
     * Held in a field, so the same manager object is used to register in registerRefreshReceiver
     * and to unregister in onDestroy.
     */
    private LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance());

    /**
     * Every instance of this fragment registers for the same action, so one refresh broadcast
     * reloads every tab that is alive, each with its own tabIndex.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_FULI_TIYANJIN_TAB_0_REFRESH");
        broadcastManager.registerReceiver(refreshReceiver, filter);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("BROADCAST_FULI_TIYANJIN_TAB_0_REFRESH")) {
                loadData();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fuli_list_fragment;
    }

    @Override
    protected List<FuliCenterTiyanjinInfoEntity> parseList(FuliCenterTiyanjinEntity entity) {
        // Only the available tab reports the summary, because the activity writes this count onto
        // the first tab's title.
        if(tabIndex.equals("1")) {
            Intent intent = new Intent("BROADCAST_FULI_TIYANJIN");
            intent.putExtra("experienceGoldCount", entity.getExperienceGoldCount());
            // The order matters: the activity reads index 0 as the rate, 1 as the term in days and
            // 2 as the repayment type.
            String[] biddingInfo = new String[] {
                entity.getInterestRate(),
                entity.getTerm(),
                entity.getRepaymentTypeDescription()
            };
            intent.putExtra("biddingInfo", biddingInfo);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
        tiyanjinEntity = entity;
        return entity.getExperienceGoldList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing "index" argument falls back to "1", so the fragment then behaves as the
        // available tab.
        tabIndex = args.getString("index", "1");   // 体验金tab选择

        registerRefreshReceiver();

        loadData();
    }

    /**
     * 绑定数据
     */
    @Override
    protected void bindItem(CombinationViewHolder holder, FuliCenterTiyanjinInfoEntity item, int position) {
        // Rows are recycled, but tabIndex is fixed for the fragment, so every row takes the same
        // branches below.
        LinearLayout bgLayout = (LinearLayout) holder.findView(R.id.linLayout_fuli_tiyanjin_list_item_left);
        bgLayout.setBackgroundResource(tabIndex.equals("1") ? R.mipmap.img_fuli_center_list_left_tangerine : R.mipmap.img_fuli_center_list_left_gray);
        holder.setText(R.id.txt_fuli_tiyanjin_list_item_money, item.getExperienceGoldAmt());
        holder.setText(R.id.txt_fuli_tiyanjin_list_item_title, item.getExperienceGoldSource());
        // Example: 30 effective days is shown as 30 followed by the str_tian string.
        holder.setText(R.id.txt_fuli_tiyanjin_list_item_dayNumber, item.getEffectiveDays() + getActivity().getString(R.string.str_tian));
        holder.setText(R.id.txt_fuli_tiyanjin_list_item_expireTime, item.getUseOrEndTime());
        Button btn = (Button) holder.findView(R.id.btn_fuli_tiyanjin_list_item_ok);
        btn.setBackgroundResource(tabIndex.equals("1") ? R.mipmap.img_fuli_center_list_btn_tangerine : R.mipmap.img_fuli_center_list_btn_gray);
        if(tabIndex.equals("2")) {     // 已使用
            btn.setText(getString(R.string.str_fuliCenter_btn_used));
        }
        if(tabIndex.equals("3")) {     // 已过期
            btn.setText(getString(R.string.str_fuliCenter_btn_expire));
        }
        // Only available items get a click handler; used and expired rows get no listener here.
        if(tabIndex.equals("1")) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Presses repeated quickly on the same view id are ignored, so one item is not
                    // submitted twice.
                    if(DoubleClick.getInstance().isFastDoubleClickView(view.getId())) {
                        return;
                    }
                    // Users who have not passed audit get the real-name prompt instead of a use
                    // broadcast.
                    if(!app.isPassAudit()) {
                        showConfirmDialog(getString(R.string.str_title_tips), getString(R.string.str_fuliCenter_tiyanjin_noRealname), getString(R.string.str_fuliCenter_tiyanjin_unRealname), getString(R.string.str_fuliCenter_tiyanjin_realname), tipsListener);
                        return;
                    }
                    if(item != null) {
                        Intent intent = new Intent("BROADCAST_FULI_TIYANJIN_USE");
                        intent.putExtra("id", item.getExperienceGoldId());
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                }
            });
        }
        // 已使用：显示使用时间与收益
        if(tabIndex.equals("2")) {
            // Used rows swap the expiry and day-count lines for the use time and the earned
            // profit, with the str_amount_unit_chinese string appended.
            holder.findView(R.id.linLayout_fuli_tiyanjin_list_item_expireTime).setVisibility(View.GONE);
            holder.findView(R.id.linLayout_fuli_tiyanjin_list_item_useTime).setVisibility(View.VISIBLE);
            holder.setText(R.id.txt_fuli_tiyanjin_list_item_useTime, item.getUseOrEndTime());
            holder.findView(R.id.linLayout_fuli_tiyanjin_list_item_dayNumber).setVisibility(View.GONE);
            holder.findView(R.id.linLayout_fuli_tiyanjin_list_item_collectProfit).setVisibility(View.VISIBLE);
            holder.setText(R.id.txt_fuli_tiyanjin_list_item_collectProfit, item.getProfitAmt() + getString(R.string.str_amount_unit_chinese));
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_fuli_tiyanjin_list_item;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it the receiver would keep calling
        // loadData on a destroyed fragment.
        broadcastManager.unregisterReceiver(refreshReceiver);
    }


}
