/*
 * Pages fragments registered through addFragment, each with its title, serving the count, items
 * and titles from two parallel lists. It also tracks the current page's view in its own field,
 * which its getPrimaryView returns in place of the parent's.
 */
package com.my089.widgets.dragView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SlideFragmentPagerAdapter extends DragDetailFragmentPagerAdapter {

    public SlideFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * fragments and titles share indices, so they are grown together only through addFragment;
     * position n gives the nth added fragment and the nth added title.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    private View primaryView2;

    @Override
    public View getPrimaryView() {
        return primaryView2;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The parent records the same view first; this class then keeps its own copy for its
        // getPrimaryView.
        super.setPrimaryItem(container, position, object);
        if (object instanceof View)
            primaryView2 = (View) object;
        else if (object instanceof Fragment)
            primaryView2 = ((Fragment) object).getView();
    }

}
