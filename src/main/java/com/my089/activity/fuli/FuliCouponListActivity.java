/*
 * Hosts three coupon tabs: unused ("0"), used ("2") and expired ("-1"). Each tab is a
 * FuliCouponFragment that gets its state through the "index" argument. initData clears the stored
 * count and registers a local broadcast receiver, which onDestroy unregisters. When the unused
 * fragment broadcasts its total, the receiver rewrites the first tab's text. createTitles applies
 * the same suffix rule when titles are built, using whatever count is stored at that moment.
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

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.tablayout.BaseTabLayoutActivity;
import com.my089.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FuliCouponListActivity extends BaseTabLayoutActivity {
    private final String tag = FuliCouponListActivity.class.getSimpleName();
    /**
     * This is the latest count string from a broadcast, or empty until one arrives; both the
     * receiver and createTitles read it.
     */
    String couponCount = "";
    /**
     * Registering and unregistering must use this same manager, or the receiver would stay
     * registered.
     */
    private LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance());
    private BroadcastReceiver couponReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROADCAST_FULI_COUPON")) {
                couponCount = intent.getStringExtra("couponCount");
                String str = getResources().getStringArray(R.array.strArr_fuliCenter_coupon_titles)[0];
                // A null, empty or "0" count leaves the plain title. For example, "5" makes the
                // title become the first title, then "(5", the unit string and ")".
                if (!StringUtils.isEmpty(couponCount) && !couponCount.equals("0")) {
                    str += "(" + couponCount + getString(R.string.str_zhang) + ")";
                }
                // Only the first tab is rewritten, because only the unused fragment sends this
                // broadcast.
                getTabLayout().getTabAt(0).setText(str);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fuli_coupon_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setLimitOffscreen(true);
        couponCount = "";
        registerCouponReceiver();
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected int getTitleResId() {
        return R.string.str_fuliCenter_coupon_title;
    }

    @Override
    public List<Fragment> getFragments() {
        return createFragments();
    }

    @Override
    public List<String> getTitles() {
        return createTitles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initData, so no broadcast reaches the
        // receiver after the screen is destroyed.
        localBroadcastManager.unregisterReceiver(couponReceiver);
    }

    /**************
     * 私有方法-方法区-start
     ************/
    private List<Fragment> createFragments() {
        // The fragment order must match the order of the titles resource, because the count suffix
        // is always applied to position 0.
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundle_all = new Bundle();
        bundle_all.putString("index", "0");
        FuliCouponFragment createCouponFragment = new FuliCouponFragment();
        createCouponFragment.setArguments(bundle_all);
        fragments.add(createCouponFragment);

        Bundle bundle_used = new Bundle();
        bundle_used.putString("index", "2");
        FuliCouponFragment usedCouponFragment = new FuliCouponFragment();
        usedCouponFragment.setArguments(bundle_used);
        fragments.add(usedCouponFragment);

        Bundle bundle_expire = new Bundle();
        bundle_expire.putString("index", "-1");
        FuliCouponFragment expireCouponFragment = new FuliCouponFragment();
        expireCouponFragment.setArguments(bundle_expire);
        fragments.add(expireCouponFragment);
        return fragments;
    }

    private List<String> createTitles() {

        List<String> titles = new ArrayList<>();
        String[] titleArs = getResources().getStringArray(R.array.strArr_fuliCenter_coupon_titles);
        // z tracks the position, so only the first title can receive the count suffix.
        int z = 0;
        for (String title : titleArs) {
            if (z == 0 && !StringUtils.isEmpty(couponCount) && !couponCount.equals("0")) {
                title += "(" + couponCount + getString(R.string.str_zhang) + ")";
            }
            titles.add(title);
            z++;
        }

        return titles;
    }

    /**
     * 注册优惠券广播
     */
    private void registerCouponReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_FULI_COUPON");
        localBroadcastManager.registerReceiver(couponReceiver, intentFilter);
    }
}
