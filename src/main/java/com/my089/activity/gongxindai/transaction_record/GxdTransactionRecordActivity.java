/*
 * Shows the user's loan-account ledger as a pull-to-refresh list that loads ten entries per page.
 * Pulling down resets to page 1 and replaces the list, while pulling up asks for the next page and
 * appends it. records is the same list object the adapter draws from, so each response edits it in
 * place and then calls notifyDataSetChanged. currentPage is the only paging state, and it steps
 * back when a later page comes back empty or its request fails.
 */
package com.my089.activity.gongxindai.transaction_record;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.TraderecordBankrollStreamInfo;
import com.my089.newnet.result.TraderecordBankrollStreamResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录--流水
 *
 */
@SuppressWarnings("unchecked")
public class GxdTransactionRecordActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String logTag = "GxdTransactionRecordActivity";
    private GxdTransactionRecordAdapter adapter;// 流水适配器
    private PullToRefreshListView listView;// 流水LISTVIEW
    /**
     * Pages start at 1. A pull-up increments the page before the request, and the page steps back
     * when a later page comes back empty or its request fails.
     */
    private int currentPage = 1;// 流水当前页码
    /**
     * Handed to the adapter in initData and never reassigned, only cleared and appended, so the
     * adapter always sees the current entries.
     */
    private List<TraderecordBankrollStreamInfo> records = new ArrayList<>();
    private TraderecordBankrollStreamResult lastResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_gxd_transaction_record);
        super.initDataFor(this);
        super.initTopMenu(this);
        super.setStatusBarColor();
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText("交易记录");
        }
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        listView = (PullToRefreshListView) findViewById(R.id.listView_traderecord);
        adapter = new GxdTransactionRecordAdapter(this, records);
        listView.setOnRefreshListener(this);// 添加下拉刷新监听
        listView.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式。下拉或者上拉皆可刷新。
        listView.setOnItemClickListener(null);
        listView.setAdapter(adapter);// 设置适配器
        // No other line here starts a load when the screen opens, so the first page depends on
        // this delayed setRefreshing.
        listView.postDelayed(new Runnable() {// 延迟自动刷新
            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 300);
    }

    @Override
    protected void onClickView(View v) {
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request is sent. onError rolls it back.
        currentPage++;
        loadTransactionRecords();
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes onSuccess clear records before adding, so a pull-down replaces the list
        // instead of appending to it.
        currentPage = 1;
        loadTransactionRecords();
    }

    /**
     * 拉取信贷交易记录
     */
    private void loadTransactionRecords() {
        params.clear();
        // Ten rows per page. The page number is sent as a string, so page 3 becomes "3".
        params.put("pagesize", "10");// 每页显示数量
        params.put("page", currentPage + "");// 当前页数
        params.put("loanAccountOr", "1");
        Request request =
                new Request(Urls.getTraderecordBankrollStream(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<TraderecordBankrollStreamResult>() {
            @Override
            public void onError(AppException e) {
                // For example, a failed pull-up from page 3 to 4 puts the page back to 3, while a
                // failed first page stays at 1.
                if (currentPage > 1) {
                    currentPage -= 1;
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(TraderecordBankrollStreamResult result) {
                try {
                    // Called before any parsing, so the refresh header stops even if a later step
                    // throws into the catch below.
                    listView.onRefreshComplete();
                    lastResult = result;
                    // Page 1 replaces the list. For later pages an empty response undoes the
                    // increment: at page 4 with no rows the page returns to 3, so the next pull-up
                    // asks for page 4 again.
                    if (currentPage == 1) {
                        records.clear();
                    } else {
                        if (lastResult.getRecwit_fundinfo() == null || lastResult.getRecwit_fundinfo().size() == 0) {
                            currentPage -= 1; // 减少一页
                        }
                    }
                    // The no-more-data toast shows for any empty page, an empty first page
                    // included.
                    if (lastResult.getRecwit_fundinfo() == null || lastResult.getRecwit_fundinfo().size() == 0) {
                        Functions.getMyApplication()
                                .showToast(getString(R.string.str_xlistview_error_not_data_over));
                    }
                    if (lastResult.getRecwit_fundinfo() != null) {
                        records.addAll(lastResult.getRecwit_fundinfo());
                    }
                    // An empty records list switches the adapter into its empty mode, given the
                    // list's current height.
                    if (records.size() == 0) {// 无数据
                        adapter.setNullDataMode(true, listView.getHeight());
                    } else {
                        adapter.setNullDataMode(false, listView.getHeight());
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception here, a null result included, is only logged along with the
                    // request url.
                    logger.error(logTag,
                             logger.formatException(Urls.getTraderecordBankrollStream() + " :: " + "onSuccess", e));
                }
            }
        }.setReturnClass(TraderecordBankrollStreamResult.class));
        request.execute(this);
    }

}
