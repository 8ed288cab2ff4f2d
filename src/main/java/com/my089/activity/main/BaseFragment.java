/*
 * Base for the app's tab fragments: it binds an optional title bar, filters and routes clicks, and
 * decides when a page loads its data. Loading goes through fetchIfNeeded, which calls the
 * overridable fetchData only once the fragment is both created (onActivityCreated) and visible
 * (setUserVisibleHint), whichever happens last. After the first load it fetches again only when
 * forceRefresh was requested or the page becomes visible at least refreshInterval after the last
 * load. Clicks pass a double-click filter, restart the session timeout and close the keyboard
 * before reaching handleClick. Intent extras are reread into bundleData and userId by
 * prepareFragment and on every onResume.
 */
package com.my089.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.DoubleClick;
import com.my089.utils.Functions;
import com.my089.utils.Logger;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private final String tag = BaseFragment.class.getSimpleName();
    //fragment数据容器
    public HashMap<String, Object> dataMap = new HashMap<String, Object>();
    // 页面用的其他名字
    public HashMap<String, Object> params = dataMap, requestParams = dataMap;
    //用户id
    public String userId = "";
    protected Logger logger = Logger.getInstance();
    //页面上方titlebar
    protected RelativeLayout topMenuLayout = null;
    //左边图片按钮
    protected View leftBackButton = null;
    //左边取消文本
    protected TextView leftCancelText = null;
    //标题
    protected TextView titleText = null;
    //右边其他图片按钮
    protected ImageView rightOtherImage = null;
    //右边取消按钮
    protected TextView rightCancelText = null;
    /**
     * Set in onActivityCreated and never cleared here; together with userVisible it gates
     * tryFetch.
     */
    protected boolean created;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    protected boolean userVisible;
    /**
     * One-shot refetch request; fetchIfNeeded clears it only after a fetch actually runs, so a
     * request made while hidden waits until the page is created and visible.
     */
    protected boolean forceFetch = false;
    protected Bundle bundleData = null;
    protected MyApplication app = MyApplication.getInstance();
    /**
     * All four names refer to the same application singleton as app.
     */
    protected MyApplication application = app, functions = app, userSession = app, userHelper = app;
    /**
     * The same Logger instance as logger.
     */
    protected Logger exceptionTracer = logger;
    /**
     * Time in ms when the page last became visible; hiding the page does not change it.
     */
    private long visibleSince;
    /**
     * -1 means never fetched. It stores the visibleSince of the fetch, not the fetch moment, so
     * staleness is measured between two visibility moments.
     */
    private long lastFetchTime = -1;
    /**
     * Default of five minutes: 5 × 60 × 1000 = 300000 ms.
     */
    private long refreshInterval = 5 * 60 * 1000;

    /**
     * 设置自动刷新间隔, 用于切换fragment时自动刷新数据
     *
     * @param refreshInterval
     */
    public void setRefreshInterval(long refreshInterval) {
        // Takes effect on the next fetchIfNeeded; with 0, every fetchIfNeeded after the first load
        // forces a fetch.
        this.refreshInterval = refreshInterval;
    }

    /**
     * 开始加载数据. Pages that load nothing of their own leave it empty.
     */
    public void fetchData() {
    }

    /**
     * 点击事件回调
     *
     * @param v
     */
    protected void handleClick(View v) {
    }

    /**
     * 加载数据
     *
     * @param force
     * @return
     */
    public boolean tryFetch(boolean force) {
        // When either flag is false the call does nothing and returns false, so a later lifecycle
        // callback can try again.
        if (userVisible && created) {
            if (!dataLoaded || force) {
                fetchData();
                // Marks the page as loaded once fetchData returns; later calls without force
                // return false.
                dataLoaded = true;
                lastFetchTime = visibleSince;
                return true;
            }
        }
        return false;
    }

    /**
     * 传递数据
     */
    public void loadBundleData() {
        bundleData = getActivity().getIntent().getExtras();
        // Missing extras are replaced by an empty Bundle, so bundleData is never null afterwards
        // and the lookup below has something to read.
        if (bundleData == null) {
            bundleData = new Bundle();
        }
        String bundle_key_userIdName = "BundleKey_userIdName";
        // userId falls back to an empty string when the key is absent.
        userId = Functions.getMyApplication().getBundleString(bundleData, bundle_key_userIdName, "");
        logger.warn(tag, " :: getBundleData ::: userId= " + userId);
    }

    /**
     * 初始化标题数据
     *
     * @param view
     */
    public void initTopMenu(View view) {
        // With a null view nothing is bound and onTopMenuReady is not called.
        if (view == null) return;
        // Each widget is optional: a layout without it leaves the field null, so subclasses must
        // null-check these fields.
        if (view.findViewById(R.id.relLayout_top_menu) != null) {
            topMenuLayout = (RelativeLayout) view.findViewById(R.id.relLayout_top_menu);
        }
        if (view.findViewById(R.id.imgBtn_top_menu_left_back) != null) {
            leftBackButton = view.findViewById(R.id.imgBtn_top_menu_left_back);
            leftBackButton.setDrawingCacheEnabled(true);
            leftBackButton.setOnClickListener(this);
        }
        if (view.findViewById(R.id.txt_top_menu_left_cancel) != null) {
            leftCancelText = (TextView) view.findViewById(R.id.txt_top_menu_left_cancel);
            leftCancelText.setOnClickListener(this);
        }
        if (view.findViewById(R.id.txt_top_menu_title) != null) {
            titleText = (TextView) view.findViewById(R.id.txt_top_menu_title);
        }
        if (view.findViewById(R.id.imgBtn_top_menu_right_other) != null) {
            rightOtherImage = (ImageView) view.findViewById(R.id.imgBtn_top_menu_right_other);
            rightOtherImage.setDrawingCacheEnabled(true);
            rightOtherImage.setOnClickListener(this);
        }
        if (view.findViewById(R.id.txt_top_menu_right_cancel) != null) {
            rightCancelText = (TextView) view.findViewById(R.id.txt_top_menu_right_cancel);
            rightCancelText.setOnClickListener(this);
        }
        // Runs after every widget present in the layout is bound, so overrides can style them.
        onTopMenuReady();
    }

    /**
     * 强制刷新
     */
    public void forceRefresh() {
        // Does not fetch by itself; the next fetchIfNeeded, from a visibility change or
        // onActivityCreated, does.
        forceFetch = true;
    }

    protected void onTopMenuReady() {
    }

    /**
     * With the default interval: loaded when visibleSince was 10000, shown again at 320000 gives
     * 310000 ≥ 300000, so tryFetch(true) reloads. Shown at 200000 instead, tryFetch(false) returns
     * false because dataLoaded is true.
     */
    public boolean fetchIfNeeded() {
        if (forceFetch) {
            boolean fetched = tryFetch(true);
            if (fetched) {
                // Cleared only on success, so the request survives a call made while hidden or
                // before creation.
                forceFetch = false;
            }
            return fetched;
        } else {
            if (lastFetchTime > -1 && visibleSince - lastFetchTime >= refreshInterval) {
                return tryFetch(true);
            } else {
                return tryFetch(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page made visible before creation: the fetch skipped at that point runs here.
        created = true;
        fetchIfNeeded();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks on the same view id are dropped with no timeout reset and no
        // handleClick.
        if (DoubleClick.getInstance().isFastDoubleClickView(v.getId())) {
            return;
        }
        // The session timeout is restarted only for a logged-in user.
        if (Functions.getMyApplication().isLoggedIn()) {
            //刷新时间
            TimeoutTimer.getInstance().startTimeout(getActivity());
        }
        //收起输入法
        Functions.hideKeyboard(getActivity());
        handleClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base returns Fragment's default view, which is null; pages that inflate their own
        // layout override this and must call prepareFragment themselves.
        prepareFragment();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Pages that build their own view call this first in onCreateView.
     */
    protected void prepareFragment() {
        try {
            // 重新加载数据
            if (dataMap != null) {
                // dataMap, params and requestParams are one map, so clearing it empties all three.
                dataMap.clear();
            }
            loadBundleData();
        } catch (Exception e) {
            // Any failure, such as a detached activity, is only logged, and userId keeps its
            // previous value.
            logger.error(tag, logger.formatCrash("onCreate", e));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Extras are reread before super.onResume, so userId is current when a subclass's onResume
        // code runs after its super call.
        loadBundleData();
        super.onResume();
        //刷新时间
        TimeoutTimer.getInstance().startTimeout(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //刷新时间
        TimeoutTimer.getInstance().startTimeout(getActivity());
        if (isVisibleToUser) {
            // Only the switch to visible is timestamped; fetchIfNeeded compares this value with
            // lastFetchTime.
            visibleSince = System.currentTimeMillis();
        }
        userVisible = isVisibleToUser;
        // Also called when hiding, but tryFetch then returns false because userVisible is false.
        fetchIfNeeded();
    }

    /**
     * The  data to make sure don't load twice
     */
    protected boolean dataLoaded;
}
