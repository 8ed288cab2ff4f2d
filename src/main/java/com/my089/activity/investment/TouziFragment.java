/*
 * Shows a paged list of investment items in a pull-to-refresh ListView, with a row of sort
 * headers, a bar of removable search-filter chips and an optional banner image above the rows.
 * Every reload goes through listView.setRefreshing(). Only onPullDownToRefresh and
 * onPullUpToRefresh call requestTouziList, which posts the current filters, sort code, sort order
 * and page number to Urls.getTouziList() and then replaces or extends itemList. Filter choices are
 * kept in TouziModulFragement through saveTouziSearch and getTouziSearch, and the chip bar is
 * always rebuilt from that stored entity. Tapping a row opens a detail screen through
 * onTestPassed; for one limit category it first runs the risk test and passes this fragment to it
 * as the FengxianTestInterface.
 */
package com.my089.activity.investment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.gongxindai.gxd_project_detail.GxdProjectDetailActivity;
import com.my089.activity.investment.imp.IShowFragment;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.activity.main.BaseFragment;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.TouziInfoEntity;
import com.my089.newnet.result.TouziListEntity;
import com.my089.newnet.result.TouziSearchEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.StringUtils;
import com.my089.widgets.SearchHoriTexts;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own item-click, pull-to-refresh, chip-delete and risk-test listener, so every event
 * this screen handles ends in one of the methods below and shares the same fields.
 */
