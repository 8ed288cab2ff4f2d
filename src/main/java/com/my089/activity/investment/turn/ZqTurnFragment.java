/*
 * Shows a paged, sortable and filterable list of transfer items loaded by POST from
 * "/loan/increaseInterestList/", with an optional clickable banner image above it. Pull callbacks
 * set pageIndex and call loadData, which builds the request map from the sort and filter fields.
 * loadList's callback then merges each response page into items, the list shared with the adapter;
 * sortBy calls loadData directly, while filter changes, fetchData and onResume start a reload by
 * putting the list into its refreshing state. Filters arrive through applySearchEntity and are
 * kept in the store reached through TouziModulFragement, from which setSearchVisibility rebuilds
 * one removable chip per active filter; deleting a chip clears that filter in both places. A
 * logged-out user gets a login prompt instead of a load, and onResume retries once the user is
 * logged in.
 */
package com.my089.activity.investment.turn;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.my089.R;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.investment.TouziModulFragement;
import com.my089.activity.investment.zhaiquanactivity.ZhaiQuanActivity;
import com.my089.activity.main.BaseFragment;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.OnListItemClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ZhaiquanSearchEntity;
import com.my089.url.Urls;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.widgets.SearchHoriTexts;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 债权转让
 */

public class ZqTurnFragment extends BaseFragment implements OnListItemClickListener,
        SearchHoriTexts.ButtonHoriListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    // 列表头部图片
    ImageView headerImage;
    /**
     * Tag used for every log line this fragment writes.
     */
    private final String logTag = ZqTurnFragment.class.getSimpleName();
    // 期限
    private String minTerm = "";
    /**
     * Term bounds are copied from the search entity and sent as minTermStr/maxTermStr; an empty
     * string means no bound, and both are cleared together when a term chip is deleted.
     */
    private String maxTerm = "";
    // 借款总金额
    private String maxAmt = "";
    /**
     * Amount bounds are sent as minAmtStr/maxAmtStr and are cleared together when an amount chip
     * is deleted.
     */
    private String minAmt = "";
    // 类型
    private String limitCategory = "";
    // 还款方式
    private String payway = "";
    /**
     * Sent as the "quota" parameter and cleared when a quota-rate chip is deleted.
     */
    private String quotaRate = "";
    // 搜索布局
    private LinearLayout searchLayout;
    /**
     * The scroll container and the row inside it are both handed to searchHoriTexts, which draws
     * the filter chips into them.
     */
    private HorizontalScrollView searchScrollView;
    private LinearLayout searchItemLayout;
    /**
     * Created in initViews before the first setSearchVisibility call, which relies on it to clear
     * and add chips.
     */
    private SearchHoriTexts searchHoriTexts = null;
    /**
     * Header text that is currently highlighted; it starts as the "new" header, so the first click
     * on that header flips the direction instead of resetting it.
     */
    private TextView selectedSortView;
    /**
     * Arrow of the highlighted header, reset to the normal image on the next sort; it becomes null
     * after sorting by category "3", which has no arrow.
     */
    private ImageView selectedArrowImage;
    private TextView rateText;
    private ImageView rateArrowImage;
    private TextView monthText;
    private ImageView monthArrowImage;

    /**
     * Pull-to-refresh list: pulling down reloads page 1 and pulling up requests the next page.
     */
    private PullToRefreshListView pullRefreshList;

    /**
     * Holds the most recently started request; each load replaces it.
     */
    Request request;

    // 排序项
    boolean sortAscending = true;

    /**
     * 1：年化收益率 2：期限 3：项目加入时间
     */
    String orderCate = "3";

    /**
     * 多选选择排序规则 1：升序 -1：降序
     */
    String orderUd = "1";

    /**
     * loadData refills this same map and loadList stores it again, so every key is overwritten on
     * each load and no value from an earlier filter survives.
     */
    HashMap<String, Object> params = new HashMap<>();

    /**
     * Built over items and told about changes through notifyDataSetChanged after each successful
     * load.
     */
    ZqTurnAdapter adapter;

    /**
     * Cleared when a load is refused for a logged-out user; onResume sets it again when it
     * restarts the refresh after login.
     */
    boolean refreshPending = true;

    /**
     * Last parsed response, replaced on every successful load.
     */
    private ZqTurnBean turnBean = null;

    /**
     * Backing list given to the adapter; it is cleared and appended in place rather than replaced,
     * so the adapter keeps seeing the same list.
     */
    private ArrayList<ZqTurnBean.IncreaseInterestListBean> items = new ArrayList<>();

    /**
     * Page number sent as "page": set to 1 by a pull-down or a sort, incremented by a pull-up, and
     * stepped back when a later page comes back empty or fails. It stays 0 until the first pull or
     * sort.
     */
    int pageIndex;

    /**
     * 设置搜索筛选布局是否可见
     */
    private void setSearchVisibility(int visibility) {
        // Rebuilds the chip row from the stored search entity: the existing chips are cleared
        // first, and chips are added back only when the layout ends up visible, in the order
        // repayment way, type, amount, term, quota rate. Any value other than VISIBLE, INVISIBLE
        // included, hides the layout with GONE.
        try {
            // Before initViews has run there is no layout, so the call does nothing.
            if (searchLayout == null) {
                return;
            }
            searchHoriTexts.clearTexts();
            searchLayout.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);

            ZhaiquanSearchEntity zhaiquanList = TouziModulFragement
                    .getZhaiquanJiaXiSearch();
            if (searchLayout.getVisibility() == View.VISIBLE) {
                // A checkbox ID of -1 marks a filter as unset; a set ID whose label getter returns
                // an empty string because it matches no known checkbox adds no chip.
                if (zhaiquanList != null
                        && zhaiquanList.getPaywayCheckBoxID() != -1) {
                    String repaymentWaysubitem = getRepaymentWayText();
                    if (!StringUtils.isEmpty(repaymentWaysubitem)) {
                        searchHoriTexts.addText(repaymentWaysubitem);
                    }
                }
                if (zhaiquanList != null
                        && zhaiquanList.getLimitCateCheckBoxID() != -1) {
                    String moneySubitem = getBiddingTypeText();
                    if (!StringUtils.isEmpty(moneySubitem)) {
                        searchHoriTexts.addText(moneySubitem);
                    }
                }

                if (zhaiquanList != null
                        && zhaiquanList.getAmtCheckBoxID() != -1) {
                    String moneySubitem = getAmountText() ;
                    if (!StringUtils.isEmpty(moneySubitem)) {
                        searchHoriTexts.addText(moneySubitem);
                    }
                }

                if (zhaiquanList != null
                        && zhaiquanList.getTermCheckBoxID() != -1) {
                    String termSubitem = getTermText() ;
                    if (!StringUtils.isEmpty(termSubitem)) {
                        searchHoriTexts.addText(termSubitem);
                    }
                }

                if (zhaiquanList != null
                        && zhaiquanList.getQuotaRateCheckBoxID() != -1) {
                    String quotaRateText = getQuotaRateText() ;
                    if (!StringUtils.isEmpty(quotaRateText)) {
                        searchHoriTexts.addText(quotaRateText);
                    }
                }

                // Chips are redrawn only after all of them have been added.
                searchHoriTexts.refreshButtons();
            }
        } catch (Exception ex) {
            // Any exception is logged and swallowed, leaving the chip row in whatever state it had
            // reached.
            logger.e(logTag, logger.formatException("setZhaiquanSearchVisibility", ex));
        }
    }

    /**
     * 加载头部图片
     *
     * @param url
     */
    private void loadHeaderImage(String url) {
        // Nothing can be added before initViews has found the list.
        if (pullRefreshList == null)
            return;

        // The header view is created and added only once; later calls with a new URL only load
        // another image into it.
        if (headerImage == null) {
            ListView listView = pullRefreshList.getRefreshableView();
            headerImage = new ImageView(getActivity());
            // Height is the first value from Functions.getScreenSize divided by 4.17 and
            // truncated; a first value of 1080 gives 258 pixels.
            int height = (int) (Functions.getScreenSize(getActivity())[0] / 4.17);
            /**
             * 网络图片期望高度
             */
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            headerImage.setLayoutParams(params);
            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            listView.addHeaderView(headerImage);

            // Tapping the banner opens ZhaiQuanActivity.
            headerImage.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ZhaiQuanActivity.class);
                startActivity(intent);
            });
        }
        ImageLoader.getProxy().displayImage(url, headerImage);
    }

    /**
     * 排序，价格/收益排序
     */
    private void sortBy(String orderCate, TextView currView) {
        // Clicking the highlighted header again flips the direction; clicking another header
        // restarts at sortAscending true and moves the highlight color from the old header to the
        // new one.
        if (selectedSortView != null) {
            if (currView == selectedSortView) {
                sortAscending = !sortAscending;
            } else {
                sortAscending = true;
                selectedSortView.setTextColor(Color.GRAY);
                currView.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
            }
        } else {
            currView.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
        }
        // The previous arrow is reset before the new one is drawn, so at most one arrow shows a
        // direction.
        if (selectedArrowImage != null) {
            selectedArrowImage.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
        }

        ImageView currArrowImage = null;
        // Only categories "1" and "2" have arrows; for "3" currArrowImage stays null. Example: the
        // first click on the rate header sets sortAscending true, shows the down arrow and sends
        // orderUd "-1"; a second click sets it false, shows the up arrow and sends "1".
        switch (orderCate) {
            case "1":
                if (sortAscending) {
                    rateArrowImage.setImageResource(R.mipmap.img_table_title_sort_arrow_down);
                } else {
                    rateArrowImage.setImageResource(R.mipmap.img_table_title_sort_arrow_up);
                }
                currArrowImage = rateArrowImage;
                break;
            case "2":
                if (sortAscending) {
                    monthArrowImage.setImageResource(R.mipmap.img_table_title_sort_arrow_down);
                } else {
                    monthArrowImage.setImageResource(R.mipmap.img_table_title_sort_arrow_up);
                }
                currArrowImage = monthArrowImage;
                break;
        }
        selectedArrowImage = currArrowImage;
        selectedSortView = currView;

        this.orderCate = orderCate;
        // sortAscending true maps to orderUd "-1" and false maps to "1".
        orderUd = sortAscending ? "-1" : "1";
        // A sort change always restarts at page 1 and calls loadData directly rather than going
        // through the list's refreshing state.
        pageIndex = 1;

        loadData();
    }

    /**
     * Stores the map and sends it in the background; both the success and error callbacks complete
     * the list's refresh animation.
     */
    private void loadList(HashMap<String, Object> params) {
        this.params = params;
        request = new Request("/loan/increaseInterestList/", Request.RequestMethod.POST, params)
                .withCallBack(new JsonCallBack<ZqTurnBean>() {

                    @Override
                    public void onSuccess(ZqTurnBean result) {
                        try {
                            // Page 1 replaces the list and may refresh the banner; a later page
                            // that comes back empty steps pageIndex back, so the next pull-up asks
                            // for the same page again. Example: an empty reply for page 3 leaves
                            // pageIndex at 2, and the next pull-up requests 3 again.
                            pullRefreshList.onRefreshComplete();
                            turnBean = result;
                            if (pageIndex == 1) {
                                if (turnBean.getImgUrl() != null && !turnBean.getImgUrl().equals("")) {
                                    loadHeaderImage(turnBean.getImgUrl());
                                }
                                items.clear();
                            } else {
                                if (turnBean.getIncreaseInterestList() == null || turnBean.getIncreaseInterestList().size() == 0) {
                                    pageIndex--;
                                }
                            }
                            // The no-more-data toast appears for an empty reply on any page, page
                            // 1 included.
                            if (turnBean.getIncreaseInterestList() == null || turnBean.getIncreaseInterestList().size() == 0) {
                                Functions.getMyApplication().showToast(getActivity().getString(R.string.str_xlistview_error_not_data_over));
                            }
                            // A null list adds nothing; when items is still empty after the merge,
                            // the adapter switches to its empty-data mode and is passed the list's
                            // current height.
                            if (turnBean.getIncreaseInterestList() != null)
                                items.addAll(turnBean.getIncreaseInterestList());
                            //数据为空处理
                            if (items.size() == 0)
                                adapter.setNullDataMode(true, pullRefreshList.getHeight());
                            else
                                adapter.setNullDataMode(false, pullRefreshList.getHeight());

                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Any exception while applying the result is logged, and the list
                            // keeps whatever it had reached.
                            logger.e(logTag, logger.formatException(Urls.getZhaiquanList() + " :: onSuccess", e));
                        }
                    }

                    @Override
                    public void onError(AppException error) {
                        pullRefreshList.onRefreshComplete();
                        // A failed later page steps pageIndex back so the next pull-up retries it;
                        // page 1 stays at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        Toast.makeText(getActivity(), error.getExceptionMessage(), Toast.LENGTH_LONG).show();
                    }
                }.setReturnClass(ZqTurnBean.class));
        request.executeInBackground(getActivity());
    }

    private void initListView() {
        // Mode BOTH enables pulling down to reload and pulling up for the next page.
        pullRefreshList.setOnRefreshListener(this);
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ZqTurnAdapter(getActivity(), items);
        pullRefreshList.setAdapter(adapter);
        // Taps on an item's risk level open that level's description through FxHelper.
        adapter.setLevelClickListener((v, levelDepict) -> FxHelper.showRiskLevelDescription(getActivity(), levelDepict));// 风险等级

        // With no items yet, the first refresh is posted to run 300 ms later on the list's message
        // queue; otherwise it starts at once.
        if (items == null || items.size() == 0) {
            pullRefreshList.postDelayed(() -> {
                pullRefreshList.setRefreshing();
            }, 300);
        } else {
            pullRefreshList.setRefreshing();
        }
    }

    public void loadData() {
        // Without a login no request is made: refreshPending is cleared so onResume can retry, any
        // running refresh animation is stopped, and a dialog that touches outside cannot dismiss
        // offers cancel or login.
        if (!userHelper.isLogin()) {
            refreshPending = false;
            if (pullRefreshList != null && pullRefreshList.isRefreshing()) {
                pullRefreshList.onRefreshComplete();
            }

            CenterDialog warnDialog = new CenterDialog(getActivity(), new DialogOnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    // The right button logs out and opens the login screen.
                    ExitUtils.logoutToLogin(null, getActivity());
                    dialog.dismiss();
                }
            }, null);
            warnDialog.setup(warnDialog,
                    getString(R.string.str_title_tips),
                    getString(R.string.str_zhaiquan_list_error_loginout),
                    getString(R.string.str_cancel), getString(R.string.str_login_ok));

            warnDialog.setCanceledOnTouchOutside(false);
            warnDialog.show();

            return;
        }

        // Sort, paging and filter fields are written under the request's parameter names, with the
        // page size taken from CommonRecycleViewAdapter.PAGE_SIZE.
        params.put("orderCate", orderCate);
        params.put("page", pageIndex);
        params.put("orderUd", orderUd);
        params.put("pagesize", CommonRecycleViewAdapter.PAGE_SIZE);

        params.put("limiteCategory", limitCategory);
        // 期数
        params.put("minTermStr", minTerm);
        // Only maxTerm is replaced by an empty string when null; the other filter values are sent
        // as they are.
        params.put("maxTermStr", maxTerm == null ? "" : maxTerm);
        // 筹款金额
        params.put("minAmtStr", minAmt);
        params.put("maxAmtStr", maxAmt);
        // 还款方式
        params.put("funding", payway);
        // 投资点
        params.put("quota", quotaRate);

        loadList(params);
    }

    private String getRepaymentWayText() {
        // Maps the stored repayment checkbox ID to its label; a missing entity, an ID of -1 or an
        // unknown ID yields "", and so does any exception, after it is logged. The next four
        // getters follow the same pattern.
        try {
            ZhaiquanSearchEntity zhaiquanList = TouziModulFragement.getZhaiquanJiaXiSearch();
            String repaymentSubitem = "";
            if (zhaiquanList != null
                    && zhaiquanList.getPaywayCheckBoxID() != -1) {
                int repaymentWayId = zhaiquanList
                        .getPaywayCheckBoxID();
                if (repaymentWayId == R.id.checkBox_touzi_search_zhaiquan_repaymentWay_monthBue)
                    repaymentSubitem = getString(R.string.str_touzi_search_repaymentWay_monthBue);
                else if (repaymentWayId == R.id.checkBox_touzi_search_zhaiquan_repaymentWay_day) {
                    repaymentSubitem = getString(R.string.str_touzi_search_repaymentWay_day);
                }
            }
            return repaymentSubitem;
        } catch (Exception ex) {
            logger.e(logTag, logger.formatException("getRepaymentWaySubitem", ex));
        }
        return "";
    }

    private String getBiddingTypeText() {
        // Four type checkboxes are mapped to labels; any other ID yields "".
        try {
            ZhaiquanSearchEntity zhaiquanList = TouziModulFragement.getZhaiquanJiaXiSearch();
            String repaymentSubitem = "";
            if (zhaiquanList != null
                    && zhaiquanList.getLimitCateCheckBoxID() != -1) {
                int repaymentWayId = zhaiquanList
                        .getLimitCateCheckBoxID();
                if (repaymentWayId == R.id.checkBox_touzi_search_zhaiquan_biddingType_he)
                    repaymentSubitem = getString(R.string.str_touzi_search_biddingType_he);
                else if (repaymentWayId == R.id.checkBox_touzi_search_zhaiquan_biddingType_zhi) {
                    repaymentSubitem = getString(R.string.str_touzi_search_biddingType_zhi);
                } else if (repaymentWayId == R.id.checkBox_touzi_search_zhaiquan_biddingType_yi) {
                    repaymentSubitem = getString(R.string.str_touzi_search_biddingType_yi);
                } else if (repaymentWayId == R.id.checkBox_touzi_search_zhaiquan_biddingType_jian) {
                    repaymentSubitem = getString(R.string.str_touzi_search_biddingType_jian);
                }
            }
            return repaymentSubitem;
        } catch (Exception ex) {
            logger.e(logTag, logger.formatException("getBiddingTypeSubitem", ex));
        }
        return "";
    }

    private String getAmountText() {
        // Four amount checkboxes are mapped to labels; any other ID yields "".
        try {
            ZhaiquanSearchEntity zhaiquanList = TouziModulFragement
                    .getZhaiquanJiaXiSearch();
            String moneySubitem = "";
            if (zhaiquanList != null
                    && zhaiquanList.getAmtCheckBoxID() != -1) {
                int moneyId = zhaiquanList.getAmtCheckBoxID();
                if (moneyId == R.id.checkBox_touzi_search_zhaiquan_transfersAmount1)
                    moneySubitem = getString(R.string.str_touzi_search_zhaiquan_transfersAmount1);
                else if (moneyId == R.id.checkBox_touzi_search_zhaiquan_transfersAmount2) {
                    moneySubitem = getString(R.string.str_touzi_search_zhaiquan_transfersAmount2);
                } else if (moneyId == R.id.checkBox_touzi_search_zhaiquan_transfersAmount3) {
                    moneySubitem = getString(R.string.str_touzi_search_zhaiquan_transfersAmount3);
                } else if (moneyId == R.id.checkBox_touzi_search_zhaiquan_transfersAmount4) {
                    moneySubitem = getString(R.string.str_touzi_search_zhaiquan_transfersAmount4);
                }
            }
            return moneySubitem;
        } catch (Exception ex) {
            logger.e(logTag, logger.formatException("getMoneySubitem", ex));
        }
        return "";
    }

    private String getTermText() {
        // Six term checkboxes are mapped to labels; any other ID yields "".
        try {
            ZhaiquanSearchEntity zhaiquanList = TouziModulFragement
                    .getZhaiquanJiaXiSearch();
            String yuQiShuSubitem = "";
            if (zhaiquanList != null && zhaiquanList.getTermCheckBoxID() != -1) {
                int yuQiShuId = zhaiquanList.getTermCheckBoxID();
                if (yuQiShuId == R.id.checkBox_touzi_search_zhaiquan_yuQishu1)
                    yuQiShuSubitem = getString(R.string.str_touzi_search_zhaiquan_yuQishu1);
                else if (yuQiShuId == R.id.checkBox_touzi_search_zhaiquan_yuQishu5) {
                    yuQiShuSubitem = getString(R.string.str_touzi_search_zhaiquan_yuQishu5);
                } else if (yuQiShuId == R.id.checkBox_touzi_search_zhaiquan_yuQishu6) {
                    yuQiShuSubitem = getString(R.string.str_touzi_search_zhaiquan_yuQishu6);
                } else if (yuQiShuId == R.id.checkBox_touzi_search_zhaiquan_yuQishu7) {
                    yuQiShuSubitem = getString(R.string.str_touzi_search_zhaiquan_yuQishu7);
                } else if (yuQiShuId == R.id.checkBox_touzi_search_zhaiquan_yuQishu8) {
                    yuQiShuSubitem = getString(R.string.str_touzi_search_zhaiquan_yuQishu8);
                } else if (yuQiShuId == R.id.checkBox_touzi_search_zhaiquan_yuQishu9) {
                    yuQiShuSubitem = getString(R.string.str_touzi_search_zhaiquan_yuQishu9);
                }
            }
            return yuQiShuSubitem;
        } catch (Exception ex) {
            logger.e(logTag, logger.formatException("getTermSubitem", ex));
        }
        return "";
    }

    private String getQuotaRateText() {
        // Four quota-rate checkboxes are mapped to labels; any other ID yields "".
        try {
            ZhaiquanSearchEntity zhaiquanList = TouziModulFragement
                    .getZhaiquanJiaXiSearch();
            String yuQiShuSubitem = "";
            if (zhaiquanList != null
                    && zhaiquanList.getQuotaRateCheckBoxID() != -1) {
                int yuQiShuId = zhaiquanList.getQuotaRateCheckBoxID();
                if (yuQiShuId == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0)
                    yuQiShuSubitem = getString(R.string.str_touzi_search_quotaRate_0);
                else if (yuQiShuId == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian3) {
                    yuQiShuSubitem = getString(R.string.str_touzi_search_quotaRate_0dian3);
                } else if (yuQiShuId == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian6) {
                    yuQiShuSubitem = getString(R.string.str_touzi_search_quotaRate_0dian6);
                } else if (yuQiShuId == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian9) {
                    yuQiShuSubitem = getString(R.string.str_touzi_search_quotaRate_0dian9);
                }
            }
            return yuQiShuSubitem;
        } catch (Exception ex) {
            logger.e(logTag, logger.formatException("getTermSubitem", ex));
        }
        return "";
    }

    @Override
    public void fetchData() {
        try {
            // A refresh starts only when the list exists and is not already refreshing, so
            // repeated calls do not restart a running load.
            if (pullRefreshList != null && !pullRefreshList.isRefreshing()) {
                pullRefreshList.setRefreshing();
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("fetchData", e));
        }
    }

    @Override
    public void onListItemClick(int position, Object item) {

    }

    protected void onBindView(View convertView) {
    }

    /**
     * A null entity is ignored; otherwise it is saved to the shared store first, so
     * setSearchVisibility below reads the new checkbox IDs when it builds chips.
     */
    public void applySearchEntity(ZhaiquanSearchEntity zhaiquanSearch) {
        if (zhaiquanSearch == null)
            return;

        try {
            TouziModulFragement.saveZhaiquanJiaXiSearch(zhaiquanSearch);
            if (zhaiquanSearch != null) {
                // 贷款期限
                maxTerm = zhaiquanSearch.getMax_term();
                minTerm = zhaiquanSearch.getMin_term();

                // 筹款金额
                maxAmt = zhaiquanSearch.getMax_amt();
                minAmt = zhaiquanSearch.getMin_amt();

                // 标的类型
                limitCategory = zhaiquanSearch.getLimite_cate();

                // 还款方式
                payway = zhaiquanSearch.getPayway();

                quotaRate = zhaiquanSearch.getQuotaRate();

                logger.d(logTag, " :::: doListViewForRefresh ::: maxterm= " + maxTerm
                        + " ::: minterm= " + minTerm + " ::: maxAmt= " + maxAmt
                        + " ::: minAmt= " + minAmt + " ::: limitCategory= "
                        + limitCategory + " ::: payway= " + payway + " ::: quotaRate= " + quotaRate);
            }

            // When every filter field is empty the chip row is hidden; otherwise it is rebuilt.
            // Example: an entity with only payway set shows the layout with a single repayment
            // chip, provided its checkbox ID matches a known one.
            if (StringUtils.isEmpty(maxTerm)
                    && StringUtils.isEmpty(minTerm)
                    && StringUtils.isEmpty(maxAmt)
                    && StringUtils.isEmpty(minAmt)
                    && StringUtils.isEmpty(limitCategory)
                    && StringUtils.isEmpty(payway)
                    && StringUtils.isEmpty(quotaRate)) {
                setSearchVisibility(View.GONE);
            } else {
                setSearchVisibility(View.VISIBLE);
            }

            // The refresh reloads the list using the filter fields just copied.
            pullRefreshList.setRefreshing();

        } catch (Exception ex) {
            logger.e(logTag, logger.formatException("doListViewForRefresh", ex));
        }
    }

    /**
     * Pulling down always restarts from page 1.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadData();
    }

    /**
     * The deleted chip text is compared with every label of each filter category; a match clears
     * that category in both the fields and the stored entity, with -1 as its checkbox ID so no
     * chip is rebuilt for it. An empty text changes nothing.
     */
    @Override
    public void onTextDeleted(LinkedList<String> texts, int index, String text) {
        try {
            ZhaiquanSearchEntity zhaiquanList = TouziModulFragement.getZhaiquanJiaXiSearch();
            if (!StringUtils.isEmpty(text)) {
                if (text.equals(getString(R.string.str_touzi_search_repaymentWay_monthBue)) || text.equals(getString(R.string.str_touzi_search_repaymentWay_day))) {
                    payway = "";
                    if (zhaiquanList != null) {
                        // 还款方式
                        zhaiquanList.setPayway(payway);
                        zhaiquanList.setPaywayCheckBoxID(-1);
                    }
                }

                if (text.equals(getString(R.string.str_touzi_search_biddingType_te)) ||
                        text.equals(getString(R.string.str_touzi_search_biddingType_he)) ||
                        text.equals(getString(R.string.str_touzi_search_biddingType_zhi)) ||
                        text.equals(getString(R.string.str_touzi_search_biddingType_kuai)) ||
                        text.equals(getString(R.string.str_touzi_search_biddingType_yi)) ||
                        text.equals(getString(R.string.str_touzi_search_biddingType_jian))) {
                    limitCategory = "";
                    if (zhaiquanList != null) {
                        zhaiquanList.setLimite_cate(limitCategory);
                        zhaiquanList.setLimitCateCheckBoxID(-1);
                    }
                }

                if (text.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount1)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount2)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount3)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount4))) {
                    maxAmt = "";
                    minAmt = "";
                    if (zhaiquanList != null) {
                        // 筹款金额
                        zhaiquanList.setMax_amt(maxAmt);
                        zhaiquanList.setMin_amt(minAmt);
                        zhaiquanList.setAmtCheckBoxID(-1);
                    }
                }

                if (text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu1)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu2)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu3)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu4)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu5)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu6)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu7)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu8)) ||
                        text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu9))) {
                    maxTerm = "";
                    minTerm = "";
                    if (zhaiquanList != null) {
                        // 贷款期限
                        zhaiquanList.setMax_term(maxTerm);
                        zhaiquanList.setMin_term(minTerm);
                        zhaiquanList.setTermCheckBoxID(-1);
                    }
                }

                if (text.equals(getString(R.string.str_touzi_search_quotaRate_0)) ||
                        text.equals(getString(R.string.str_touzi_search_quotaRate_0dian3)) ||
                        text.equals(getString(R.string.str_touzi_search_quotaRate_0dian6)) ||
                        text.equals(getString(R.string.str_touzi_search_quotaRate_0dian9))) {
                    quotaRate = "";
                    if (zhaiquanList != null) {
                        zhaiquanList.setQuotaRate(quotaRate);
                        zhaiquanList.setQuotaRateCheckBoxID(-1);
                    }
                }


                // When the list of texts is empty, every filter field is cleared and the stored
                // entity is replaced by null, so later getters see no filters.
                if (texts == null || texts.size() <= 0) {
                    maxAmt = "";
                    minAmt = "";
                    maxTerm = "";
                    minTerm = "";
                    payway = "";
                    limitCategory = "";
                    quotaRate = "";

                    zhaiquanList = null;
                    setSearchVisibility(View.GONE);
                }

                // The entity is saved back before the refresh, so any later chip rebuild sees the
                // reduced filters; the reload itself reads the fields.
                TouziModulFragement.saveZhaiquanJiaXiSearch(zhaiquanList);
                pullRefreshList.setRefreshing();
            }
        } catch (Exception ex) {
            logger.e(logTag, logger.formatException("onButtonHoriClickDelete", ex));
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up asks for the next page; loadList steps pageIndex back if that page is empty
        // or fails.
        pageIndex ++;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be found before initListView, which attaches the adapter and starts the first
        // refresh.
        View layout = inflater.inflate(R.layout.fragment_zq_turn, container, false);
        initViews(layout);
        initListView();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the refresh once after a load was refused for a logged-out user, if the user is
        // now logged in and no refresh is running; setting refreshPending first keeps later
        // resumes from repeating it until another refusal.
        if (userHelper.isLogin() && !refreshPending) {
            if (pullRefreshList != null && !pullRefreshList.isRefreshing()) {
                refreshPending = true;
                pullRefreshList.setRefreshing();
            }
        }
    }

    private void initViews(View layout) {
        // 搜索布局
        searchLayout = (LinearLayout) layout.findViewById(R.id.linLayout_zhaiquan_search);
        searchScrollView = (HorizontalScrollView) layout.findViewById(R.id.horizontalScrollView_zhaiquan_search_item);
        searchItemLayout = (LinearLayout) layout.findViewById(R.id.linLayout_zhaiquan_search_item);
        searchHoriTexts = new SearchHoriTexts(this.getContext(), searchScrollView, searchItemLayout, this);
        setSearchVisibility(View.GONE);

        // The "new" header starts out highlighted and sorts by category "3".
        selectedSortView = (TextView) layout.findViewById(R.id.zqTurnTvNew);
        selectedSortView.setOnClickListener(v -> {
            sortBy("3", (TextView) v);
        });

        rateText = (TextView) layout.findViewById(R.id.zqTurnTvRate);
        rateArrowImage = (ImageView) layout.findViewById(R.id.zqTurnImgRate);

        monthText = (TextView) layout.findViewById(R.id.zqTurnTvMonth);
        monthArrowImage = (ImageView) layout.findViewById(R.id.zqTurnImgMonth);

        pullRefreshList = (PullToRefreshListView) layout.findViewById(R.id.zqTurnFragmentRecyclerView);
        // Clicks on the rate and month containers sort by categories "1" and "2" and highlight
        // their text views, not the clicked container.
        layout.findViewById(R.id.zqTurnLlRate).setOnClickListener(v -> {
            sortBy("1", rateText);
        });

        layout.findViewById(R.id.zqTurnLlMonth).setOnClickListener(v -> {
            sortBy("2", monthText);
        });
    }

}
