package com.my089.activity.base.tablayout;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;

import java.util.List;

/**
 * 封装的 带TabLayout 的布局
 * 调用方法 获取填充Tablayout 的 Fragment 和 相应的 填充的Title 前提 fragment 和title 个数要一致
 * 布局文件中 添加  ViewPager id 是 tab_viewpager  Tablayout ID 是 tab_layout
 */

public abstract class BaseTabLayoutActivity extends BaseAppCompatActivity {

    /**
     * 要填充到 tablayout 的 Fragment 集合
     */
    public abstract List<Fragment> getFragments();

    /**
     * 要填充到 tablayout 的 Title 集合
     */
    public abstract List<String> getTitles();

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private TabLayoutPagerAdapter pagerAdapter;

    //TabLayout 模式  默认为相同宽度
    private int tabMode = TabLayout.MODE_FIXED;

    private boolean limitOffscreen = false;

    /**
     * Only read inside updateTitle, so it has to be set before that method runs to have any
     * effect.
     */
    public void setLimitOffscreen(boolean limitOffscreen) {
        this.limitOffscreen = limitOffscreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化view
        updateTitle();
    }

    /**
     * Looks views up by id, so the content view holding tab_viewpager and tab_layout must already
     * be set when this runs.
     */
    protected void updateTitle() {
        viewPager = (ViewPager) this.findViewById(R.id.tab_viewpager);
        //初始化adapter
        pagerAdapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), getFragments(), getTitles());
        if (limitOffscreen) {
            // Keeps every page alive: with 3 fragments the limit is 2. getFragments() is called a
            // second time here.
            viewPager.setOffscreenPageLimit(getFragments().size() - 1);
        }
        if (viewPager == null)
            throw new NullPointerException("请把ViewPager 布局 id 设置 为 tab_viewpager ");
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        if (tabLayout == null)
            throw new NullPointerException("请把TabLayout 布局 id 设置 为 tab_layout ");
        // Tab titles come from the adapter's getPageTitle, so the adapter has to be attached to
        // the ViewPager before this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(tabMode);
    }

    protected TabLayout getTabLayout() {
        return tabLayout;
    }

}
