/*
 * Exposes the view of the pager's current page. Each time the pager reports a primary item,
 * setPrimaryItem records it, taking a View directly or a Fragment's root view, and getPrimaryView
 * returns the last one recorded.
 */
package com.my089.widgets.dragView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class DragDetailFragmentPagerAdapter extends FragmentPagerAdapter {

    public DragDetailFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    private View primaryView;

    public View getPrimaryView() {
        return primaryView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // A Fragment whose view is not yet created gives null from getView, so the recorded view
        // can be null.
        if (object instanceof View)
            primaryView = (View) object;
        else if (object instanceof Fragment)
            primaryView = ((Fragment) object).getView();
    }

}