public class TouziFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        FengxianTestUtils.FengxianTestInterface, SearchHoriTexts.ButtonHoriListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String logTag = TouziFragment.class.getSimpleName();
    /**
     * Pull-to-refresh list set to Mode.BOTH in initData: pulling down reloads page 1 and pulling
     * up loads the next page.
     */
    private PullToRefreshListView listView;
    /**
     * The six clickable sort rows, each with a label; every row except comprehensive also has an
     * arrow showing the sort direction.
     */
    private RelativeLayout comprehensiveRow;
    private RelativeLayout rateRow;
    private RelativeLayout quotaRateRow;
    private RelativeLayout timeRow;
    private RelativeLayout amountRow;
    private RelativeLayout scheduleRow;
    private TextView comprehensiveLabel;
    private TextView rateLabel;
    private TextView quotaRateLabel;
    private TextView timeLabel;
    private TextView amountLabel;
    private TextView scheduleLabel;
    private ImageView rateArrow;
    private ImageView quotaRateArrow;
    private ImageView timeArrow;
    private ImageView amountArrow;
    private ImageView scheduleArrow;

    // 搜索条件
    private LinearLayout searchLayout;
    private HorizontalScrollView searchScrollView;
    private LinearLayout searchItemLayout;
    private SearchHoriTexts searchHoriTexts = null;
    /**
     * Sent as the "pagesize" request parameter on every list request.
     */
    private final String pageSize = "10";// 每页显示 条目数

    /**
     * Rows shown by the adapter. It is cleared when page 1 arrives, appended to for later pages,
     * and then notifyDataSetChanged is called.
     */
    private List<TouziInfoEntity> itemList = new ArrayList<>();// 投资信息列表
    /**
     * Latest successful list response. It is null until the first reply, which makes initData
     * delay its first refresh; saveSearchInfo reads it.
     */
    private TouziListEntity listResult;
    private TouziListAdapter listAdapter;
    /**
     * Banner view. It stays null until page 1 returns a non-empty image URL, and onItemClick uses
     * its presence to work out the row offset.
     */
    private ImageView headerImage;

    /**
     * Filter values are sent as request parameters, and an empty string means no filter.
     * applySearchEntity fills them, and onTextDeleted or an empty chip list clears them.
     */
    private String minTerm = "";// 期限最小值
    private String maxTerm = "";// 期限 最大值
    private String limitCategory = "";// 标种
    private String funding = "";// 包含的还款方式
    private String quotaRate = "";// 投资点
    /**
     * Page number starting at 1. Pull-up increments it before the request, and it is rolled back
     * on error or on an empty later page.
     */
    private int pageNumber = 1;// 当前页码
    /**
     * Sort code sent as "oc": "" for comprehensive, "3" rate, "6" quota rate, "1" time, "2"
     * amount, "4" schedule.
     */
    private String sortType = "";// 排序 字段
    /**
     * Sent as "ou". setSortArrow sets it to "1" when the arrow points down and "-1" when it points
     * up.
     */
    private String sortOrder = "";// 排序类型 升序降序
    /**
     * Id of the last clicked sort view, which can be a row, label or arrow. It starts at the
     * comprehensive row, so tapping that row first does nothing.
     */
    private int sortViewId = R.id.rl_comprehensive;//所选布局点击的id
    /**
     * Static, so it is shared by every instance. requestTouziList sets it to the sort code just
     * sent, and setSortArrow compares it against the current sortType to decide whether the
     * direction starts over.
     */
    private static String lastSortType;//上次的排序类型


    /**
     * Direction toggle keyed by each sort row's rl_* id, so a row's label and its arrow share one
     * state. true means the last click chose descending and the next click chooses ascending.
     */
    private LinkedHashMap<Integer, Boolean> sortStates = new LinkedHashMap<>();
    /**
     * Static, set by newInstance; the most recent call wins for all instances. The banner click
     * calls onPageSelected(1) on it.
     */
    private static IShowFragment callback;
    /**
     * Row tapped last. It is kept in a field so onTestPassed can open it after the risk test
     * finishes.
     */
    private TouziInfoEntity selectedItem;
    private long lastRefreshTime = -1;
    /**
     * 3 * 60 * 1000 = 180,000 ms, that is, three minutes.
     */
    private long requestRefreshInterval = 3 * 60 * 1000;// 刷新时间间隔

    protected void onLayoutReady(View view) {
    }

    /**
     * Starts a refresh unless one is already running, so repeated calls do not stack requests. Any
     * exception is logged.
     */
    @Override
    public void fetchData() {
        try {
            if (listView != null && !listView.isRefreshing()) {
                listView.setRefreshing();
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("fetchData", e));
        }
    }

    /**
     * Stores the callback in the static field before returning and attaches an empty arguments
     * Bundle.
     */
    public static TouziFragment newInstance(IShowFragment pCallback) {
        TouziFragment fragment = new TouziFragment();
        callback = pCallback;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initView must run before initData, because initData uses the listView that initView looks
     * up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_touzi, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Stores the entity (null included) as the shared search first, because setSearchVisibility
     * rebuilds the chips from that stored value. A null entity keeps the current filter fields,
     * but no chips are shown for them.
     */
    public void applySearchEntity(TouziSearchEntity entity) {
        try {
            TouziModulFragement.saveTouziSearch(entity);
            if (entity != null) {
                maxTerm = entity.getMaxterm();
                minTerm = entity.getMinterm();
                funding = entity.getFunding();
                limitCategory = entity.getLimitCategory();
                quotaRate = entity.getQuotaRate();
                logger.d(logTag, " :::: doListViewForRefresh ::: maxterm= " + maxTerm + " ::: minterm= " + minTerm + " ::: funding= " + funding + " ::: limitCategory= " + limitCategory + " ::: quotaRate= " + quotaRate);
            }
            // The bar is hidden only when all five filter fields are empty; any one value shows
            // it.
            if (StringUtils.isEmpty(maxTerm) && StringUtils.isEmpty(minTerm) && StringUtils.isEmpty(funding)
                    && StringUtils.isEmpty(limitCategory) && StringUtils.isEmpty(quotaRate)) {
                setSearchVisibility(View.GONE);
            } else {
                setSearchVisibility(View.VISIBLE);
            }

            if (listView != null) {
                listView.setRefreshing();
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("doListViewForRefresh", e));
        }
    }

    /**
     * Returns quietly before initView has found the bar. Each call clears the chips and adds them
     * back in a fixed order: repayment way, term, bidding type, quota rate.
     */
    private void setSearchVisibility(int visibility) {
        try {
            if (searchLayout == null)
                return;
            searchHoriTexts.clearTexts();
            // Any value other than VISIBLE, such as INVISIBLE, is treated as GONE.
            searchLayout.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            TouziSearchEntity searchEntity = TouziModulFragement.getTouziSearch();
            logger.print("mytest", "searchEntity==" + (searchEntity==null));
            if (searchLayout.getVisibility() == View.VISIBLE) {
                // The term checkbox id is mapped to a repayment-way label and the funding checkbox
                // id to a term-length label. onTextDeleted uses the same pairing when it clears
                // them.
                if (searchEntity != null && searchEntity.getTermCheckBoxID() != -1) {
                    String text = getRepaymentWayLabel();
                    if (!StringUtils.isEmpty(text))
                        searchHoriTexts.addText(text);
                }
                if (searchEntity != null && searchEntity.getFundingCheckBoxID() != -1) {
                    String text = getBorrowingWayLabel();
                    if (!StringUtils.isEmpty(text))
                        searchHoriTexts.addText(text);
                }
                if (searchEntity != null && searchEntity.getLimitCategoryCheckBoxID() != -1) {
                    String text = getBiddingTypeLabel();
                    if (!StringUtils.isEmpty(text))
                        searchHoriTexts.addText(text);
                }
                if (searchEntity != null && searchEntity.getQuotaRateCheckboxID() != -1) {
                    String text = getQuotaRateLabel();
                    if (!StringUtils.isEmpty(text))
                        searchHoriTexts.addText(text);
                }
                // Runs once, after every chip has been added.
                searchHoriTexts.refreshButtons();
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("setTouziSearchVisibility", e));
        }
    }


    /**
     * Does nothing before listView exists. The header view is created and added only once; later
     * calls just load the new URL into it.
     */
    private void loadHeaderImage(String url) {
        if (listView == null) {
            return;
        }
        if (headerImage == null) {
            ListView listView1 = listView.getRefreshableView();
            headerImage = new ImageView(getActivity());
            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Index 0 of getScreenSize is used as the width.
            int windowWidth = Functions.getScreenSize(getActivity())[0];

            // Height keeps a 4.17:1 ratio; for example, a 1080 px wide screen gives 1080 / 4.17 =
            // 258.99, cast to 258 px.
            int h = (int) (windowWidth / 4.17);
            // -1 is MATCH_PARENT, so the banner fills the list width.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, h);
            headerImage.setLayoutParams(layoutParams);
            listView1.addHeaderView(headerImage);
            headerImage.setOnClickListener(v -> {
                if (callback != null)
                    callback.onPageSelected(1);
            });
        }
        ImageLoader.getProxy().displayImage(url, headerImage);
    }

    // 读取保存的搜索条件
    public static String readSavedSearchInfo() {
        return MyApplication.getInstance().getSharedString("shared_pre_key_touziSearchInfo_xun", "0");
    }

    private void initView(View view) {
        try {
            searchLayout = view.findViewById(R.id.linLayout_touzi_search);
            searchScrollView = view.findViewById(R.id.horizontalScrollView_touzi_search_item);
            searchItemLayout = view.findViewById(R.id.linLayout_touzi_search_item);
            searchHoriTexts = new SearchHoriTexts(getContext(), searchScrollView, searchItemLayout, this);
            // Hides the chip bar at startup. This runs after searchHoriTexts exists, because
            // setSearchVisibility calls clearTexts on it.
            setSearchVisibility(View.GONE);


            comprehensiveRow = view.findViewById(R.id.rl_comprehensive);
            rateRow = view.findViewById(R.id.rl_rate);
            quotaRateRow = view.findViewById(R.id.rl_quotaRate);
            timeRow = view.findViewById(R.id.rl_time);
            amountRow = view.findViewById(R.id.rl_amount);
            scheduleRow = view.findViewById(R.id.rl_schedule);
            comprehensiveLabel = view.findViewById(R.id.checkbox_comprehensive);
            rateLabel = view.findViewById(R.id.checkbox_rate);
            quotaRateLabel = view.findViewById(R.id.checkbox_quotaRate);
            timeLabel = view.findViewById(R.id.checkbox_time);
            amountLabel = view.findViewById(R.id.checkbox_amount);
            scheduleLabel = view.findViewById(R.id.checkbox_schedule);
            listView = view.findViewById(R.id.listView_investment);
            rateArrow = view.findViewById(R.id.img_oc_rate);
            quotaRateArrow = view.findViewById(R.id.img_oc_quotaRate);
            timeArrow = view.findViewById(R.id.img_oc_time);
            amountArrow = view.findViewById(R.id.img_oc_amount);
            scheduleArrow = view.findViewById(R.id.img_oc_schedule);

            // Labels and arrows share one listener; the switch in sortClickListener maps each id
            // to its sort code.
            comprehensiveLabel.setOnClickListener(sortClickListener);
            rateLabel.setOnClickListener(sortClickListener);
            rateArrow.setOnClickListener(sortClickListener);
            quotaRateLabel.setOnClickListener(sortClickListener);
            quotaRateArrow.setOnClickListener(sortClickListener);
            timeLabel.setOnClickListener(sortClickListener);
            timeArrow.setOnClickListener(sortClickListener);
            amountLabel.setOnClickListener(sortClickListener);
            amountArrow.setOnClickListener(sortClickListener);
            scheduleLabel.setOnClickListener(sortClickListener);
            scheduleArrow.setOnClickListener(sortClickListener);
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("initView", e));
        }
    }

    private void initData() {
        try {
            // This fragment gets both the pull callbacks, which send the requests, and row clicks.
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            // itemList is handed to the adapter and later changed in place, followed by
            // notifyDataSetChanged.
            listAdapter = new TouziListAdapter(getActivity(), itemList);
            listView.setAdapter(listAdapter);
            // On the first creation listResult is null and the first refresh is posted 300 ms
            // later; when the view is rebuilt after a reply has already arrived, it refreshes at
            // once.
            if (listResult == null) {
                listView.postDelayed(() -> listView.setRefreshing(), 300);
            } else {
                listView.setRefreshing();
            }
            // Taps on a row's risk level pass the levels to FxHelper.showRiskLevelDescription.
            listAdapter.setLevelClickListener((v, levels) -> FxHelper.showRiskLevelDescription(getActivity(), levels));
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("initData", e));
        }
    }

    // 保存搜索条件
    private void saveSearchInfo() {
        MyApplication.getInstance().putSharedString("shared_pre_key_touziSearchInfo_xun",
                listResult != null && !StringUtils.isEmpty(listResult.getLimitCategory180Or()) ? listResult.getLimitCategory180Or() : "0");
    }

    // 还款方式 条目
    private String getRepaymentWayLabel() {
        try {
            TouziSearchEntity searchEntity = TouziModulFragement.getTouziSearch();
            if (searchEntity != null && searchEntity.getTermCheckBoxID() != -1) {
                int checkId = searchEntity.getTermCheckBoxID();
                if (checkId == R.id.checkBox_touzi_search_repaymentWay_monthStage)
                    return getString(R.string.str_touzi_search_repaymentWay_monthStage);
                if (checkId == R.id.checkBox_touzi_search_repaymentWay_season)
                    return getString(R.string.str_touzi_search_repaymentWay_season);
                if (checkId == R.id.checkBox_touzi_search_repaymentWay_monthBue)
                    return getString(R.string.str_touzi_search_repaymentWay_monthBue);
                if (checkId == R.id.checkBox_touzi_search_repaymentWay_day)
                    return getString(R.string.str_touzi_search_repaymentWay_day);
                // The year checkbox maps to the day2 string, and onTextDeleted also lists day2
                // among the repayment-way labels, so deleting that chip clears funding.
                if (checkId == R.id.checkBox_touzi_search_repaymentWay_year)
                    return getString(R.string.str_touzi_search_repaymentWay_day2);
                if (checkId == R.id.checkBox_touzi_search_repaymentWay_oneOver)
                    return getString(R.string.str_touzi_search_repaymentWay_oneOver);
                if (checkId == R.id.checkBox_touzi_search_repaymentWay_dengebenjin)
                    return getString(R.string.str_touzi_search_repaymentWay_dengebenjin);
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("getRepaymentWaySubitem", e));
        }
        return "";
    }

    // 项目期限
    private String getBorrowingWayLabel() {
        try {
            TouziSearchEntity searchEntity = TouziModulFragement.getTouziSearch();
            if (searchEntity != null && searchEntity.getFundingCheckBoxID() != -1) {
                int checkId = searchEntity.getFundingCheckBoxID();
                if (checkId == R.id.checkBox_touzi_search_borrowingQixian_30day)
                    return getString(R.string.str_touzi_search_borrowingQixian_30day);
                if (checkId == R.id.checkBox_touzi_search_borrowingQixian_1months)
                    return getString(R.string.str_touzi_search_borrowingQixian_1months);
                if (checkId == R.id.checkBox_touzi_search_borrowingQixian_3months)
                    return getString(R.string.str_touzi_search_borrowingQixian_3months);
                if (checkId == R.id.checkBox_touzi_search_borrowingQixian_6months)
                    return getString(R.string.str_touzi_search_borrowingQixian_6months);
                if (checkId == R.id.checkBox_touzi_search_borrowingQixian_12months)
                    return getString(R.string.str_touzi_search_borrowingQixian_12months);
                if (checkId == R.id.checkBox_touzi_search_borrowingQixian_above12months)
                    return getString(R.string.str_touzi_search_borrowingQixian_above12months);
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("getBorrowingWaySubitem", e));
        }
        return "";
    }

    // 标种
    private String getBiddingTypeLabel() {
        try {
            TouziSearchEntity searchEntity = TouziModulFragement.getTouziSearch();
            if (searchEntity != null && searchEntity.getLimitCategoryCheckBoxID() != -1) {
                int checkId = searchEntity.getLimitCategoryCheckBoxID();
                if (checkId == R.id.checkBox_touzi_search_biddingType_xin)
                    return getString(R.string.str_touzi_search_biddingType_xin);
                if (checkId == R.id.checkBox_touzi_search_biddingType_jing)
                    return getString(R.string.str_touzi_search_biddingType_jing);
                if (checkId == R.id.checkBox_touzi_search_biddingType_kuai)
                    return getString(R.string.str_touzi_search_biddingType_kuai);
                if (checkId == R.id.checkBox_touzi_search_biddingType_jian)
                    return getString(R.string.str_touzi_search_biddingType_jian);
                if (checkId == R.id.checkBox_touzi_search_biddingType_bao)
                    return getString(R.string.str_touzi_search_biddingType_bao);
                if (checkId == R.id.checkBox_touzi_search_biddingType_xiao)
                    return getString(R.string.str_touzi_search_biddingType_xiao);
                if (checkId == R.id.checkBox_touzi_search_biddingType_gong)
                    return getString(R.string.str_touzi_search_biddingType_gong);
                if (checkId == R.id.checkBox_touzi_search_biddingType_zi)
                    return getString(R.string.str_touzi_search_biddingType_zi);
                if (checkId == R.id.checkBox_touzi_search_biddingType_te)
                    return getString(R.string.str_touzi_search_biddingType_te);
                if (checkId == R.id.checkBox_touzi_search_biddingType_yi)
                    return getString(R.string.str_touzi_search_biddingType_yi);
                if (checkId == R.id.checkBox_touzi_search_biddingType_he)
                    return getString(R.string.str_touzi_search_biddingType_he);
                if (checkId == R.id.checkBox_touzi_search_biddingType_xun)
                    return getString(R.string.str_touzi_search_biddingType_xun);
                if (checkId == R.id.checkBox_touzi_search_biddingType_duan)
                    return getString(R.string.str_touzi_search_biddingType_duan);
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("getBiddingTypeSubitem", e));
        }
        return "";
    }

    //投资点
    private String getQuotaRateLabel() {
        try {
            TouziSearchEntity searchEntity = TouziModulFragement.getTouziSearch();
            if (searchEntity != null && searchEntity.getQuotaRateCheckboxID() != -1) {
                int checkId = searchEntity.getQuotaRateCheckboxID();
                if (checkId == R.id.checkBox_touzi_search_quotaRate_0)
                    return getString(R.string.str_touzi_search_quotaRate_0);
                if (checkId == R.id.checkBox_touzi_search_quotaRate_0dian3)
                    return getString(R.string.str_touzi_search_quotaRate_0dian3);
                if (checkId == R.id.checkBox_touzi_search_quotaRate_0dian6)
                    return getString(R.string.str_touzi_search_quotaRate_0dian6);
                if (checkId == R.id.checkBox_touzi_search_quotaRate_0dian9)
                    return getString(R.string.str_touzi_search_quotaRate_0dian9);
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("getBiddingTypeSubitem", e));
        }
        return "";
    }


    /**
     * A repeat tap on the view that already holds sortViewId returns at once only for the
     * comprehensive row. Any other repeat tap runs again, so setSortArrow flips the direction.
     * Every tap that gets past that check ends in setRefreshing, even one that matches no case.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (sortViewId == view.getId()) {
                    if (sortViewId == R.id.rl_comprehensive)
                        return;
                } else {
                    // Tapping a column's label and then its arrow counts as a new view, but both
                    // map to the same sort code and share one direction state.
                    sortViewId = view.getId();
                }
                switch (view.getId()) {
                    case R.id.img_oc_rate:
                    case R.id.checkbox_rate:
                    case R.id.rl_rate:
                        // sortType is set before updateSortHighlight, because setSortArrow
                        // compares it with lastSortType.
                        sortType = "3";
                        updateSortHighlight(sortViewId);
                        break;
                    case R.id.img_oc_quotaRate:
                    case R.id.checkbox_quotaRate:
                    case R.id.rl_quotaRate:
                        sortType = "6";
                        updateSortHighlight(sortViewId);
                        break;
                    case R.id.img_oc_time:
                    case R.id.checkbox_time:
                    case R.id.rl_time:
                        sortType = "1";
                        updateSortHighlight(sortViewId);
                        break;
                    case R.id.img_oc_amount:
                    case R.id.checkbox_amount:
                    case R.id.rl_amount:
                        sortType = "2";
                        updateSortHighlight(sortViewId);
                        break;
                    case R.id.img_oc_schedule:
                    case R.id.checkbox_schedule:
                    case R.id.rl_schedule:
                        sortType = "4";
                        updateSortHighlight(sortViewId);
                        break;
                    // Comprehensive sends an empty sort code and changes no arrow, so sortOrder
                    // keeps whatever value it last had.
                    case R.id.checkbox_comprehensive:
                    case R.id.rl_comprehensive:
                        sortType = "";
                        updateSortHighlight(sortViewId);
                        break;
                    default:
                        break;
                }
                listView.setRefreshing();
            } catch (Exception e) {
                logger.e(logTag, logger.formatException("onClickView", e));
            }
        }
    };

    /**
     * 根据当前选中的排序按钮，更新各排序按钮的样式
     *
     * @param checkedId 被选中按钮的 ID
     */
    private void updateSortHighlight(int checkedId) {
        // Walks all six columns. The selected one gets the selected text colour and has its arrow
        // set by setSortArrow; the others get the normal colour and the neutral arrow. The
        // background resource is the same in both branches.
        try {
            if (checkedId == R.id.rl_comprehensive || checkedId == R.id.checkbox_comprehensive) {
                comprehensiveRow.setBackgroundResource(R.color.color_style_list_title_sort);
                comprehensiveLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
            } else {
                comprehensiveRow.setBackgroundResource(R.color.color_style_list_title_sort);
                comprehensiveLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
            }

            if (checkedId == R.id.rl_rate || checkedId == R.id.checkbox_rate || checkedId == R.id.img_oc_rate) {
                rateRow.setBackgroundResource(R.color.color_style_list_title_sort);
                rateLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
                // Passes the row id rather than the clicked id, so the label and the arrow read
                // and write one sortStates entry.
                setSortArrow(rateLabel, rateArrow, R.id.rl_rate);
            } else {
                rateRow.setBackgroundResource(R.color.color_style_list_title_sort);
                rateArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
                rateLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
            }

            if (checkedId == R.id.rl_quotaRate || checkedId == R.id.checkbox_quotaRate || checkedId == R.id.img_oc_quotaRate) {
                quotaRateRow.setBackgroundResource(R.color.color_style_list_title_sort);
                quotaRateLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
                setSortArrow(quotaRateLabel, quotaRateArrow, R.id.rl_quotaRate);
            } else {
                quotaRateRow.setBackgroundResource(R.color.color_style_list_title_sort);
                quotaRateArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
                quotaRateLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
            }

            if (checkedId == R.id.rl_time || checkedId == R.id.checkbox_time || checkedId == R.id.img_oc_time) {
                timeRow.setBackgroundResource(R.color.color_style_list_title_sort);
                setSortArrow(timeLabel, timeArrow, R.id.rl_time);
                timeLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
            } else {
                timeRow.setBackgroundResource(R.color.color_style_list_title_sort);
                timeArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
                timeLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
            }

            if (checkedId == R.id.rl_amount || checkedId == R.id.checkbox_amount || checkedId == R.id.img_oc_amount) {
                amountRow.setBackgroundResource(R.color.color_style_list_title_sort);
                amountLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
                setSortArrow(amountLabel, amountArrow, R.id.rl_amount);
            } else {
                amountRow.setBackgroundResource(R.color.color_style_list_title_sort);
                amountArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
                amountLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
            }

            if (checkedId == R.id.rl_schedule || checkedId == R.id.checkbox_schedule || checkedId == R.id.img_oc_schedule) {
                scheduleRow.setBackgroundResource(R.color.color_style_list_title_sort);
                setSortArrow(scheduleLabel, scheduleArrow, R.id.rl_schedule);
                scheduleLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
            } else {
                scheduleRow.setBackgroundResource(R.color.color_style_list_title_sort);
                scheduleArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
                scheduleLabel.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("setCheckBoxBg", e));
        }
    }

    // 根据上次排序类型 取反
    private void setSortArrow(TextView text, ImageView arrow, int id) {
        // Decides the direction. Example: rate is tapped after a comprehensive request, so
        // lastSortType is "" and sortType is "3"; they differ, the state resets to false, and the
        // tap gives a down arrow, ou "1", with true stored. A second tap on rate after that
        // request finds true and gives an up arrow and ou "-1", and a third tap goes back down.
        try {
            // This compares object references, not contents.
            if (lastSortType != sortType) {
                sortStates.put(id, false);
            }
            boolean isSort = sortStates.get(id);// 升序 降序
            if (isSort) {
                sortStates.put(id, false);
                arrow.setImageResource(R.mipmap.img_table_title_sort_arrow_up);
                sortOrder = "-1";
            } else {
                sortStates.put(id, true);
                arrow.setImageResource(R.mipmap.img_table_title_sort_arrow_down);
                sortOrder = "1";
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("setCheckboxOcImageView", e));
        }
    }


    /**
     * lastSortType is updated when the request is sent, not when the reply arrives.
     */
    private void requestTouziList() {
        lastSortType = sortType;
        // Cleared first so no key from an earlier request is carried over.
        requestParams.clear();
        requestParams.put("minterm", minTerm);
        // maxTerm is the only filter guarded against null here.
        requestParams.put("maxterm", maxTerm == null ? "" : maxTerm);
        requestParams.put("limit_category", limitCategory);
        requestParams.put("funding", funding);
        requestParams.put("page", "" + pageNumber);
        requestParams.put("oc", sortType);
        requestParams.put("ou", sortOrder);
        requestParams.put("quota", quotaRate);
        requestParams.put("pagesize", pageSize);
        logger.print("mytest","searchEntity=="+limitCategory);

        Request request = new Request(Urls.getTouziList(), Request.RequestMethod.POST, requestParams);
        request.setCallBack(new JsonCallBack<TouziListEntity>() {
            @Override
            public void onError(AppException e) {
                // The refresh indicator is ended on failure as well. A failed page load rolls
                // pageNumber back, so the next pull-up asks for the same page again; page 1 stays
                // at 1.
                listView.onRefreshComplete();
                if (pageNumber > 1)
                    pageNumber--;
            }

            @Override
            public void onSuccess(TouziListEntity result) {
                try {
                    // The banner is loaded only from page-1 replies with a non-empty image URL.
                    if (pageNumber == 1 && result != null && result.getImgUrl() != null && !result.getImgUrl().equals("")) {
                        loadHeaderImage(result.getImgUrl());
                    }
                    listView.onRefreshComplete();
                    // Stored before saveSearchInfo, which reads it.
                    TouziFragment.this.listResult = result;
                    saveSearchInfo();
                    // Page 1 replaces the list. A later page with no rows rolls pageNumber back,
                    // so the next pull-up requests that page again instead of skipping past it.
                    if (pageNumber == 1) {
                        itemList.clear();
                    } else {
                        if (listResult.getFinanceinfo() == null || listResult.getFinanceinfo().size() == 0) {
                            pageNumber--;
                        }
                    }
                    // The no-more-data toast appears for an empty reply on any page, page 1
                    // included.
                    if (listResult.getFinanceinfo() == null || listResult.getFinanceinfo().size() == 0) {
                        Functions.getMyApplication().showToastMessage(getActivity().getString(R.string.str_xlistview_error_not_data_over));
                    }
                    if (listResult.getFinanceinfo() != null)
                        itemList.addAll(listResult.getFinanceinfo());
                    // An empty list after merging switches the adapter to its empty-state mode,
                    // sized to the current list height.
                    if (itemList.size() == 0) {
                        listAdapter.setNullDataMode(true, listView.getHeight());
                    } else {
                        listAdapter.setNullDataMode(false, listView.getHeight());
                    }
                    listAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logger.e(logTag, logger.formatException(Urls.getTouziList() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(TouziListEntity.class));
        request.execute(getActivity());
    }

    /**
     * Always starts again from page 1, so onSuccess replaces the list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNumber = 1;
        requestTouziList();
    }

    /**
     * Increments before the request, so page 2 follows page 1; onError or an empty reply rolls it
     * back.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNumber++;
        requestTouziList();
    }

    /**
     * Works out which filter a deleted chip belonged to by comparing its text with every label
     * string, then clears that filter both in the fields and in the stored entity, with its
     * checkbox id set to -1. Nothing happens for empty text.
     */
    @Override
    public void onTextDeleted(LinkedList<String> texts, int currentIndex, String currentText) {
        try {
            TouziSearchEntity searchEntity = TouziModulFragement.getTouziSearch();
            if (!StringUtils.isEmpty(currentText)) {
                if (currentText.equals(getString(R.string.str_touzi_search_repaymentWay_monthStage))
                        || currentText.equals(getString(R.string.str_touzi_search_repaymentWay_season))
                        || currentText.equals(getString(R.string.str_touzi_search_repaymentWay_monthBue))
                        || currentText.equals(getString(R.string.str_touzi_search_repaymentWay_day))
                        || currentText.equals(getString(R.string.str_touzi_search_repaymentWay_day2))
                        || currentText.equals(getString(R.string.str_touzi_search_repaymentWay_oneOver))
                        || currentText.equals(getString(R.string.str_touzi_search_repaymentWay_dengebenjin))) {
                    // A repayment-way chip clears funding together with the term checkbox id, the
                    // same pairing setSearchVisibility uses.
                    funding = "";
                    if (searchEntity != null) {
                        searchEntity.setFunding(funding);
                        searchEntity.setTermCheckBoxID(-1);
                    }
                }
                if (currentText.equals(getString(R.string.str_touzi_search_borrowingQixian_30day))
                        || currentText.equals(getString(R.string.str_touzi_search_borrowingQixian_1months))
                        || currentText.equals(getString(R.string.str_touzi_search_borrowingQixian_3months))
                        || currentText.equals(getString(R.string.str_touzi_search_borrowingQixian_6months))
                        || currentText.equals(getString(R.string.str_touzi_search_borrowingQixian_12months))
                        || currentText.equals(getString(R.string.str_touzi_search_borrowingQixian_above12months))) {
                    // A term-length chip clears both term bounds together with the funding
                    // checkbox id.
                    maxTerm = "";
                    minTerm = "";
                    if (searchEntity != null) {
                        searchEntity.setMaxterm(maxTerm);
                        searchEntity.setMinterm(minTerm);
                        searchEntity.setFundingCheckBoxID(-1);
                    }
                }
                if (currentText.equals(getString(R.string.str_touzi_search_biddingType_xin))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_jing))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_kuai))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_jian))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_gong))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_zi))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_te))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_yi))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_he))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_xun))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_bao))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_duan))
                        || currentText.equals(getString(R.string.str_touzi_search_biddingType_xiao))) {
                    limitCategory = "";
                    if (searchEntity != null) {
                        searchEntity.setLimitCategory(limitCategory);
                        searchEntity.setLimitCategoryCheckBoxID(-1);
                    }
                }

                if (currentText.equals(getString(R.string.str_touzi_search_quotaRate_0))
                        || currentText.equals(getString(R.string.str_touzi_search_quotaRate_0dian3))
                        || currentText.equals(getString(R.string.str_touzi_search_quotaRate_0dian6))
                        || currentText.equals(getString(R.string.str_touzi_search_quotaRate_0dian9))) {
                    quotaRate = "";
                    if (searchEntity != null) {
                        searchEntity.setQuotaRate(quotaRate);
                        searchEntity.setQuotaRateCheckboxID(-1);
                    }
                }

                // When no chips are left, every filter is reset and the stored entity becomes
                // null, so the bar hides and the next request sends no filters.
                if (texts == null || texts.size() <= 0) {
                    maxTerm = "";
                    minTerm = "";
                    funding = "";
                    limitCategory = "";
                    quotaRate = "";
                    searchEntity = null;
                    setSearchVisibility(View.GONE);
                }
                // Stores the updated entity (or null) before the refresh, so later chip rebuilds
                // match what was requested.
                TouziModulFragement.saveTouziSearch(searchEntity);
                listView.setRefreshing();
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("onButtonHoriClickDelete", e));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends any running refresh indicator when the fragment is destroyed.
        if (listView != null)
            listView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position counts list header rows. Items start one row later without the banner and
            // two rows later with it, so the offset depends on whether the banner header has been
            // added.
            if (listAdapter.isNullDataMode())
                return;
            //判断 是否有banner 存在

            selectedItem = headerImage != null ? itemList.get(position - 2) : itemList.get(position - 1);
            // With the banner, position 2 maps to itemList index 0; without it, position 1 does.
            // Positions below that throw and are caught by the Throwable handler below.
            if (selectedItem == null)
                return;
            // Only this limit category needs a logged-in user and the risk test. Logged-out users
            // see a toast and are sent to login, while all other categories open at once.
            if (!StringUtils.isEmpty(selectedItem.getLimit_category()) && selectedItem.getLimit_category().equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HE.getLimitCategory())) {
                if (Functions.getMyApplication().isLoggedIn()) {
                    // Passes this fragment as the FengxianTestInterface, whose onTestPassed opens
                    // the detail screen.
                    FengxianTestUtils.getInstance().init(getActivity(), FengxianTestUtils.PageTypeEnum.TouziList.getType(), this, null,false);
                } else {
                    Functions.getMyApplication().showToastMessage(getActivity().getString(R.string.str_login_not));
                    ExitUtils.logoutToLogin(null,getActivity());
                }
            } else {
                onTestPassed();
            }
        } catch (Throwable e) {
            logger.e(logTag, logger.formatException("onItemClick", e));
        }
    }

    // 风险测评成功
    @Override
    public void onTestPassed() {
        // Called either straight from onItemClick or through the risk-test interface, and it uses
        // the stored selectedItem. The subject id and user id go into the Bundle under fixed keys
        // that the detail activities read.
        if (selectedItem == null)
            return;
        Bundle mBundle = new Bundle();
        mBundle.putString("BundleKey_subjectIdName", selectedItem.getSubject_id());
        mBundle.putString("BundleKey_userIdName", selectedItem.getUser_id());
        // The GONG_XIN_DAI, JIAN and XIAO categories open GxdProjectDetailActivity, and every
        // other category opens TouziPageDetailActivity.
        if (selectedItem.getLimit_category().equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_GONG_XIN_DAI.getLimitCategory()) ||
                selectedItem.getLimit_category().equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN.getLimitCategory()) ||
                selectedItem.getLimit_category().equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XIAO.getLimitCategory())) {
            ActivitySkip.getInstance().startActivity(getActivity(), GxdProjectDetailActivity.class, mBundle);
        } else {
            ActivitySkip.getInstance().startActivity(getActivity(), TouziPageDetailActivity.class, mBundle);
        }
    }
}
