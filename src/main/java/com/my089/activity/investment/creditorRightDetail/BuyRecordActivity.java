/*
 * Shows a paged list of purchase records in a pull-to-refresh list, for the subject and transfer
 * ids passed in the extras. Each pull calls PurchaseRecordModel.requestRecords with a page number.
 * Results come back through the model's record and error LiveData observers set up in initData,
 * which append to the records list shared with PurchaseRecordAdapter and redraw it. currentPage is
 * the only paging state: pull-down sets it to 1, pull-up raises it, and an empty or failed later
 * page lowers it again.
 */
package com.my089.activity.investment.creditorRightDetail;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.newnet.result.PurchaseRecordEntity;
import com.my089.utils.Functions;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录
 */
public class BuyRecordActivity extends BaseAppCompatActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String tag = "BuyRecordActivity";
    private PurchaseRecordModel model;
    private PullToRefreshListView listView;
    private PurchaseRecordAdapter adapter;
    /**
     * currentPage is the page last requested, 1 after a pull-down; totalPage holds the page count
     * parsed from the latest response.
     */
    private int currentPage, totalPage;
    private String subjectId = "", transferId = "";
    /**
     * The adapter is given this same list instance, so it is changed in place with clear and
     * addAll and never reassigned.
     */
    private List<PurchaseRecordEntity.RecordEntity> records = new ArrayList<>();
    private PurchaseRecordEntity purchaseRecord = new PurchaseRecordEntity();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_toubiao_record_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_purchase_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing extras fall back to empty strings, which are then sent as they are.
        subjectId = extras.getString("buyRecordSubjectId", "");
        transferId = extras.getString("buyRecordTransferId", "");
        // These three parameters are set once here; the pull callbacks only overwrite "page" on
        // the same map before each request.
        requestParams.put("pagesize", "10");
        requestParams.put("subjectId", subjectId);
        requestParams.put("transferId", transferId);

        // The observers below use listView and adapter, which are assigned further down, so no
        // value may reach them before this method returns.
        model = ViewModelProviders.of(this).get(PurchaseRecordModel.class);
        // A failed request ends the refresh animation. records keep their values, and a failed
        // later page rolls currentPage back so the next pull-up asks for that page again.
        model.getErrorLiveData().observe(this, error -> {
            listView.onRefreshComplete();
            if (currentPage > 1) {
                currentPage--;
            }
        });
        Observer liveData = new Observer<PurchaseRecordEntity>() {
            @Override
            public void onChanged(@Nullable PurchaseRecordEntity entity) {
                listView.onRefreshComplete();

                if (entity == null) {
                    return;
                }

                purchaseRecord = null;
                purchaseRecord = entity;
                totalPage = Integer.valueOf(purchaseRecord.getTotalPage());

                // 判断下拉刷新与上拉加载更多，并做出相应处理
                if (currentPage == 1) {
                    // A first-page response replaces every row shown so far.
                    records.clear();
                } else {
                    // An empty later page steps currentPage back: after asking for page 3 and
                    // getting nothing, currentPage returns to 2, so the next pull-up asks for page
                    // 3 again.
                    if (purchaseRecord.getRecordList() == null || purchaseRecord.getRecordList().size() == 0) {
                        currentPage--;
                    }
                }

                if (purchaseRecord.getRecordList() == null || purchaseRecord.getRecordList().size() == 0) {
                    // The end-of-data toast shows on any empty response, an empty first page
                    // included.
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_xlistview_error_not_data_over));
                }

                if (purchaseRecord.getRecordList() != null) {
                    records.addAll(purchaseRecord.getRecordList());
                }

                // Empty mode follows the accumulated list, not this response, so an empty later
                // page keeps the earlier rows on screen.
                if (records.size() == 0) {
                    adapter.setNullDataMode(true, listView.getHeight());
                } else {
                    adapter.setNullDataMode(false, listView.getHeight());
                }
                adapter.notifyDataSetChanged();
            }
        };
        model.getRecordLiveData().observe(this, liveData);

        listView = findViewById(R.id.listview_toubiao_record);
        adapter = new PurchaseRecordAdapter(this);
        adapter.setRecords(records);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        // Nothing is requested directly here; the first page is fetched when the refreshing state,
        // set 300 ms after posting, reaches onPullDownToRefresh.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 300);
    }

    @Override
    protected void onViewClick(View v) {
        
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        requestParams.put("page", currentPage);
        model.requestRecords(requestParams, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request is sent; the error observer and the empty-page
        // check undo this step.
        currentPage++;
        requestParams.put("page", currentPage);
        model.requestRecords(requestParams, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
