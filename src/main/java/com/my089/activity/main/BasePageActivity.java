/*
 * Base host activity for screens made of BaseFragment pages in a ViewPager. onCreate first checks
 * the application state and restarts through WelcomeActivity when it is -1. Otherwise it calls
 * setupBeforePager, builds the pager, calls initData and reports the creation to ActivityManager,
 * in that order. Subclasses supply the page count, each page's fragment and the reaction to a page
 * selection, which onPageSelected forwards.
 */
package com.my089.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.jaeger.library.StatusBarUtil;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.welcome.WelcomeActivity;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.Res;

public abstract class BasePageActivity extends FragmentActivity
        implements ViewPager.OnPageChangeListener {
    public ViewPager pager;
    public HomePageAdapter pagerAdapter;
    protected Logger logger = Logger.getInstance();
    protected MyApplication app = MyApplication.getInstance();
    protected MyApplication appUtils = app;
    private static String TAG = "BasePageActivity";

    protected abstract int getPageCount();

    protected abstract BaseFragment createFragment(int index);

    protected void initPager() {
        // setupBeforePager runs before this, so the layout holding mHomePager must be in place by
        // then.
        pager = (ViewPager) findViewById(R.id.mHomePager);
        // Keeps up to four pages on each side of the current one alive, so switching among nearby
        // pages reuses their fragments instead of recreating them.
        pager.setOffscreenPageLimit(4);
        pager.setOnPageChangeListener(this);
        pagerAdapter = new HomePageAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
    }

    protected abstract void setupBeforePager();

    protected abstract void initData();

    protected abstract void onPageChanged(int position);

    //设置状态栏颜色
    protected void setStatusBarColor(){
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_style_statusBar));
    }

    /**
     * 重启app
     */
    protected void restartApplication() {
        Logger.getInstance().debug(TAG, "restartApplication");
        // The current activity finishes first. CLEAR_TOP removes any activities above an existing
        // WelcomeActivity in the task, and the extra marks the launch as a restart.
        finish();
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("restart_app", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Res.getInstance().init(this);
            if (Functions.getMyApplication().getAppState() == -1) {
                restartApplication();
                // Returning here skips pager and data setup, so none of the subclass hooks run on
                // this path.
                return;
            }
            setupBeforePager();
            initPager();
            initData();
            ActivityManager.getInstance().onPageActivityCreated();
        } catch (Exception e) {
            // A failure at any step is logged, and the activity stays open with whatever was built
            // so far.
            logger.error(BasePageActivity.TAG, logger.formatCrash("onCreate", e));
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        onPageChanged(position);
    }

    /**
     * FragmentStatePagerAdapter may drop fragments far from the current page and rebuild them
     * later through getItem, so createFragment must be able to create the same page again.
     */
    public class HomePageAdapter extends FragmentStatePagerAdapter {
        private BaseFragment currentFragment;
        private int currentPosition;

        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The cast needs every page object to be a BaseFragment, which the return type of
            // createFragment ensures.
            currentFragment = (BaseFragment) object;
            currentPosition = position;
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
