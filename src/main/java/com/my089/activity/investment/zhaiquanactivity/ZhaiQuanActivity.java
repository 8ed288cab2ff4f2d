/*
 * Shows a paged list of debt-transfer items that the user can sort by column header and narrow
 * with filters chosen on a separate search screen. Loads start only from the two pull-to-refresh
 * callbacks, so every reload here calls setRefreshing. requestList then posts the current filter,
 * sort and page fields, and its callback either replaces or extends the list shared with the
 * adapter. The chosen filter also lives in TouziModulFragement's saved search entity.
 * applySearchFilter, onTextDeleted and onActivityResult keep those saved values and this class's
 * filter fields in step, then rebuild the removable filter chips from the saved entity.
 */
package com.my089.activity.investment.zhaiquanactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.investment.TouziModulFragement;
import com.my089.activity.investment.ZhaiquanListAdapter;
import com.my089.activity.investment.ZhaiquanSearchActivity;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.OnListItemClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ZhaiquanListEntity;
import com.my089.newnet.result.ZhaiquanListInfoEntity;
import com.my089.newnet.result.ZhaiquanSearchEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.widgets.SearchHoriTexts;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ZhaiQuanActivity extends BaseActivity implements ZhaiquanListAdapter.OnItemButtonClickListener,
        OnListItemClickListener, SearchHoriTexts.ButtonHoriListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Log tag passed to every logger call in this class.
     */
    private final String tag = ZhaiQuanActivity.class.getSimpleName();
    // 上次列表请求的orderCate
    private static String lastOrderCate;
    // 投资模块搜索栏
    private LinearLayout searchLayout;
    /**
     * The scroll view and its inner layout are both handed to SearchHoriTexts, which fills them
     * with one removable text per active filter.
     */
    private HorizontalScrollView searchScrollView;
    private LinearLayout searchItemLayout;
    // 搜索横向滚动的控制类
    private SearchHoriTexts searchHoriTexts = null;
    //排序设置状态存储
    private LinkedHashMap<Integer, Boolean> sortStates = new LinkedHashMap<>();
    // 列表相关
    private PullToRefreshListView listView;

    /**
     * Most recent list response, replaced on every successful request; initListData checks it for
     * null to choose a delayed first refresh.
     */
    private ZhaiquanListEntity listEntity;
    /**
     * Shared by reference with listAdapter, so adding to it or clearing it, followed by
     * notifyDataSetChanged, is what updates the screen.
     */
    private ArrayList<ZhaiquanListInfoEntity> listItems = new ArrayList<>();
    private ZhaiquanListAdapter listAdapter;

    // 搜索页反回requestcode
    private int searchRequestCode = 1003;
    private int thirdRequestCode = 1002;
    // 详情反回requestcode
    private int detailRequestCode = 1001;

    // 期限 搜索参数
    private String minTerm = "";
    /**
     * May be set to null from the search entity; requestList sends null as an empty string.
     */
    private String maxTerm = "";
    // 转让金额 搜索参数
    private String maxAmt = "";
    /**
     * minAmt and maxAmt are always set or cleared as a pair, since a single amount chip stands for
     * both bounds.
     */
    private String minAmt = "";
    // 招标类型 搜索参数
    private String limitCate = "";
    // 还款方式 搜索参数
    private String payway = "";
    // 利率级别 搜索参数
    private String quotaRate = "";

    /**
     * One-based page number sent as page_index. Pull-down resets it to 1, and pull-up adds one
     * before requesting.
     */
    private int pageIndex = 1;
    /**
     * Sent unchanged as page_size on every request.
     */
    private final String pageSize = "10";
    // 排序参数
    private String orderCate = "";
    // 排序设置参数
    private String orderUd = "-99";

    //控件相关
    private RelativeLayout newLayout;
    /**
     * This column has only a text and no arrow, so refreshSortHeaders just recolors it and never
     * calls updateSortArrow for it.
     */
    private TextView newText;

    /**
     * Each of the three sortable columns below has a layout, a label and an arrow; clicks on the
     * label or the arrow map to the same column in onClickView.
     */
    private RelativeLayout quotaRateLayout;
    private TextView quotaRateText;
    private ImageView quotaRateArrow;

    private RelativeLayout rateLayout;
    private TextView rateText;
    private ImageView rateArrow;

    private RelativeLayout timeLayout;
    private TextView timeText;
    private ImageView timeArrow;

    //选中ID
    private int selectedViewId = R.id.rl_new;


    /**
     * Sets the screen title and shows the top-right text as the search entry; the null checks
     * cover a top menu that was not set up.
     */
    @Override
    protected void initViews() {
        if (titleText != null)
            titleText.setText(getString(R.string.str_account_creditorrights));
        if (rightCancelText != null) {
            rightCancelText.setVisibility(View.VISIBLE);
            rightCancelText.setText(getString(R.string.str_touzi_modul_top_menu_search));
        }

    }

    /**
     * Back finishes this screen through ActivityManager and returns false; every other key returns
     * true.
     */
    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
        }
        return true;
    }

    /**
     * 列表项按钮点击事件
     */
    @Override
    public void onButtonClick(int position) {
        // The position indexes listItems directly, so it must match the adapter's current data.
        ZhaiquanListInfoEntity currEntity = listItems.get(position);
        openDetail(currEntity);
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(int position, Object obj) {
        // The adapter passes the item object itself; a null object is ignored inside openDetail.
        openDetail((ZhaiquanListInfoEntity) obj);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting at page 1 makes onSuccess clear listItems instead of appending to them.
        pageIndex = 1;
        requestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request. onSuccess steps it back when the page comes
        // back empty, and onFailure steps it back when the request fails, so the same page is
        // asked for again next time.
        pageIndex++;
        requestList();
    }

    /**
     * 列表点击事件—查看详情
     */
    private void openDetail(ZhaiquanListInfoEntity item) {
        // A null item opens nothing.
        if (item == null)
            return;
        Bundle bundle = new Bundle();
        // The detail screen gets both the transfer id and the subject id, plus a fixed
        // LimitCategory extra of "2".
        bundle.putString("BundleKey_zhaiquanEntityName", item.getTransfer_id());
        bundle.putString("SUBSTITUTION_SUBJECT_ID", item.getSubject_id());
        Intent intent = new Intent(this, CreditorRightDetailTransferActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("LimitCategory", "2");
        // When the detail screen returns RESULT_OK under detailRequestCode, onActivityResult
        // clears the saved filter and reloads the list.
        startActivityForResult(intent, detailRequestCode);
    }

    /**
     * 返回时关闭当前页面
     */
    @Override
    protected void onBackClick() {
        // Finishing through ActivityManager rather than finish() is shared by the back key and the
        // base class's back handling.
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * setContentView must come first, because the view setup after it looks up views in this
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhai_quan);
        initDataFor(this);
        initTopMenu(this);
        setStatusBarColor();

        // initListData dereferences listView, so it runs only after the setup calls above have
        // looked it up.
        initListData();
    }

    /**
     * Looks up the search bar, sort headers and list, and registers this activity as the click
     * handler, so header taps arrive in onClickView. Any failure is logged and leaves the
     * remaining fields null.
     */
    @Override
    protected void initData() {
        try {
            // 搜索区域柱控件
            searchLayout = (LinearLayout) findViewById(R.id.linLayout_zhaiquan_search);
            searchScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_zhaiquan_search_item);
            searchItemLayout = (LinearLayout) findViewById(R.id.linLayout_zhaiquan_search_item);
            // The activity is also the chip-delete listener, so removing a chip calls
            // onTextDeleted.
            searchHoriTexts = new SearchHoriTexts(this, searchScrollView, searchItemLayout, this);

            // 默认不显示搜索栏
            setSearchVisibility(View.GONE);

            //排序相关控件
            newLayout = (RelativeLayout) findViewById(R.id.rl_new);
            // Only the column texts and arrows get click listeners below; the layouts are looked
            // up for their background and for the ids that onClickView accepts.
            quotaRateLayout = (RelativeLayout) findViewById(R.id.rl_quotaRate);
            rateLayout = (RelativeLayout) findViewById(R.id.rl_rate);
            timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
            newText = (TextView) findViewById(R.id.checkbox_new);
            quotaRateText = (TextView) findViewById(R.id.checkbox_quotaRate);
            rateText = (TextView) findViewById(R.id.checkbox_rate);
            timeText = (TextView) findViewById(R.id.checkbox_time);
            quotaRateArrow = (ImageView) findViewById(R.id.img_oc_quotaRate);
            rateArrow = (ImageView) findViewById(R.id.img_oc_rate);
            timeArrow = (ImageView) findViewById(R.id.img_oc_time);

            //主列表
            listView = (PullToRefreshListView) findViewById(R.id.listView_investment);

            //注册点击事件
            newText.setOnClickListener(this);
            // The label and the arrow of each column share one listener, and onClickView treats
            // their ids as the same column.
            quotaRateText.setOnClickListener(this);
            quotaRateArrow.setOnClickListener(this);
            rateText.setOnClickListener(this);
            rateArrow.setOnClickListener(this);
            timeText.setOnClickListener(this);
            timeArrow.setOnClickListener(this);
        } catch (Exception e) {
            logger.e(tag, logger.formatError("initView", e));
        }
    }

    /**
     * Flips the stored direction flag for one column and shows the matching arrow. If orderCate
     * differs from the one used by the last request, the flag is first reset to false, so the
     * first tap on a newly chosen column shows the down arrow. Later taps on the same column
     * alternate between up and down: a flag of true shows the up arrow and stores false, and a
     * flag of false shows the down arrow and stores true. In both branches orderUd becomes an
     * empty string, so after any column tap order_ud is sent empty instead of "-99".
     */
    private void updateSortArrow(TextView checkTextView, ImageView sort, int textViewId) {
        try {
            // lastOrderCate is written only by requestList, so this compares the column now chosen
            // with the last request actually sent.
            if (lastOrderCate != orderCate) {
                sortStates.put(textViewId, false);
            }
            // Unboxes the stored flag, so a column with no entry throws here, and the catch below
            // logs it.
            if (sortStates.get(textViewId)) {
                sortStates.put(textViewId, false);
                //设置正立箭标
                sort.setImageResource(R.mipmap.img_table_title_sort_arrow_up);
                orderUd = "";
            } else {
                sortStates.put(textViewId, true);
                //设置倒立箭标
                sort.setImageResource(R.mipmap.img_table_title_sort_arrow_down);
                orderUd = "";
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("setCheckboxOcImageView", e));
        }
    }

    /**
     * Takes the clicked view's id, which may be a column's layout, label or arrow. It highlights
     * that column's label, resets the other columns' arrows to the neutral image and recolors
     * their labels as normal. Only the chosen column goes through updateSortArrow, so only its
     * direction flag changes. Every branch sets the same background color, so the label color and
     * the arrow are the only visible difference.
     */
    private void refreshSortHeaders(int checkBoxID) {
        try {
            // new
            if (checkBoxID == R.id.rl_new || checkBoxID == R.id.checkbox_new) {
                // For this column the selected and normal branches differ only in the text color.
                newLayout.setBackgroundResource(R.color.color_style_list_title_sort);
                newText.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
            } else {
                newLayout.setBackgroundResource(R.color.color_style_list_title_sort);
                newText.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
            }
            // 额度利率：
            if (checkBoxID == R.id.rl_quotaRate || checkBoxID == R.id.checkbox_quotaRate || checkBoxID == R.id.img_oc_quotaRate) {
                quotaRateLayout.setBackgroundResource(R.color.color_style_list_title_sort);
                updateSortArrow(quotaRateText, quotaRateArrow, R.id.rl_quotaRate);
                quotaRateText.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
            } else {
                quotaRateLayout.setBackgroundResource(R.color.color_style_list_title_sort);
                quotaRateArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
                quotaRateText.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
            }

            // 年化利率
            if (checkBoxID == R.id.rl_rate || checkBoxID == R.id.checkbox_rate || checkBoxID == R.id.img_oc_rate) {
                rateLayout.setBackgroundResource(R.color.color_style_list_title_sort);
                updateSortArrow(rateText, rateArrow, R.id.rl_rate);
                rateText.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
            } else {
                rateLayout.setBackgroundResource(R.color.color_style_list_title_sort);
                rateArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
                rateText.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
            }

            // 剩余期限：
            if (checkBoxID == R.id.rl_time || checkBoxID == R.id.checkbox_time || checkBoxID == R.id.img_oc_time) {
                timeLayout.setBackgroundResource(R.color.color_style_list_title_sort);
                updateSortArrow(timeText, timeArrow, R.id.rl_time);
                timeText.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
            } else {
                timeLayout.setBackgroundResource(R.color.color_style_list_title_sort);
                timeArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
                timeText.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("setCheckBoxBg", e));
        }
    }

    /**
     * Connects the list to this activity's refresh callbacks and to the adapter, then starts the
     * first load.
     */
    private void initListData() {
        try {
            // Mode BOTH enables both callbacks: pull-down for page 1 and pull-up for the next
            // page.
            listView.setOnRefreshListener(this);
            listView.setMode(PullToRefreshBase.Mode.BOTH);

            // The adapter receives listItems itself, plus this activity as both its button
            // listener and its item listener.
            listAdapter = new ZhaiquanListAdapter(this, listItems, this, this);
            listView.setAdapter(listAdapter);
            //风险等级点击事件
            listAdapter.setLevelOnClickListener((v, level) -> {
                FxHelper.showRiskLevelDescription(ZhaiQuanActivity.this, level);
            });
            // Nothing has loaded yet at creation, so the first refresh is posted to run 300 ms
            // later on the list's queue instead of immediately.
            if (listEntity == null) {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setRefreshing();
                    }
                }, 300);
            } else {
                listView.setRefreshing();
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("initData", e));
        }
    }

    /**
     * Copies a search entity's values into the filter fields and reloads the list. It saves the
     * entity to the shared store first, even when it is null. With null data the fields keep their
     * current values, but the store is cleared, so no chips are built. The bar shows only when at
     * least one of the seven filter fields is non-empty. For example, a result with only payway
     * set makes the bar visible with a single repayment chip.
     */
    public void applySearchFilter(ZhaiquanSearchEntity data) {
        try {
            TouziModulFragement.saveZhaiquanSearch(data);
            if (data != null) {
                maxTerm = data.getMax_term();
                minTerm = data.getMin_term();

                maxAmt = data.getMax_amt();
                minAmt = data.getMin_amt();

                limitCate = data.getLimite_cate();
                payway = data.getPayway();
                quotaRate = data.getQuotaRate();
                // Min and max amount are concatenated with no separator in this log line.
                logger.d(tag, " :::: doListViewForRefresh ::: maxterm= " + maxTerm
                        + " ::: minterm= " + minTerm + "" + maxAmt + "" + minAmt + " ::: limitCategory= "
                        + limitCate + " ::: payway= " + payway
                        + " ::: quotaRate= " + quotaRate);
            }
            // 无搜索条件时隐藏搜索栏
            if (StringUtils.isEmpty(maxTerm) && StringUtils.isEmpty(minTerm) && StringUtils.isEmpty(maxAmt) && StringUtils.isEmpty(minAmt)
                    && StringUtils.isEmpty(limitCate) && StringUtils.isEmpty(payway) && StringUtils.isEmpty(quotaRate)) {
                // setSearchVisibility also rebuilds the chips, so it runs even when the bar is
                // already visible.
                setSearchVisibility(View.GONE);
            } else {
                setSearchVisibility(View.VISIBLE);
            }
            // Starts the reload through the refresh callback, which resets or keeps pageIndex
            // according to the pull direction.
            listView.setRefreshing();
        } catch (Exception e) {
            logger.e(tag, logger.formatError("doListViewForRefresh", e));
        }
    }

    /**
     * 设置搜索区域部分是否显示
     */
    private void setSearchVisibility(int visibility) {
        // Shows or hides the filter bar and rebuilds its chips from the saved search entity, not
        // from this class's fields. Any value other than VISIBLE collapses the bar to GONE. The
        // chips are always cleared first, so a hidden bar is left empty.
        try {
            // The bar is null before initData has run, and the whole call is skipped then.
            if (searchLayout == null)
                return;
            searchHoriTexts.clearTexts();
            searchLayout.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
            if (searchLayout.getVisibility() == View.VISIBLE) {
                // A checkbox id of -1 marks a filter group with nothing chosen, and that group
                // gets no chip. Chips are added in a fixed order: repayment, bidding type, amount,
                // term, then rate level.
                if (entity != null && entity.getPaywayCheckBoxID() != -1) {
                    String text = getRepaymentWayLabel();
                    if (!StringUtils.isEmpty(text))
                        searchHoriTexts.addText(text);
                }
                if (entity != null && entity.getLimitCateCheckBoxID() != -1) {
                    String text = getBiddingTypeLabel();
                    if (!StringUtils.isEmpty(text))
                        searchHoriTexts.addText(text);
                }

                if (entity != null && entity.getAmtCheckBoxID() != -1) {
                    String text = getMoneyLabel();
                    if (!StringUtils.isEmpty(text))
                        searchHoriTexts.addText(text);
                }

                if (entity != null && entity.getTermCheckBoxID() != -1) {
                    String text = getTermLabel();
                    if (!StringUtils.isEmpty(text))
                        searchHoriTexts.addText(text);
                }

                if (entity != null && entity.getQuotaRateCheckBoxID() != -1) {
                    String text = getQuotaRateLabel();
                    if (!StringUtils.isEmpty(text))
                        searchHoriTexts.addText(text);
                }

                // Lays the collected texts out once, after all of them have been added.
                searchHoriTexts.refreshButtons();
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("setZhaiquanSearchVisibility", e));
        }
    }

    /**
     * Opens the search screen preloaded with the saved entity, which may be null. The result comes
     * back to onActivityResult under searchRequestCode.
     */
    private void openSearch() {
        ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
        if (entity != null) {
            logger.d(tag, " :::: showZhaiquanSearch ::: payway= " + entity.getPayway() + " ::: limit= "
                    + entity.getLimite_cate() + " ::: maxTerm= " + entity.getMax_term() + " ::: minTerm= "
                    + entity.getMin_term() + "" + entity.getMax_amt() + "" + entity.getMin_amt());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key_investment_search_entity", entity);
        Intent intent = new Intent(this, ZhaiquanSearchActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, searchRequestCode);
    }

    /**
     * A null result is ignored here, so the filter fields and the list stay as they were.
     */
    public void handleSearchResult(ZhaiquanSearchEntity result) {
        if (result != null) {
            applySearchFilter(result);
        }
    }

    /**
     * 获得还款方式的搜索项
     */
    private String getRepaymentWayLabel() {
        // Maps the saved repayment checkbox id to its display label. An unknown id, a missing
        // entity or an exception all give an empty string, which setSearchVisibility skips.
        try {
            ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
            if (entity != null && entity.getPaywayCheckBoxID() != -1) {
                int id = entity.getPaywayCheckBoxID();
                if (id == R.id.checkBox_touzi_search_zhaiquan_repaymentWay_monthBue)
                    return getString(R.string.str_touzi_search_repaymentWay_monthBue);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_repaymentWay_day)
                    return getString(R.string.str_touzi_search_repaymentWay_day);
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("getRepaymentWaySubitem", e));
        }
        return "";
    }

    /**
     * 获得招标类型的搜索项
     */
    private String getBiddingTypeLabel() {
        // Maps the saved bidding-type checkbox id to one of four labels, or to an empty string for
        // any other id.
        try {
            ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
            if (entity != null && entity.getLimitCateCheckBoxID() != -1) {
                int id = entity.getLimitCateCheckBoxID();
                if (id == R.id.checkBox_touzi_search_zhaiquan_biddingType_he)
                    return getString(R.string.str_touzi_search_biddingType_he);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_biddingType_zhi)
                    return getString(R.string.str_touzi_search_biddingType_zhi);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_biddingType_yi)
                    return getString(R.string.str_touzi_search_biddingType_yi);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_biddingType_jian)
                    return getString(R.string.str_touzi_search_biddingType_jian);
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("getBiddingTypeSubitem", e));
        }
        return "";
    }

    /**
     * 获得转让金额的搜索项
     */
    private String getMoneyLabel() {
        // Maps the saved amount checkbox id to one of four range labels. onTextDeleted matches
        // against these same strings to know which filter to clear.
        try {
            ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
            if (entity != null && entity.getAmtCheckBoxID() != -1) {
                int id = entity.getAmtCheckBoxID();
                if (id == R.id.checkBox_touzi_search_zhaiquan_transfersAmount1)
                    return getString(R.string.str_touzi_search_zhaiquan_transfersAmount1);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_transfersAmount2)
                    return getString(R.string.str_touzi_search_zhaiquan_transfersAmount2);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_transfersAmount3)
                    return getString(R.string.str_touzi_search_zhaiquan_transfersAmount3);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_transfersAmount4)
                    return getString(R.string.str_touzi_search_zhaiquan_transfersAmount4);
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("getMoneySubitem", e));
        }
        return "";
    }

    /**
     * 获得期限的搜索项
     */
    private String getTermLabel() {
        // Maps the saved term checkbox id to one of six labels. The chip text must equal one of
        // these strings exactly for onTextDeleted to clear the term filter.
        try {
            ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
            if (entity != null && entity.getTermCheckBoxID() != -1) {
                int id = entity.getTermCheckBoxID();
                if (id == R.id.checkBox_touzi_search_zhaiquan_yuQishu1)
                    return getString(R.string.str_touzi_search_zhaiquan_yuQishu1);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_yuQishu5)
                    return getString(R.string.str_touzi_search_zhaiquan_yuQishu5);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_yuQishu6)
                    return getString(R.string.str_touzi_search_zhaiquan_yuQishu6);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_yuQishu7)
                    return getString(R.string.str_touzi_search_zhaiquan_yuQishu7);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_yuQishu8)
                    return getString(R.string.str_touzi_search_zhaiquan_yuQishu8);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_yuQishu9)
                    return getString(R.string.str_touzi_search_zhaiquan_yuQishu9);
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("getTermSubitem", e));
        }
        return "";
    }

    /**
     * 获得利率级别的搜索项
     */
    private String getQuotaRateLabel() {
        // Maps the saved rate-level checkbox id to one of four labels, or to an empty string
        // otherwise.
        try {
            ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
            if (entity != null && entity.getQuotaRateCheckBoxID() != -1) {
                int id = entity.getQuotaRateCheckBoxID();
                if (id == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0)
                    return getString(R.string.str_touzi_search_quotaRate_0);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian3)
                    return getString(R.string.str_touzi_search_quotaRate_0dian3);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian6)
                    return getString(R.string.str_touzi_search_quotaRate_0dian6);
                else if (id == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian9)
                    return getString(R.string.str_touzi_search_quotaRate_0dian9);
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("getTermSubitem", e));
        }
        return "";
    }

    /**
     * 请求列表
     */
    private void requestList() {
        // When logged out, no request is sent. The refresh indicator is stopped and a dialog is
        // shown instead. lastOrderCate and pageIndex are left untouched on this path.
        if (!Functions.getInstance().isLogin()) {
            listView.onRefreshComplete();
            CenterDialog mCenterDialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onRightClick(Dialog dialog) {
                    // The right button stops the indicator, logs out to the login screen and
                    // closes the dialog; the left button only stops the indicator and closes the
                    // dialog.
                    listView.onRefreshComplete();
                    ExitUtils.logoutToLogin(null, ZhaiQuanActivity.this);
                    dialog.dismiss();
                }

                @Override
                public void onLeftClick(Dialog dialog) {
                    listView.onRefreshComplete();
                    dialog.dismiss();
                }
            }, null);
            mCenterDialog.setup(mCenterDialog, getString(R.string.str_title_tips),
                    getString(R.string.str_zhaiquan_list_error_loginout), getString(R.string.str_cancel),
                    getString(R.string.str_login_ok));
            mCenterDialog.show();
            return;
        }
        // Recorded before the request is built, so updateSortArrow compares the next column tap
        // with what was just sent.
        lastOrderCate = orderCate;
        // params is shared and reused, so clearing it keeps values from an earlier request out of
        // this one.
        params.clear();
        params.put("limite_cate", limitCate);
        params.put("min_term", minTerm);
        params.put("max_term", maxTerm == null ? "" : maxTerm);

        params.put("", minAmt);
        params.put("", maxAmt);
        params.put("payway", payway);
        params.put("order_cate", orderCate);
        params.put("order_ud", orderUd);
        params.put("quota", quotaRate);
        // The page number and page size are sent as strings, for example "3" and "10".
        params.put("page_index", pageIndex + "");
        params.put("page_size", pageSize);
        Request request = new Request(Urls.getZhaiquanList(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<ZhaiquanListEntity>() {
            @Override
            public void onSuccess(ZhaiquanListEntity result) {
                try {
                    // The indicator is stopped before any parsing, so it stops even if handling
                    // the result throws.
                    listView.onRefreshComplete();
                    listEntity = result;
                    // pageIndex is read when the response arrives, not when the request was sent.
                    if (pageIndex == 1) {
                        listEntity.getImgUrl();
                        // Page 1 replaces the list, and later pages are appended after what is
                        // already shown.
                        listItems.clear();
                    } else {
                        if (listEntity.getFastTransList() == null || listEntity.getFastTransList().size() == 0) {
                            // An empty later page undoes the pull-up increment. For example, if
                            // page 3 comes back empty, pageIndex returns to 2 and the next pull-up
                            // asks for page 3 again.
                            pageIndex--;
                        }
                    }
                    // 没更多数据
                    if (listEntity.getFastTransList() == null || listEntity.getFastTransList().size() == 0) {
                        // This toast is shown on any empty page, including an empty first page.
                        Functions.getInstance().showToast(getString(R.string.str_xlistview_error_not_data_over));
                    }
                    if (listEntity.getFastTransList() != null) {
                        listItems.addAll(listEntity.getFastTransList());
                    }
                    // The empty-data mode depends on the total items held, not on this page, and
                    // gets the list's current height.
                    if (listItems.size() == 0) {
                        listAdapter.setNullDataMode(true, listView.getHeight());
                    } else {
                        listAdapter.setNullDataMode(false, listView.getHeight());
                    }
                    listAdapter.notifyDataSetChanged();

                } catch (Exception e1) {
                    logger.e(tag, logger.formatError(Urls.getZhaiquanList() + " :: onSuccess", e1));
                }
            }

            @Override
            public void onFailure(AppException error) {
                // A failed later page undoes the increment, for example 2 back to 1. A failed
                // first page keeps pageIndex at 1, so it never drops to 0.
                try {
                    listView.onRefreshComplete();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                } catch (Exception e1) {
                    logger.e(tag, logger.formatError(Urls.getZhaiquanList() + " :: onFailure", e1));
                }
            }
        }.setReturnClass(ZhaiquanListEntity.class));
        request.execute(this);

    }

    /**
     * 点击删除条件项的回调方法
     */
    @Override
    public void onTextDeleted(LinkedList<String> currTexts, int markedIndex, String deletedText) {
        // Clears the filter whose chip was removed, both in this class's fields and in the saved
        // entity, by matching the removed text against each group's labels. If no chips remain,
        // every filter field is cleared, the saved entity becomes null and the bar is hidden. In
        // either case the entity is saved again and the list reloads. An empty deleted text does
        // nothing.
        try {
            ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
            if (!StringUtils.isEmpty(deletedText)) {
                // Each group check is independent, so a text that matched labels from two groups
                // would clear both.
                if (deletedText.equals(getString(R.string.str_touzi_search_repaymentWay_monthBue)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_repaymentWay_day))) {
                    payway = "";
                    if (entity != null) {
                        entity.setPayway(payway);
                        entity.setPaywayCheckBoxID(-1);
                    }
                }
                if (deletedText.equals(getString(R.string.str_touzi_search_biddingType_he)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_biddingType_zhi)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_biddingType_yi)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_biddingType_jian))) {
                    limitCate = "";
                    if (entity != null) {
                        entity.setLimite_cate(limitCate);
                        entity.setLimitCateCheckBoxID(-1);
                    }
                }
                if (deletedText.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount1)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount2)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount3)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount4))) {
                    maxAmt = "";
                    minAmt = "";
                    if (entity != null) {
                        entity.setMax_amt(maxAmt);
                        entity.setMin_amt(minAmt);
                        entity.setAmtCheckBoxID(-1);
                    }
                }
                if (deletedText.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu1)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu5)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu6)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu7)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu8)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu9))) {
                    maxTerm = "";
                    minTerm = "";
                    if (entity != null) {
                        entity.setMax_term(maxTerm);
                        entity.setMin_term(minTerm);
                        entity.setTermCheckBoxID(-1);
                    }
                }
                if (deletedText.equals(getString(R.string.str_touzi_search_quotaRate_0)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_quotaRate_0dian3)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_quotaRate_0dian6)) ||
                        deletedText.equals(getString(R.string.str_touzi_search_quotaRate_0dian9))) {
                    quotaRate = "";
                    if (entity != null) {
                        entity.setQuotaRate(quotaRate);
                        entity.setQuotaRateCheckBoxID(-1);
                    }
                }
                // 当只有一个按钮，并且是最后一个按钮时需要隐藏按钮栏
                if (currTexts != null && currTexts.size() > 0) {
                } else {
                    // The empty-list branch resets all seven filter fields, so no leftover value
                    // is sent on the next request.
                    maxAmt = "";
                    minAmt = "";
                    maxTerm = "";
                    minTerm = "";
                    payway = "";
                    limitCate = "";
                    quotaRate = "";
                    entity = null;
                    setSearchVisibility(View.GONE);
                }
                // Saves the edited entity, or null when no chips remain, so the search screen and
                // later chip rebuilds see the same state.
                TouziModulFragement.saveZhaiquanSearch(entity);
                listView.setRefreshing();
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("onButtonHoriClickDelete", e));
        }

    }

    /**
     * Only RESULT_OK results are handled; a cancelled search or detail screen changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == searchRequestCode) {
                    // The extras are read under the same key that openSearch uses to send them.
                    // Missing extras throw, and the catch below logs it.
                    ZhaiquanSearchEntity result = (ZhaiquanSearchEntity) data.getExtras().getSerializable("bundle_key_investment_search_entity");
                    // Saved before being applied. A null result is still stored here, even though
                    // handleSearchResult then ignores it.
                    TouziModulFragement.saveZhaiquanSearch(result);
                    handleSearchResult(result);
                }
                if (requestCode == detailRequestCode) {
                    // Returning from a detail screen clears the saved entity and reloads with the
                    // current filter fields; with the entity null, no chips are rebuilt.
                    applySearchFilter((ZhaiquanSearchEntity) null);
                }
            } catch (Exception e) {
                logger.e(tag, logger.formatError("onActivityResult", e));
            }
        }
    }

    /**
     * 页面控件点击事件
     */
    @Override
    protected void onClickView(View v) {
        // The top-right text opens the search screen. Any other view id is treated as a
        // sort-header click, which updates orderCate and the headers and then reloads.
        try {
            if (v.getId() == R.id.txt_top_menu_right_cancel) {
                openSearch();
            } else {
                // selectedViewId holds the exact view id tapped, not the column. Tapping the
                // layout of the first column again returns early without reloading. Tapping the
                // same label or arrow of another column again carries on and flips its direction.
                if (selectedViewId == v.getId()) {
                    if (selectedViewId == R.id.rl_new) {
                        return;
                    }
                } else {
                    selectedViewId = v.getId();
                }
                // Each case sets orderCate to a fixed code for that column before
                // refreshSortHeaders reads it through updateSortArrow. For example, tapping the
                // rate label twice sets "4" both times; after the first request lastOrderCate is
                // also "4", so the second tap flips the arrow.
                switch (v.getId()) {
                    case R.id.rl_new:
                    case R.id.checkbox_new:
                        orderCate = "-99";
                        refreshSortHeaders(selectedViewId);
                        break;
                    case R.id.rl_quotaRate:
                    case R.id.img_oc_quotaRate:
                    case R.id.checkbox_quotaRate:
                        orderCate = "5";
                        refreshSortHeaders(selectedViewId);
                        break;
                    case R.id.rl_rate:
                    case R.id.img_oc_rate:
                    case R.id.checkbox_rate:
                        orderCate = "4";
                        refreshSortHeaders(selectedViewId);
                        break;
                    case R.id.rl_time:
                    case R.id.img_oc_time:
                    case R.id.checkbox_time:
                        orderCate = "2";
                        refreshSortHeaders(selectedViewId);
                        break;
                }
                // Reloads through the refresh callback even for ids that match no case above, with
                // orderCate unchanged.
                listView.setRefreshing();
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatError("onClickView", e));
        }
    }

    /**
     * Stops any refresh animation still running on the list as the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listView != null)
            listView.onRefreshComplete();
    }

}
