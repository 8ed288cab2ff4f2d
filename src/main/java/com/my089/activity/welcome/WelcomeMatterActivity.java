/*
 * Shows a two-page introduction pager with a row of dot indicators and a start button on the last
 * page; the button records the current app version and opens the gesture-password login or the
 * main screen. onCreate inflates the root layout and builds the pages and dots in initViews2. It
 * then hands the pages to ViewPagerAdapter, and the dots with their two drawables to
 * ViewPagerChangeListener. setEdgeEffects reads the pager's overscroll edges by reflection, and
 * the scroll-state callback treats a live right edge, seen when the user drags past the last page,
 * as a tap on the start button.
 */
package com.my089.activity.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gesturepassword.GesturePasswordLoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Common;
import com.my089.utils.Exit.Exit;
import com.my089.utils.Functions;
import com.my089.viewpager.ViewPagerAdapter;
import com.my089.viewpager.ViewPagerChangeListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class WelcomeMatterActivity extends BaseActivity {
    private final String TAG = WelcomeMatterActivity.class.getSimpleName();


    private ViewPager viewPager;// 页卡内容
    private ArrayList<View> pageViews = new ArrayList<View>(); // Tab页面列表
    private LinearLayout pointContainer;
    private ImageView[] pointViews;

    /**
     * These are the drawables for the current page's dot and for the other dots; the first dot
     * starts with selectedPointRes.
     */
    private int selectedPointRes = R.drawable.shape_circle;
    private int unselectedPointRes = R.drawable.shape_circle_small;

    private ViewGroup rootView;
    private Button beginButton;

    /**
     * Filled by setEdgeEffects. Both stay null if the reflective lookup fails, and then the
     * overscroll shortcut never fires.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    /**
     * Reads the private mLeftEdge and mRightEdge fields declared on the pager's runtime class.
     * getDeclaredField throws rather than returning null, so a missing field, or a field of
     * another type, lands in the catch and is reported through CrashExceptionHelper.
     */
    private void setEdgeEffects(ViewPager viewPager) {
        try {
            Field fieldLeftEdge = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field fieldRightEdge = viewPager.getClass().getDeclaredField("mRightEdge");
            if (null != fieldLeftEdge && null != fieldRightEdge) {
                // The fields are private, so access has to be opened before get can read them.
                fieldLeftEdge.setAccessible(true);
                fieldRightEdge.setAccessible(true);
                leftEdge = (EdgeEffectCompat) fieldLeftEdge.get(viewPager);
                rightEdge = (EdgeEffectCompat) fieldRightEdge.get(viewPager);
            }
        } catch (Exception e) {
            CrashExceptionHelper.getInstance().reportCrashException(e);
            e.printStackTrace();
        }
    }

    private void initViews2() {
        try {
            // 将要分页显示的View装入数组中
            View v1 = getLayoutInflater().inflate(R.layout.layout_welcome_slide_navigation1, null);
            View v4 = getLayoutInflater().inflate(R.layout.layout_welcome_slide_navigation4, null);
            // The start button sits on the last page, and its clicks reach onClickView.
            beginButton = (Button) v4.findViewById(R.id.btn_welcome_begin);

            beginButton.setOnClickListener(this);

            // Clearing first stops a second call from adding the pages twice.
            pageViews.clear();
            pageViews.add(v1);
            pageViews.add(v4);

            // One dot per page, so with two pages the array has two slots, each index matching its
            // page index.
            pointViews = new ImageView[pageViews.size()];
            viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_welcome_slide_navigation);
            pointContainer = (LinearLayout) rootView.findViewById(R.id.linLayout_welcome_slide_navigation_point);

            Common.dipToPx(WelcomeMatterActivity.this, 20);
            Common.dipToPx(WelcomeMatterActivity.this, 10);
            ImageView pointView;
            for (int i = 0, len = pageViews.size(); i < len; i++) {
                pointView = new ImageView(this);
                // This layout is replaced by the params passed to addView below.
                pointView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                pointViews[i] = pointView;
                if (i == 0) {
                    pointViews[i].setBackgroundResource(selectedPointRes);
                } else {
                    pointViews[i].setBackgroundResource(unselectedPointRes);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 10 px on each side, so neighbouring dots sit 20 px apart.
                params.setMargins(10, 0, 10, 0);
                pointContainer.addView(pointViews[i], params);
            }
        } catch (Exception localException) {
            logger.error(TAG, logger.formatCrash("setViewPager", localException));
        }
    }

    /**
     * Relies on beginButton having been set by initViews2; if it is null, the exception is logged.
     */
    protected void enableDrawingCache() {
        try {
            beginButton.setDrawingCacheEnabled(true);
        } catch (Exception localException) {
            logger.error(TAG, logger.formatCrash("setWidgetsToDrawingCacheEnabled", localException));
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Every key cancels the shared timeout; back hands off to Exit and reports false, and
        // every other key reports true.
        TimeoutTimer.getInstance().cancelTimeout();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                new Exit().exit(this);
                return false;
        }
        return true;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        this.pageViews.clear();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onBackClick() {
    }


    ViewPagerChangeListener.ViewPagerOnPageChangeListener pageChangeListener = new ViewPagerChangeListener.ViewPagerOnPageChangeListener() {
        @Override
        public void onScrollStateChanged(int state) {
            logger.warn(TAG, "onPageScrollStateChanged :::: arg0= " + state + " :: pageViews.size= " + pageViews.size());
            // isFinished is false while the right edge effect is animating, which happens when the
            // user pulls past the last page; that pull then acts like tapping the start button. A
            // null rightEdge turns this shortcut off.
            if (null != rightEdge && !rightEdge.isFinished()) {
                onClickView(beginButton);
            }
        }
    };


    @Override
    public void finish() {
        super.finish();
        pointViews = null;
    }

    @Override
    protected void onClickView(View v) {
        TimeoutTimer.getInstance().cancelTimeout();
        try {
            switch (v.getId()) {
                case R.id.btn_welcome_begin: {
                    MyApplication app = Functions.getMyApplication();
                    // WelcomeActivity reads this same key, so storing the running version stops
                    // the guide from showing again until the version changes.
                    app.putSharedString("shared_pre_key_is_used_welcome_for_version",
                            Functions.getVersionName(getApplicationContext()));
                    // Only the exact string "1" counts as gesture password enabled; a missing user
                    // or a missing flag leads to the main screen.
                    if (app.getUserInfo() != null && app.getUserInfo().getIs_gesture_password() != null
                            && app.getUserInfo().getIs_gesture_password().equals("1")) {
                        ActivitySkip.getInstance().skipTo(WelcomeMatterActivity.this, GesturePasswordLoginActivity.class);
                    } else {
                        ActivitySkip.getInstance().skipTo(WelcomeMatterActivity.this, MainActivity.class);
                    }
                    // Finishing keeps the introduction out of the back stack.
                    finish();
                }
                break;
            }
        } catch (Exception localException) {
            logger.error(TAG, logger.formatCrash("onClickView", localException));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            MyApplication app = Functions.getMyApplication();
            app.setAppState(0);
            super.onCreate(bundle);
            app.removeUpgradeDate();
            app.removeFirstToMain();
            TimeoutTimer.getInstance().cancelTimeout();
            // Inflated here and kept in rootView because initViews2 looks up the pager and the dot
            // container inside it.
            rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_welcome_slide_navigation, null);
            setContentView(rootView);
            initViews2();
            // Must follow initViews2, which sets beginButton.
            enableDrawingCache();
            // With two pages, a limit of 1 keeps both pages alive at once.
            viewPager.setOffscreenPageLimit(1);
            // The adapter receives the page list that initViews2 filled, so that call must come
            // first.
            viewPager.setAdapter(new ViewPagerAdapter(pageViews));
            setEdgeEffects(viewPager);
            // Passes the dot array built in initViews2 along with both drawables and the
            // overscroll callback above.
            viewPager.setOnPageChangeListener(new ViewPagerChangeListener(pointViews, selectedPointRes, unselectedPointRes, pageChangeListener));
        } catch (Exception localException) {
            logger.error(TAG, logger.formatCrash("onCreate", localException));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen cancels the shared timeout again.
        TimeoutTimer.getInstance().cancelTimeout();
    }
}
