/*
 * Hosts the three experience gold tabs and acts as the hub for their local broadcasts. The
 * available tab's fragment sends BROADCAST_FULI_TIYANJIN with the gold count and bidding terms.
 * This activity shows the terms in the header views and appends the count to the first tab title.
 * A BROADCAST_FULI_TIYANJIN_USE from a row button triggers the use request here. After a
 * successful use, the result dialog's cancel callback sends BROADCAST_FULI_TIYANJIN_TAB_0_REFRESH,
 * which the fragments listen for to reload; the help button fetches explanation text and shows it
 * in a dialog.
 */
package com.my089.activity.fuli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.base.tablayout.BaseTabLayoutActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.FuliCenterTiyanjinExplainEntity;
import com.my089.newnet.result.FuliCenterTiyanjinUseEntity;
import com.my089.url.Urls;
import com.my089.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  体验金
 */
public class FuliTiyanjinListActivity extends BaseTabLayoutActivity {

    private final String tag = FuliTiyanjinListActivity.class.getSimpleName();

    /**
     * Latest count reported by the available tab; empty or "0" means no count is added to the
     * first tab title.
     */
    String goldCount = "";

    private TextView rateView;      // 利率
    private TextView termView;      // 期限
    private TextView repaymentView; // 还款方式
    /**
     * Rate, term and repayment type in that order, as built by the fragment's parseList; null
     * until the first summary broadcast.
     */
    private String[] biddingInfo = null;

