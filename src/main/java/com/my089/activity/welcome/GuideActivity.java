/*
 * Shows a single-page introduction pager whose only page carries a start button; the button
 * records the current app version and opens either the gesture-password login or the main screen.
 * onCreate sets the layout, lets the base class run its data setup, then fills three parallel
 * lists (page views, their image views, drawable ids) in addPageViews. The inner adapter reads
 * those lists by position, so they must be filled before the pager builds its pages. initData
 * wires the pager, its adapter and a row of indicator dots, and each page change marks the current
 * dot by disabling it.
 */
package com.my089.activity.welcome;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gesturepassword.GesturePasswordLoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.Exit;
import com.my089.utils.Functions;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
    /**
     * Log tag passed to every logger call in this class.
     */
    private final String TAG;
    /**
     * Number of pages, read by the adapter, the dot loops and the offscreen limit; it must match
     * the size of the three page lists, which addPageViews fills with exactly one entry each.
     */
    private final int pageCount;
    private ArrayList<View> pageViews;
    private ViewPager viewPager;
    private LinearLayout pointContainer;
    /**
     * Entry i of pageImages and of pageImageResIds belong to the page at index i of pageViews;
     * instantiateItem loads the id into the image view at the same index.
     */
    private ArrayList<ImageView> pageImages;
    private ArrayList<Integer> pageImageResIds;

    public GuideActivity() {
        TAG = GuideActivity.class.getSimpleName();
        pageCount = 1;
        pageViews = new ArrayList<>();
        pageImages = new ArrayList<>();
        pageImageResIds = new ArrayList<>();
    }

    /**
     * Adapter that reads the activity's page lists directly, so whatever the lists hold at
     * instantiate or destroy time is what the pager gets.
     */
    class ViewpagerAdapter extends PagerAdapter {
        ViewpagerAdapter() {
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are keyed by the view itself, because instantiateItem returns the page view as
            // its key object.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // get(position) throws for an index past the list, and the catch below logs that
                // instead of crashing the pager; the page is removed only when an image view is
                // stored for that index.
                if (null != pageImages.get(position)) {
                    container.removeView((View) object);
                }
            } catch (Exception localException) {
                logger.error(TAG, logger.formatCrash("ViewpagerAdapter :: destroyItem", localException));
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                ImageView imageView = pageImages.get(position);
                // Forces a software bitmap and caches every form on disk, so the image can be
                // reloaded without decoding the resource again.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .disallowHardwareConfig();
                // Loading through the application context ties the request to the app rather than
                // to this activity's lifecycle.
                Glide.with(GuideActivity.this.getApplicationContext())
                        .load(pageImageResIds.get(position)).apply(options).into(imageView);
                container.addView(pageViews.get(position));
            } catch (Exception localException) {
                logger.error(TAG, logger.formatCrash("ViewpagerAdapter :: instantiateItem", localException));
            }
            return pageViews.get(position);
        }
    }

    /**
     * Marks page j as current by first enabling every dot and then disabling only the dot tagged
     * j. Example: with pageCount 1 and j 0, dot 0 is enabled and then disabled; a j outside 0 to
     * pageCount-1 finds no dot and leaves all of them enabled.
     */
    private void selectPoint(int j) {
        for (int i = 0; i < this.pageCount; i++) {
            View localView1 = this.pointContainer.findViewWithTag(Integer.valueOf(i));
            if (localView1 != null) {
                localView1.setEnabled(true);
            }
        }
        View localView2 = this.pointContainer.findViewWithTag(Integer.valueOf(j));
        if (localView2 != null) {
            localView2.setEnabled(false);
        }
    }

    private void initPoints() {
        // Clearing first stops dots from piling up if this runs again.
        this.pointContainer.removeAllViews();
        for (int i = 0; i < this.pageCount; i++) {
            ImageView imgv = new ImageView(this);
            imgv.setImageResource(R.drawable.page_point);
            // The tag is the page index that selectPoint and the lookup below search for; the
            // autoboxed 0 equals Integer.valueOf(0), so findViewWithTag matches it.
            imgv.setTag(Integer.valueOf(i));
            // Each point sits 10 px right of the previous one.
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            localLayoutParams.setMargins(10, 0, 0, 0);
            imgv.setLayoutParams(localLayoutParams);
            this.pointContainer.addView(imgv);
        }
        // Starts with the first page marked current. This needs pageCount of at least 1; otherwise
        // the lookup returns null, the call throws, and initData's catch logs it.
        this.pointContainer.findViewWithTag(0).setEnabled(false);
    }

    private void addPageViews() {
        try {
            // Clearing all three lists together keeps their indexes aligned and stops a second
            // call from adding a duplicate page.
            this.pageViews.clear();
            this.pageImages.clear();
            this.pageImageResIds.clear();

            View v4 = LayoutInflater.from(this).inflate(R.layout.layout_welcome_slide_navigation4, null);
            ImageView localImageView4 = (ImageView) v4.findViewById(R.id.imgView_welcome_center4);
            localImageView4.setDrawingCacheEnabled(true);
            this.pageImages.add(localImageView4);
            this.pageImageResIds.add(Integer.valueOf(R.mipmap.img_welcome_matter_2));

            Button beginButton = (Button) v4.findViewById(R.id.btn_welcome_begin);
            beginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WelcomeActivity compares this stored version name with the running one to
                    // decide whether to show the guide again.
                    application.putSharedString("shared_pre_key_is_used_welcome_for_version", Functions.getVersionName(getApplicationContext()));

                    // Only the exact string "1" counts as gesture password enabled; a missing user
                    // or a missing flag leads to the main screen.
                    if (application.getUserInfo() != null && application.getUserInfo().getIs_gesture_password() != null && application.getUserInfo().getIs_gesture_password().equals("1")) {
                        ActivitySkip.getInstance().skipTo(GuideActivity.this, GesturePasswordLoginActivity.class);
                    } else {
                        ActivitySkip.getInstance().skipTo(GuideActivity.this, MainActivity.class);
                    }
                    // Finishing keeps the guide out of the back stack, so back from the next
                    // screen does not return here.
                    GuideActivity.this.finish();
                }
            });
            this.pageViews.add(v4);
        } catch (Exception localException) {
            logger.error(TAG, logger.formatCrash("addViews", localException));
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Any key press cancels the shared timeout timer before it is handled.
        TimeoutTimer.getInstance().cancelTimeout();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back hands off to Exit and reports false; every other key reports true.
            new Exit().exit(this);
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        try {
            this.viewPager = (ViewPager) findViewById(R.id.viewpage_guide);
            this.pointContainer = (LinearLayout) findViewById(R.id.ll_circlepoint);
            initPoints();
            // With one page, a limit of pageCount keeps that page and up to one neighbour on each
            // side alive.
            this.viewPager.setOffscreenPageLimit(this.pageCount);
            this.viewPager.setAdapter(new ViewpagerAdapter());
            this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    // Keeps the dot row in step with the page the user lands on.
                    selectPoint(arg0);
                }
            });
        } catch (Exception localException) {
            logger.error(TAG, logger.formatCrash("getOtherWidgets", localException));
        }
    }

    @Override
    protected void onBackClick() {

    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            application.setAppState(0);
            super.onCreate(bundle);
            // Drops the application's stored upgrade date and first-to-main marker before the
            // guide is shown.
            this.application.removeUpgradeDate();
            this.application.removeFirstToMain();
            TimeoutTimer.getInstance().cancelTimeout();
            setContentView(R.layout.layout_guide);
            super.initDataFor(this);
            // The adapter set in initData reads these lists by position, so they must be filled
            // before the pager asks it for pages.
            addPageViews();
        } catch (Exception localException) {
            logger.error(TAG, logger.formatCrash("onCreate", localException));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
