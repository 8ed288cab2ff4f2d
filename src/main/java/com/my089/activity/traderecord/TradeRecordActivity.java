/*
 * Shows two paged record lists on one screen, switched by two buttons that act as tabs: index 0
 * loads from the bankroll stream URL into one list, and index 1 loads from the revenue-expenditure
 * search URL into another. onClickView changes currentTab and currentUrl together, and the pull
 * callbacks pick the loader by currentTab. Two adapters are built once in onCreate, each holding
 * both lists but showing only its own type, and the list view always gets the adapter of the
 * active tab. Both tabs share one page counter and one params map, and a tab switch goes through
 * refreshTab, which ends by setting the list refreshing.
 */
package com.my089.activity.traderecord;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.TraderecordBankrollStreamInfo;
import com.my089.newnet.result.TraderecordBankrollStreamResult;
import com.my089.newnet.result.TraderecordRevenueExpenditureSearchInfo;
import com.my089.newnet.result.TraderecordRevenueExpenditureSearchResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String tag = TradeRecordActivity.class.getSimpleName();

    private Button bankrollStreamButton;
    private Button revenueExpenditureButton;
    private PullToRefreshListView listView;

    /**
     * One counter serves both tabs and is not saved per tab, so a tab switch relies on the
     * pull-down path resetting it to 1.
     */
    private int page = 1;
    private String pageSize = "10";

    private boolean loading = false;

    /**
     * 0 selects the bankroll stream list, loader and adapter; 1 selects the revenue-expenditure
     * ones. The value indexes adapters directly.
     */
    private int currentTab = 0;
    /**
     * Starts out matching tab 0, and onClickView updates it together with currentTab.
     */
    private String currentUrl = Urls.getTraderecordBankrollStream();

    /**
     * createAdapters fills this in onCreate with exactly two entries, indexes 0 and 1, before any
     * get call is made.
     */
    private ArrayList<TradeRecordAdapter> adapters = new ArrayList();
    private List<TraderecordBankrollStreamInfo> bankrollStreamInfos = new ArrayList<>();
    private List<TraderecordRevenueExpenditureSearchInfo> revenueExpenditureInfos = new ArrayList<>();

    private TraderecordBankrollStreamResult bankrollStreamResult = null;
    private TraderecordRevenueExpenditureSearchResult revenueExpenditureResult = null;

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_traderecord_bankrollStream://资金流水
                    // Tapping the tab already shown does nothing, so no reload is started.
                    if (currentTab == 0) return;
                    currentUrl = Urls.getTraderecordBankrollStream();
                    currentTab = 0;
                    refreshTab();
                    break;
                case R.id.btn_traderecord_revenueExpenditureSearch://收支查询
                    if (currentTab == 1) return;
                    currentUrl = Urls.getTraderecordRevenueExpenditureSearch();
                    currentTab = 1;
                    refreshTab();
                    break;
            }
        } catch (Exception ex) {
            logger.e(tag, logger.formatException("onClickView", ex));
        }
    }

    /**
     * url is final because the anonymous callback reads it for its error log.
     */
    private void loadBankrollStream(final String url) {
        params.clear();

        params.put("pagesize", pageSize);
        params.put("page", "" + page);
        Request request = new Request(url, Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<TraderecordBankrollStreamResult>() {
            @Override
            public void onError(AppException ae) {
                // The refresh indicator is stopped on failure as well, and page is never stepped
                // below 1.
                if (page > 1) --page;
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(TraderecordBankrollStreamResult res) {
                try {
                    listView.onRefreshComplete();

                    bankrollStreamResult = res;
                    // Page 1 replaces bankrollStreamInfos. A later page that returns nothing steps
                    // page back, for example from 3 to 2, so the next pull up asks for 3 again.
                    if (page == 1) {
                        bankrollStreamInfos.clear();
                    } else if ((bankrollStreamResult.getRecwit_fundinfo() == null || bankrollStreamResult.getRecwit_fundinfo().size() == 0)) {
                        --page;
                    }

                    // An empty batch on any page, page 1 included, shows the no-more-data
                    // snackbar.
                    if (bankrollStreamResult.getRecwit_fundinfo() == null || bankrollStreamResult.getRecwit_fundinfo().size() == 0) {
                        Functions.getMyApplication().showSnackbar(getString(R.string.str_xlistview_error_not_data_over));
                    }
                    if (bankrollStreamResult.getRecwit_fundinfo() != null) bankrollStreamInfos.addAll(bankrollStreamResult.getRecwit_fundinfo());

                    if (bankrollStreamInfos.size() == 0) {
                        // The adapter is the one for this loader's tab, whichever tab is active
                        // when the response is handled.
                        adapters.get(0).setNullDataMode(true, listView.getHeight());
                    } else {
                        adapters.get(0).setNullDataMode(false, listView.getHeight());
                    }
                    // Only the adapter of the tab active now is notified. Both adapters hold the
                    // same list instances, and refreshTab notifies an adapter when it is attached.
                    adapters.get(currentTab).notifyDataSetChanged();
                } catch (Exception e) {
                    // Errors while handling the response are logged with the request URL and then
                    // swallowed.
                    logger.e(tag, logger.formatException(url + " :: onSuccess", e));
                }
            }
        }.setReturnClass(TraderecordBankrollStreamResult.class));
        request.execute(this);
    }

    /**
     * Works the same way as loadBankrollStream, but reads getRecwit_inoutinfo, fills
     * revenueExpenditureInfos and sets empty mode on adapter 1.
     */
    private void loadRevenueExpenditure(final String url) {
        params.clear();

        params.put("pagesize", pageSize);
        params.put("page", "" + page);
        Request request = new Request(url, Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<TraderecordRevenueExpenditureSearchResult>() {
            @Override
            public void onError(AppException ae) {
                if (page > 1) --page;
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(TraderecordRevenueExpenditureSearchResult res) {
                try {
                    listView.onRefreshComplete();

                    revenueExpenditureResult = res;
                    if (page == 1) {
                        revenueExpenditureInfos.clear();
                    } else if ((revenueExpenditureResult.getRecwit_inoutinfo() == null || revenueExpenditureResult.getRecwit_inoutinfo().size() == 0)) {
                        --page;
                    }

                    if (revenueExpenditureResult.getRecwit_inoutinfo() == null || revenueExpenditureResult.getRecwit_inoutinfo().size() == 0) {
                        Functions.getMyApplication().showSnackbar(getString(R.string.str_xlistview_error_not_data_over));
                    }
                    if (revenueExpenditureResult.getRecwit_inoutinfo() != null) revenueExpenditureInfos.addAll(revenueExpenditureResult.getRecwit_inoutinfo());

                    if (revenueExpenditureInfos.size() == 0) {
                        adapters.get(1).setNullDataMode(true, listView.getHeight());
                    } else {
                        adapters.get(1).setNullDataMode(false, listView.getHeight());
                    }
                    adapters.get(currentTab).notifyDataSetChanged();
                } catch (Exception e) {
                    logger.e(tag, logger.formatException(url + " :: onSuccess", e));
                }
            }
        }.setReturnClass(TraderecordRevenueExpenditureSearchResult.class));
        request.execute(this);
    }

    private void createAdapters() {
        // Both adapters get the same two list instances. The index i becomes the adapter's type,
        // so adapters.get(i) shows the list for tab i.
        for (int i = 0; i < 2; i++) {
            TradeRecordAdapter adapter = new TradeRecordAdapter(TradeRecordActivity.this, i, bankrollStreamInfos, revenueExpenditureInfos);
            adapters.add(adapter);
        }
    }

    /**
     * The order matters. The buttons are restyled first, then the tab's adapter is attached and
     * notified so its rows match its list, and last setRefreshing is called, the same call that
     * onCreate uses to start the first load.
     */
    private void refreshTab() {
        updateTabButtons();
        listView.setAdapter(adapters.get(currentTab));
        adapters.get(currentTab).notifyDataSetChanged();
        listView.setRefreshing();
    }

    /**
     * Tab 0 gets the pressed left shape and the unpressed right one, and tab 1 the reverse. Text
     * colours follow through updateTabColors.
     */
    private void updateTabButtons() {
        if (currentTab == 0) {
            bankrollStreamButton.setBackgroundResource(R.drawable.shape_left_radio_blue_ispress);
            revenueExpenditureButton.setBackgroundResource(R.drawable.shape_right_radio_blue_unpress);
        } else {
            bankrollStreamButton.setBackgroundResource(R.drawable.shape_left_radio_unpress);
            revenueExpenditureButton.setBackgroundResource(R.drawable.shape_right_radio_blue_ispress);
        }
        updateTabColors(currentTab);
    }

    /**
     * The parameter hides the field of the same name; the only caller passes the field.
     */
    private void updateTabColors(int currentTab) {
        if (currentTab == 0) {
            bankrollStreamButton.setTextColor(getResources().getColor(R.color.color_white));
            revenueExpenditureButton.setTextColor(getResources().getColor(R.color.color_black));
        } else {
            bankrollStreamButton.setTextColor(getResources().getColor(R.color.color_black));
            revenueExpenditureButton.setTextColor(getResources().getColor(R.color.color_white));
        }
    }

    @Override
    protected void initViews() {
        if(titleView != null){
            titleView.setText(getString(R.string.str_traderecord_title));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page to 1 makes the chosen loader clear its list before adding the batch.
        // currentUrl already points at the URL for currentTab.
        page = 1;
        if (currentTab == 0) {
            loadBankrollStream(currentUrl);
        } else if (currentTab == 1) {
            loadRevenueExpenditure(currentUrl);
        }

    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key goes to onBackClick, which finishes this activity through ActivityManager.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        } else
            return true;
    }

    @Override
    protected void initData() {
        bankrollStreamButton = (Button) findViewById(R.id.btn_traderecord_bankrollStream);
        revenueExpenditureButton = (Button) findViewById(R.id.btn_traderecord_revenueExpenditureSearch);
        listView = (PullToRefreshListView) findViewById(R.id.listView_traderecord);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is advanced before the request, and the loader steps it back on an error or an
        // empty batch.
        page++;
        if (currentTab == 0) {
            loadBankrollStream(currentUrl);
        } else if (currentTab == 1) {
            loadRevenueExpenditure(currentUrl);
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_traderecord);
            super.initDataFor(TradeRecordActivity.this);
            super.initTopMenu(TradeRecordActivity.this);
            super.setStatusBarColor();

            // The adapters must exist before setAdapter below calls adapters.get(currentTab).
            createAdapters();

            // The buttons and listView are assigned only in initData, so the base setup calls
            // above must have run it by this point.
            bankrollStreamButton.setOnClickListener(TradeRecordActivity.this);
            revenueExpenditureButton.setOnClickListener(TradeRecordActivity.this);

            listView.setOnRefreshListener(this);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnItemClickListener(null);
            listView.setAdapter(adapters.get(currentTab));
            // Nothing else in onCreate requests data, so the first page depends on setRefreshing
            // reaching onPullDownToRefresh through the listener set above, 300 ms after being
            // posted.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setRefreshing();
                }
            }, 300);

            // Styles the buttons for the starting tab, 0.
            updateTabButtons();
        } catch (Exception ex) {
            // A setup failure is only logged, which can leave the screen partly set up.
            logger.e(tag, logger.formatException("onCreate", ex));
        }
    }
}