    private LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance());

    /**
     *  广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These extras match what FuliTiyanjinFragment.parseList puts: a count and a
            // three-element string array.
            if(intent.getAction().equals("BROADCAST_FULI_TIYANJIN")) {
                goldCount = intent.getStringExtra("experienceGoldCount");
                biddingInfo = intent.getStringArrayExtra("biddingInfo");    // 利率信息
                showBiddingInfo();
                String tabTitle = getResources().getStringArray(R.array.strArr_fuliCenter_tiyanjin_titles)[0];
                // Example: a count of "3" turns title T into "T(3" + str_zhang + ")", while "0" or
                // empty leaves T as it is. Because the title always starts again from the resource
                // array, repeated broadcasts never stack suffixes.
                if(!StringUtils.isEmpty(goldCount) && !goldCount.equals("0")) {    // 数量不为空且不为0时，将数量显示在tab上
                    tabTitle += "(" + goldCount + getString(R.string.str_zhang) + ")";
                }
                getTabLayout().getTabAt(0).setText(tabTitle);
            } else if(intent.getAction().equals("BROADCAST_FULI_TIYANJIN_USE")) {
                // The id comes from the row whose use button was pressed.
                String id = intent.getStringExtra("id");
                useTiyanjin(id);
            }
        }
    };

    /**
     * Posts the chosen item's id to the use endpoint. The list itself is not changed here; it is
     * refreshed through a broadcast after the success dialog.
     */
    private void useTiyanjin(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("experienceGoldId", id);
        Request request = new Request(Urls.getFuliCenterTiyanjinUse(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<FuliCenterTiyanjinUseEntity>() {
            @Override
            public void onError(AppException e) {
                try {
                    // If showing the error itself throws, the exception is only logged, so the
                    // callback does not crash.
                    showLoadingError(e.getExceptionMessage());
                } catch (Exception e2) {
                    logger.e(tag, logger.format(Urls.getAssertDescription() + " :: onFailure", e2));
                }
            }

            @Override
            public void onSuccess(FuliCenterTiyanjinUseEntity entity) {
                // A null result ends silently, with no dialog and no refresh.
                if(entity == null) {
                    return;
                }
                // The message is the success text with the returned profit appended; the third
                // label passed is empty and the fourth is str_iknow.
                showConfirmDialog(getString(R.string.str_title_tips), getString(R.string.str_fuliCenter_tiyanjin_use_success) + entity.getProfitAmt(), "", getString(R.string.str_iknow), new BaseAppCompatActivity.TipsConfirmDialogListener() {
                    @Override
                    public void onConfirm() {}

                    @Override
                    public void onCancel() {
                        // The refresh is sent only from the cancel callback; onConfirm does
                        // nothing.
                        Intent intent = new Intent("BROADCAST_FULI_TIYANJIN_TAB_0_REFRESH");
                        LocalBroadcastManager.getInstance(FuliTiyanjinListActivity.this).sendBroadcast(intent);     // 刷新列表
                    }
                });
            }
        }.setReturnClass(FuliCenterTiyanjinUseEntity.class));
        request.executeWithOption(this, false);
    }

    /**
     * Each fragment gets a new Bundle, since setArguments keeps the Bundle it is given and a
     * shared one would leave every tab with the last index. Indexes "1", "2" and "3" sit at tab
     * positions 0, 1 and 2, and position 0 is the tab whose title gets the count.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("index", "1");  // 可使用
        FuliTiyanjinFragment fragment1 = new FuliTiyanjinFragment();
        fragment1.setArguments(args);
        fragments.add(fragment1);

        args = new Bundle();
        args.putString("index", "2");  // 已使用
        FuliTiyanjinFragment fragment2 = new FuliTiyanjinFragment();
        fragment2.setArguments(args);
        fragments.add(fragment2);

        args = new Bundle();
        args.putString("index", "3");  // 已过期
        FuliTiyanjinFragment fragment3 = new FuliTiyanjinFragment();
        fragment3.setArguments(args);
        fragments.add(fragment3);

        return fragments;
    }

    /**
     * Builds the tab titles from the resource array in the same order as createFragments. Only
     * position 0 can carry the count suffix, under the same rule the receiver uses.
     */
    private List<String> createTitles() {
        List<String> titles = new ArrayList<>();
        String[] tabs = getResources().getStringArray(R.array.strArr_fuliCenter_tiyanjin_titles);
        int i = 0;
        for(String text : tabs) {
            if(i == 0 && !StringUtils.isEmpty(goldCount) && !goldCount.equals("0")) {
                text += "(" + goldCount + getString(R.string.str_zhang) + ")";
            }
            titles.add(text);
            i++;
        }
        return titles;
    }

    /**
     *  显示利率信息，biddingInfo 依次为：年化利率、期限、还款方式
     */
    private void showBiddingInfo() {
        // Called from the receiver; it does nothing until the first summary has arrived.
        if(biddingInfo == null) {
            return;
        }
        rateView.setText(biddingInfo[0]);
        // The term is shown as the number plus the day unit, for example 30 followed by the
        // str_tian string.
        termView.setText(biddingInfo[1] + getString(R.string.str_tian));    // （天）
        repaymentView.setText(biddingInfo[2]);
    }

    /**
     * One receiver handles both the summary and the use actions; it is removed in onDestroy.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_FULI_TIYANJIN");
        filter.addAction("BROADCAST_FULI_TIYANJIN_USE");
        broadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    /**
     *  说明
     */
    private void requestExplain() {
        // Posts with no parameters; the response only matters when it carries non-empty
        // explanation text.
        Request request = new Request(Urls.getFuliCenterTiyanjinExplain(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<FuliCenterTiyanjinExplainEntity>() {
            @Override
            public void onError(AppException e) {
                try {
                    showLoadingError(e.getExceptionMessage());
                } catch (Exception e2) {
                    logger.e(tag, logger.format(Urls.getAssertDescription() + " :: onFailure", e2));
                }
            }

            @Override
            public void onSuccess(FuliCenterTiyanjinExplainEntity entity) {
                try {
                    hideLoadingPage();

                    // An empty explanation shows no dialog, but the loading page is still hidden
                    // above.
                    if(entity != null && !StringUtils.isEmpty(entity.getExperienceGoldExplain())) {
                        FuliTiyanjinExplainDialog dialog = new FuliTiyanjinExplainDialog(FuliTiyanjinListActivity.this, entity.getExperienceGoldExplain());
                        dialog.show();
                    }
                } catch (Exception e) {
                    logger.e(tag, logger.format(Urls.getAssertDescription() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(FuliCenterTiyanjinExplainEntity.class));
        request.executeWithOption(this, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fuli_tiyanjin_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setLimitOffscreen(true);
        // Reset so that titles built afterwards carry no count until a fresh summary broadcast
        // arrives.
        goldCount = "";
        biddingInfo = null;

        registerReceivers();

        rateView = (TextView) findViewById(R.id.txt_fuli_tiyanjin_list_rate);
        termView = (TextView) findViewById(R.id.txt_fuli_tiyanjin_list_qixian);
        repaymentView = (TextView) findViewById(R.id.txt_fuli_tiyanjin_list_huankuanWay);

        rightImage.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.mipmap.img_fuli_center_tiyanjin_wenhao);
        setTopMenuBackground(getResources().getColor(R.color.color_fuliCenter_tiyanjin_top));
        // rightText and rightLayout are null-checked before use, while rightImage is used
        // directly.
        if(rightText != null) {
            rightText.setTextColor(getResources().getColor(R.color.color_white));
        }
        if(rightLayout != null) {
            rightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // The explanation is requested again on every press; nothing is cached.
            case R.id.imgBtn_top_menu_right_other:  // 说明
                requestExplain();
                break;
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_fuliCenter_tiyanjin_title;
    }

    @Override
    public List<Fragment> getFragments() {
        // Each call builds three new fragment instances.
        return createFragments();
    }

    @Override
    public List<String> getTitles() {
        return createTitles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the single receiver registered in initData.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }
}
