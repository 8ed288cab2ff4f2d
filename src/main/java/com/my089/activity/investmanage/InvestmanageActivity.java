/*
 * Shows the user's investment records in three tabs, each with its own list, adapter, URL and
 * response getter, loaded one page at a time by POST. A tab button sets tabIndex and currentUrl,
 * and showCurrentTab swaps in that tab's adapter and puts the list into its refreshing state.
 * Pull-down sets pageIndex to 1 and pull-up advances it, and both go through loadCurrentTab to the
 * matching loader. Each loader's callbacks drop responses once the tab has changed, then clear or
 * append the tab's list, move the page back when nothing came, and switch the adapter's empty
 * mode. tabIndex, pageIndex, currentUrl and the inherited params map are shared by all three tabs,
 * and tapping a row opens one of two detail screens chosen by the row's limit category.
 */
package com.my089.activity.investmanage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gongxindai.gxd_project_detail.GxdProjectDetailActivity;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.InvestmanaeWaitInfo;
import com.my089.newnet.result.InvestmanageBiddingInfo;
import com.my089.newnet.result.InvestmanageBiddingResult;
import com.my089.newnet.result.InvestmanageMakecollectionsInfo;
import com.my089.newnet.result.InvestmanageMakecollectionsResult;
import com.my089.newnet.result.InvestmanageWaitEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资管理
 */
public class InvestmanageActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {


    /**
     * Tag passed to every logger call in this class.
     */
    private final String logTag = InvestmanageActivity.class.getSimpleName();

    private Button overButton;

    private Button makeCollectionsButton;

    private Button biddingButton;

    private PullToRefreshListView listView;

    /**
     * One-based page number shared by all three tabs; the loaders read it both to build the
     * request and to decide whether to clear or append.
     */
    private int pageIndex = 1;

    /**
     * Sent unchanged as the page size parameter on every request.
     */
    private String pageSize = "10";

    /**
     * 当前所在的tab下标
     */
    private int tabIndex = 0;

    private boolean loadingFlag = false;

    /**
     * 当前请求的URL
     */
    private String currentUrl = Urls.getInvestmanageGathering();

    /**
     * Rows for tab 0, filled only by loadWaitList.
     */
    private List<InvestmanaeWaitInfo> waitList = new ArrayList<InvestmanaeWaitInfo>();

    /**
     * Rows for tab 1, filled only by loadMakeCollections.
     */
    private List<InvestmanageMakecollectionsInfo> makeCollectionsList = new ArrayList<InvestmanageMakecollectionsInfo>();

    /**
     * Rows for tab 2, filled only by loadBidding.
     */
    private List<InvestmanageBiddingInfo> biddingList = new ArrayList<InvestmanageBiddingInfo>();

    /**
     * Indexed by tab number, so adapters.get(tabIndex) is always the current tab's adapter;
     * releaseResources sets it to null and later code checks for that.
     */
    private ArrayList<InvestmanageAdapter> adapters = new ArrayList<InvestmanageAdapter>();

    /**
     * Last responses per tab; each loader stores the response here before reading its row list
     * from it.
     */
    private InvestmanageWaitEntity waitEntity = null;

    private InvestmanageMakecollectionsResult makeCollectionsResult = null;

    private InvestmanageBiddingResult biddingResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and swallowed, so a failure leaves the screen
        // partly set up rather than closing it.
        try {
            super.onCreate(savedInstanceState);
            // Registration lets onBackClick finish this screen through the same manager.
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_investmanage);
            initDataFor(this);
            initTopMenu(this);
            setStatusBarColor();

            //  设置三个适配器
            createAdapters();

            overButton.setOnClickListener(this);
            makeCollectionsButton.setOnClickListener(this);
            biddingButton.setOnClickListener(this);

