/*
 * Shows the user's red packets in three tabs, each a RedPacketFragment for one server state code:
 * "0" available, "2" used and "-1" expired. getFragments and getTitles must keep the same order,
 * because position i in one labels position i in the other.
 */
package com.my089.activity.fuli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.my089.R;
import com.my089.activity.base.tablayout.BaseTabLayoutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的红包
 */
public class RedPacketActivity extends BaseTabLayoutActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setLimitOffscreen(true);
    }

    /**
     * The screen handles no clicks of its own.
     */
    @Override
    protected void onViewClick(View v) {
    }

    @Override
    protected int getTitleResId() {
        return R.string.red_packet_title;
    }

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Status "1" (in use) has no tab of its own.
        fragments.add(RedPacketFragment.newInstance("0"));
        fragments.add(RedPacketFragment.newInstance("2"));
        fragments.add(RedPacketFragment.newInstance("-1"));
        return fragments;
    }

    @Override
    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("可使用");
        titles.add("已使用");
        titles.add("已过期");
        return titles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
