/*
 * Shows repair-sign cards in three SignCardFragment tabs, whose order pairs with the titles from
 * getTitles. On every onResume, loadSignCardCount fetches welfare-centre data and puts the
 * available card count into the first tab's title. The top-bar right text opens
 * ExchangeSignCardActivity for logged-in users.
 */
package com.my089.activity.qiandao;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.my089.R;
import com.my089.activity.base.tablayout.BaseTabLayoutActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.FuliCenterEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 补签卡页面
 */
public class RepairSignCardActivity extends BaseTabLayoutActivity {

    /**
     * Each guard below leaves the first tab title unchanged: a null entity, an empty count or a
     * missing tab.
     */
    private void loadSignCardCount() {
        Request request = new Request(Urls.getFuliCenter(),
                Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<FuliCenterEntity>() {
            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(FuliCenterEntity fuliCenterEntity) {
                if (null == fuliCenterEntity) {
                    return;
                }

                String availableSignCardCount = fuliCenterEntity.getAvailableSignCardCount();
                if (TextUtils.isEmpty(availableSignCardCount)) {
                    return;
                }
                TabLayout.Tab tab = getTabLayout().getTabAt(0);
                if (tab == null) {
                    return;
                }
                // For example, a count of "3" gives the title "可使用(3)".
                tab.setText(String.format("可使用(%s)", availableSignCardCount));
            }
        }
                .setReturnClass(FuliCenterEntity.class));
        request.executeInBackground(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_sign_card;
    }

    @Override
    protected int getTitleResId() {
        return R.string.sign_repair;
    }

    @Override
    public List<Fragment> getFragments() {
        // The arguments 0, 2 and -1 go to the fragments in this order. Reordering them without
        // reordering getTitles would mislabel the tabs.
        List<Fragment> list = new ArrayList<>();
        list.add(SignCardFragment.newInstance(0));
        list.add(SignCardFragment.newInstance(2));
        list.add(SignCardFragment.newInstance(-1));
        return list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setLimitOffscreen(true);
        // The top bar's right text becomes the exchange entry; its view id is the one onViewClick
        // matches.
        rightCancelText.setVisibility(View.VISIBLE);
        rightCancelText.setText(R.string.sign_str_exchange);
        rightCancelText.setOnClickListener(this);
    }

    @Override
    public List<String> getTitles() {
        List<String> list = new ArrayList<>();
        list.add("可使用");
        list.add("已使用");
        list.add("已过期");
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume updates the count after returning, for example, from an
        // exchange in ExchangeSignCardActivity.
        loadSignCardCount();
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_top_menu_right_cancel:
                // Logged-out users get a message and are sent to login instead of reaching the
                // exchange page.
                if (userSession.isLoggedIn()) {
                    ActivitySkip.getInstance().skipTo(RepairSignCardActivity.this, ExchangeSignCardActivity.class);
                } else {
                    Functions.getMyApplication().showMessage(getString(R.string.str_login_not));
                    ExitUtils.logoutToLogin(null, RepairSignCardActivity.this);
                }
                break;
        }
    }
}