            listView.setOnRefreshListener(this);
            // BOTH turns on both onPullDownToRefresh and onPullUpToRefresh.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnItemClickListener(this);
            // Needs createAdapters to have run first; with an empty adapters list this get would
            // throw.
            listView.setAdapter(adapters.get(tabIndex));
            // No loader is called directly in onCreate; the first load is left to this delayed
            // setRefreshing call, made 300 ms later.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setRefreshing();
                }
            }, 300);

            // Marks tab 0 as selected, matching the initial tabIndex and adapter.
            updateTabBackgrounds();
        } catch (Exception e) {
            logger.error(logTag, logger.formatException("onCreate", e));
        }
    }

    /**
     * 下拉刷新，从第一页重新加载
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // With pageIndex at 1 the loader clears the tab's list before adding the new rows, so a
        // pull-down replaces the data rather than appending.
        pageIndex = 1;
        loadCurrentTab();
    }

    /**
     * 上拉加载更多功能
     *
     * @param pullToRefreshBase PullToRefreshBase下拉刷新控件
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Incremented before the request. The loader moves it back if the page comes back empty
        // or the request fails.
        pageIndex += 1;
        // Example: after page 2 has loaded, a pull-up asks for page 3; an empty or failed reply
        // puts pageIndex back to 2.
        loadCurrentTab();
    }

    /**
     * Gives the selected color to one button and the normal color to the other two; 0 and 1 select
     * the first two buttons and any other value selects the third.
     */
    private void updateTabTextColor(int tabIndex) {
        try {
            switch (tabIndex) {
                case 0:
                    overButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
                    makeCollectionsButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
                    biddingButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
                    break;
                case 1:
                    overButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
                    makeCollectionsButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
                    biddingButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
                    break;
                default:
                    overButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
                    makeCollectionsButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
                    biddingButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
                    break;
            }
        } catch (Exception e) {
            logger.error(logTag, logger.formatException("setSortMenuTextColor", e));
        }
    }

    @Override
    protected void initViews() {
        // The title view may be absent, so the text is set only when it exists.
        if (titleText != null) {
            titleText.setText(getString(R.string.str_investmanage_title));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key finishes the screen through onBackClick and returns false; every other key
        // returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // The lists are emptied in place, while adapters is set to null; the loader callbacks,
        // showCurrentTab and onItemClick all check adapters for null before using it.
        waitList.clear();
        makeCollectionsList.clear();
        biddingList.clear();
        adapters = null;
        waitEntity = null;
        makeCollectionsResult = null;
        biddingResult = null;
    }

    /**
     * 创建并初始化Adapters
     */
    private void createAdapters() {
        // One adapter per tab: the loop index tells the adapter which tab it serves, and each
        // adapter gets the same three list objects that the loaders later fill.
        for (int i = 0; i < 3; i++) {
            InvestmanageAdapter adapter = new InvestmanageAdapter(this, i, waitList, makeCollectionsList, biddingList);
            adapters.add(adapter);
        }
    }

    /**
     * 显示当前tab选项
     */
    private void showCurrentTab() {
        updateTabBackgrounds();
        // Guards against adapters having been released or holding fewer entries than tabIndex
        // needs.
        if (adapters != null && adapters.size() > tabIndex) {
            listView.setAdapter(adapters.get(tabIndex));
            adapters.get(tabIndex).notifyDataSetChanged();
            // pageIndex is not changed here, so the new tab starts from whatever value the last
            // tab left until a pull-down sets it to 1.
            listView.setRefreshing();
        }
    }

    /**
     * 加载当前选中tab显示的数据
     */
    private void loadCurrentTab() {
        // Any tabIndex outside 0 to 2 starts no request.
        if (tabIndex == 0) {
            loadWaitList(currentUrl);
        } else if (tabIndex == 1) {
            loadMakeCollections(currentUrl);
        } else if (tabIndex == 2) {
            loadBidding(currentUrl);
        }
    }

    @Override
    protected void initData() {
        // These fields stay null until this runs, and onCreate uses them right after initDataFor
        // and initTopMenu.
        overButton = (Button) findViewById(R.id.btn_investmanage_over);
        makeCollectionsButton = (Button) findViewById(R.id.btn_investmanage_makeCollections);
        biddingButton = (Button) findViewById(R.id.btn_investmanage_bidding);
        listView = (PullToRefreshListView) findViewById(R.id.listView_investmanage);
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_investmanage_over:
                    // Tapping the tab that is already selected returns at once, with no adapter
                    // swap and no reload.
                    if(tabIndex==0){
                        return;
                    }
                    currentUrl = Urls.getInvestmanageGathering();
                    tabIndex = 0;
                    break;
                case R.id.btn_investmanage_makeCollections:
                    if(tabIndex==1){
                        return;
                    }
                    currentUrl = Urls.getInvestmanageMakecollections();
                    tabIndex = 1;
                    break;
                case R.id.btn_investmanage_bidding:
                    if(tabIndex==2){
                        return;
                    }
                    currentUrl = Urls.getInvestmanageBidding();
                    tabIndex = 2;
                    break;
                default:
                    // Clicks on other views skip showCurrentTab.
                    return;
            }

            // Reached only after tabIndex and currentUrl have both been switched to the new tab.
            showCurrentTab();
        } catch (Exception e) {
            logger.error(logTag, logger.formatException("onClickView", e));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (adapters == null) {
                return;
            }
            //  空数据状态下不处理点击
            if (adapters.get(tabIndex).isNullDataMode()) {
                return;
            }
            //  列表带有头部，数据下标需减一
            int index = position - 1;
            logger.debug(logTag, "onItemClick :: position= " + position);
            // These defaults are kept when the row at index is null: id "0" and an empty category,
            // which leads to the else branch below.
            String subject_id = "0";
            String limitCategory = "";

            switch (tabIndex) {
                case 0:
                    InvestmanaeWaitInfo waitInfo = waitList.get(index);
                    if (waitInfo != null) {
                        subject_id = waitInfo.getSubject_id();
                        limitCategory = waitInfo.getLimit_category();
                    }
                    break;
                case 1:
                    InvestmanageMakecollectionsInfo makeCollectionsInfo = makeCollectionsList.get(index);
                    if (makeCollectionsInfo != null) {
                        subject_id = makeCollectionsInfo.getSubject_id();
                        limitCategory = makeCollectionsInfo.getLimit_category();
                    }
                    break;
                case 2:
                    InvestmanageBiddingInfo biddingInfo = biddingList.get(index);
                    if (biddingInfo != null) {
                        subject_id = biddingInfo.getSubject_id();
                        limitCategory = biddingInfo.getLimit_category();
                    }
                    break;
                default:
                    break;
            }

            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_subjectIdName", subject_id);
            // The three listed categories open the project detail screen; every other value,
            // including the empty default, opens TouziPageDetailActivity.
            if (limitCategory.equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_GONG_XIN_DAI.getLimitCategory())
                    || limitCategory.equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN.getLimitCategory())
                    || limitCategory.equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XIAO.getLimitCategory())
                    ) {
                ActivitySkip.getInstance().skipActivity(this, GxdProjectDetailActivity.class, bundle);
            } else {
                ActivitySkip.getInstance().skipActivity(this, TouziPageDetailActivity.class, bundle);
            }
        } catch (Exception e) {
            logger.error(logTag, logger.formatException("onItemClick", e));
        }
    }

    private void loadWaitList(String url) {
        // params is shared with the other loaders, so it is cleared first and only this request's
        // two keys are sent.
        params.clear();
        // This endpoint takes the keys PageSize and PageIndex, while the other two tabs send
        // pagesize and page.
        params.put("PageSize", pageSize);
        params.put("PageIndex", pageIndex);
        Request request = new Request(url, Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<InvestmanageWaitEntity>() {
            @Override
            public void onError(AppException ex) {
                // On failure the refresh indicator is stopped and a pull-up page number is moved
                // back. The lists and adapters are left as they were.
                if (tabIndex != 0) {
                    // A reply that arrives after the user has switched tabs leaves the refresh
                    // indicator and pageIndex alone.
                    return;
                }
                listView.onRefreshComplete();
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
            }

            @Override
            public void onSuccess(InvestmanageWaitEntity entity) {
                try {
                    if (tabIndex != 0) {
                        return;
                    }
                    listView.onRefreshComplete();
                    // Example: pageIndex 1 clears waitList before adding; pageIndex 3 with an
                    // empty or null list moves back to 2 and keeps the rows already shown.
                    waitEntity = entity;
                    if (pageIndex == 1) {
                        waitList.clear();
                    } else if (waitEntity.getGatheringList() == null || waitEntity.getGatheringList().size() == 0) {
                        pageIndex -= 1;
                    }

                    // An empty reply shows the no-more-data toast on the first page as well as on
                    // later pages.
                    if (waitEntity.getGatheringList() == null || waitEntity.getGatheringList().size() == 0) {
                        Functions.getInstance().showToast(getString(R.string.str_xlistview_error_not_data_over));
                    }
                    // A null row list adds nothing but is not an error; the empty checks above
                    // already handled it.
                    if (waitEntity.getGatheringList() != null) {
                        waitList.addAll(waitEntity.getGatheringList());
                    }

                    //  尚无数据
                    if (adapters != null && adapters.size() > tabIndex) {
                        // Empty mode is chosen from the whole accumulated list, not this page; the
                        // list's current height is passed along with the flag.
                        if (waitList.size() == 0) {
                            adapters.get(tabIndex).setNullDataMode(true, listView.getHeight());
                        } else {
                            adapters.get(tabIndex).setNullDataMode(false, listView.getHeight());
                        }

                        adapters.get(tabIndex).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // The URL is put in the log text so failures can be told apart across the
                    // three loaders.
                    logger.error(logTag, logger.formatException(url + " :: onSuccess", e));
                }
            }
        }.setReturnClass(InvestmanageWaitEntity.class));
        request.execute(this);
    }

    /**
     * Same flow as loadWaitList for tab 1, reading rows from getINVEST_GetReceiving and sending
     * the keys pagesize and page.
     */
    private void loadMakeCollections(String url) {
        params.clear();
        params.put("pagesize", pageSize);
        params.put("page", pageIndex);
        Request request = new Request(url, Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<InvestmanageMakecollectionsResult>() {
            @Override
            public void onError(AppException ex) {
                // Drops the failure if tab 1 is no longer selected; otherwise stops the refresh
                // and moves a pull-up page back.
                if (tabIndex != 1) {
                    return;
                }
                listView.onRefreshComplete();
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
            }

            @Override
            public void onSuccess(InvestmanageMakecollectionsResult result) {
                try {
                    // A late reply for tab 1 is discarded without touching makeCollectionsList.
                    if (tabIndex != 1) {
                        return;
                    }
                    listView.onRefreshComplete();
                    makeCollectionsResult = result;
                    // Page 1 replaces the list; a later empty page moves pageIndex back so the
                    // next pull-up asks for the same page again.
                    if (pageIndex == 1) {
                        makeCollectionsList.clear();
                    } else if (makeCollectionsResult.getINVEST_GetReceiving() == null || makeCollectionsResult.getINVEST_GetReceiving().size() == 0) {
                        pageIndex -= 1;
                    }

                    if (makeCollectionsResult.getINVEST_GetReceiving() == null || makeCollectionsResult.getINVEST_GetReceiving().size() == 0) {
                        Functions.getInstance().showToast(getString(R.string.str_xlistview_error_not_data_over));
                    }
                    if (makeCollectionsResult.getINVEST_GetReceiving() != null) {
                        makeCollectionsList.addAll(makeCollectionsResult.getINVEST_GetReceiving());
                    }

                    //  尚无数据
                    if (adapters != null && adapters.size() > tabIndex) {
                        // Empty mode follows the total rows held for tab 1 after this page was
                        // added.
                        if (makeCollectionsList.size() == 0) {
                            adapters.get(tabIndex).setNullDataMode(true, listView.getHeight());
                        } else {
                            adapters.get(tabIndex).setNullDataMode(false, listView.getHeight());
                        }

                        adapters.get(tabIndex).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.formatException(url + " :: onSuccess", e));
                }
            }
        }.setReturnClass(InvestmanageMakecollectionsResult.class));
        request.execute(this);
    }

    /**
     * Same flow as loadMakeCollections for tab 2, reading rows from getINVEST_GetBidding.
     */
    private void loadBidding(String url) {
        params.clear();
        params.put("pagesize", pageSize);
        params.put("page", pageIndex);
        Request request = new Request(url, Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<InvestmanageBiddingResult>() {
            @Override
            public void onError(AppException ex) {
                // Drops the failure if tab 2 is no longer selected; otherwise stops the refresh
                // and moves a pull-up page back.
                if (tabIndex != 2) {
                    return;
                }
                listView.onRefreshComplete();
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
            }

            @Override
            public void onSuccess(InvestmanageBiddingResult result) {
                try {
                    // A late reply for tab 2 is discarded without touching biddingList.
                    if (tabIndex != 2) {
                        return;
                    }
                    listView.onRefreshComplete();
                    biddingResult = result;
                    // Page 1 replaces the list; a later empty page moves pageIndex back by one.
                    if (pageIndex == 1) {
                        biddingList.clear();
                    } else if (biddingResult.getINVEST_GetBidding() == null || biddingResult.getINVEST_GetBidding().size() == 0) {
                        pageIndex -= 1;
                    }

                    if (biddingResult.getINVEST_GetBidding() == null || biddingResult.getINVEST_GetBidding().size() == 0) {
                        Functions.getInstance().showToast(getString(R.string.str_xlistview_error_not_data_over));
                    }
                    if (biddingResult.getINVEST_GetBidding() != null) {
                        biddingList.addAll(biddingResult.getINVEST_GetBidding());
                    }

                    //  尚无数据
                    if (adapters != null && adapters.size() > tabIndex) {
                        // Empty mode follows the total rows held for tab 2.
                        if (biddingList.size() == 0) {
                            adapters.get(tabIndex).setNullDataMode(true, listView.getHeight());
                        } else {
                            adapters.get(tabIndex).setNullDataMode(false, listView.getHeight());
                        }

                        adapters.get(tabIndex).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.formatException(url + " :: onSuccess", e));
                }
            }
        }.setReturnClass(InvestmanageBiddingResult.class));
        request.execute(this);
    }

    /**
     * Sets left, center and right background images so only the selected tab shows its selected
     * image; the default case serves tab 2.
     */
    private void updateTabBackgrounds() {
        try {
            switch (tabIndex) {
                case 0:
                    overButton.setBackgroundResource(R.drawable.img_table_title_left_selected);
                    makeCollectionsButton.setBackgroundResource(R.drawable.img_table_title_center_left_normal);
                    biddingButton.setBackgroundResource(R.drawable.img_table_title_right_normal);
                    break;
                case 1:
                    overButton.setBackgroundResource(R.drawable.img_table_title_left_normal);
                    makeCollectionsButton.setBackgroundResource(R.drawable.img_table_title_center_left_selected);
                    biddingButton.setBackgroundResource(R.drawable.img_table_title_right_normal);
                    break;
                default:
                    overButton.setBackgroundResource(R.drawable.img_table_title_left_normal);
                    makeCollectionsButton.setBackgroundResource(R.drawable.img_table_title_center_left_normal);
                    biddingButton.setBackgroundResource(R.drawable.img_table_title_right_selected);
                    break;
            }
            // Text colors are updated together with the backgrounds so both always follow the same
            // tabIndex.
            updateTabTextColor(tabIndex);
        } catch (Exception e) {
            logger.error(logTag, logger.formatException("setListTitleBg", e));
        }
    }
}
