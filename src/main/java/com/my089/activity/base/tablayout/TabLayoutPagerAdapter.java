/*
 * Feeds a FragmentPagerAdapter from two parallel lists: the page count comes from the titles, and
 * each page's fragment and tab label are looked up by the same position.
 */
package com.my089.activity.base.tablayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 封装的TabLayout 的 PagerAdapter
 * 用来填充Tablayout 的 Fragment 和  titles 集合
 */

public class TabLayoutPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabLayoutPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count follows the titles, so the fragment list must hold at least this many entries
        // for getItem to succeed.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position%titles.size());
    }
}
