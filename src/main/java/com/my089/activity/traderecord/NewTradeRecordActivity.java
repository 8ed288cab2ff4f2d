/*
 * Shows a paged list of trade records fetched by POST from the bankroll stream URL, ten per page,
 * in a pull-to-refresh list that can be pulled from either end. Pulling down resets the page
 * counter to 1 and replaces the list, and pulling up advances the counter and appends to it. Each
 * response lands in one records list that the adapter reads directly, so the rows update when that
 * list changes and notifyDataSetChanged is called. One page counter serves both pull directions,
 * and it is stepped back when a later page comes back empty.
 */
package com.my089.activity.traderecord;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.NewTradeRecordStreamResult;
import com.my089.newnet.result.NewTraderecordStreamInfo;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NewTradeRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Log lines from this class are tagged with TradeRecordActivity's simple name, not with this
     * class's own name.
     */
    private final String tag = TradeRecordActivity.class.getSimpleName();

    private PullToRefreshListView listView;
    /**
     * The next page to request, starting at 1. It is sent as a string under the "page" key.
     */
    private int page = 1;
    private String pageSize = "10";

    private boolean loading = false;

    /**
     * The adapter is given this same list instance in onCreate, so the list must be changed in
     * place and never reassigned.
     */
    private List<NewTraderecordStreamInfo> records = new ArrayList<>();

    private NewTradeRecordStreamResult result = null;

    private NewTradeRecordAdapter adapter;

    private void loadRecords() {
        // params is a field kept between calls, so it is emptied first and this request carries
        // only pagesize and page.
        params.clear();

        params.put("pagesize", pageSize);
        params.put("page", "" + page);
        Request request = new Request(Urls.getTraderecordBankrollStream(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<NewTradeRecordStreamResult>() {
            @Override
            public void onError(AppException ae) {
                // Stops the refresh indicator on failure too; otherwise it keeps spinning. The
                // list is left as it is, and a failed later page steps page back so the next
                // pull up asks for it again.
                if (page > 1) --page;
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(NewTradeRecordStreamResult res) {
                try {
                    listView.onRefreshComplete();

                    result = res;
                    // Page 1 replaces the list. For a later page, an empty or null batch steps
                    // page back: with page 3 shown, a pull up asks for 4, nothing comes, and page
                    // returns to 3, so the next pull up asks for 4 again.
                    if (page == 1) {
                        records.clear();
                    } else if ((result.getRecwit_fundinfo() == null || result.getRecwit_fundinfo().size() == 0)) {
                        --page;
                    }

                    // An empty batch on any page, page 1 included, shows the no-more-data
                    // snackbar.
                    if (result.getRecwit_fundinfo() == null || result.getRecwit_fundinfo().size() == 0) {
                        Functions.getMyApplication().showSnackbar(getString(R.string.str_xlistview_error_not_data_over));
                    }
                    if (result.getRecwit_fundinfo() != null) records.addAll(result.getRecwit_fundinfo());

                    // Empty mode is switched on whenever the combined list is empty, not just the
                    // latest batch, and the list view's current height is passed along.
                    if (records.size() == 0) {
                        adapter.setNullDataMode(true, listView.getHeight());
                    } else {
                        adapter.setNullDataMode(false, listView.getHeight());
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logger.e(tag, logger.formatException(Urls.getTraderecordBankrollStream() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(NewTradeRecordStreamResult.class));
        request.execute(this);
    }

    @Override
    protected void initViews() {
        if(titleView != null){
            titleView.setText(getString(R.string.str_traderecord_title));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page to 1 makes onSuccess clear the list before it adds the batch.
        page = 1;
        loadRecords();
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        } else
            return true;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();

        // After this, adapter is null, so a response that arrives later throws inside onSuccess
        // and is logged by its catch.
        records.clear();
        adapter = null;

        result = null;
    }

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected void initData() {
        listView = (PullToRefreshListView) findViewById(R.id.listView_traderecord);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is incremented before the request; an empty batch or an error steps it back.
        page++;
        loadRecords();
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
            setContentView(R.layout.layout_new_trade_record);
            // listView is assigned only in initData, so the base setup calls here must have run it
            // before listView is used below.
            super.initDataFor(NewTradeRecordActivity.this);
            super.initTopMenu(NewTradeRecordActivity.this);
            super.setStatusBarColor();

            listView.setOnRefreshListener(this);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnItemClickListener(null);
            adapter = new NewTradeRecordAdapter(this, records);
            listView.setAdapter(adapter);
            // Nothing else in onCreate requests data, so the first page depends on setRefreshing
            // reaching onPullDownToRefresh through the listener set above. The call runs 300 ms
            // after being posted, once onCreate has returned.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setRefreshing();
                }
            }, 300);

        } catch (Exception ex) {
            // A failure anywhere in setup is only logged, so the screen can be left partly set up.
            logger.e(tag, logger.formatException("onCreate", ex));
        }
    }
}
