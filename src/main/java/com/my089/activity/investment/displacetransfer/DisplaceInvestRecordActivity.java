/*
 * Shows a paged pull-to-refresh list of purchase records for a displacement transfer, identified
 * by the subject and transfer ids in the extras. Both pull directions set currentPage and call
 * updateTitle, which rebuilds the parameters, posts to /displace/purchaseRecord and, on success,
 * fills the records list the adapter shares. There is no ViewModel; the callbacks update the
 * activity's fields directly. An empty or failed later page moves currentPage back, so the same
 * page is requested next time.
 */
package com.my089.activity.investment.displacetransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.PurchaseRecordEntity;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class DisplaceInvestRecordActivity extends BaseAppCompatActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final String tag = "DisplaceInvestRecordActivity";

    private PullToRefreshListView listView;

    private DisplaceInvestRecordAdapter adapter;
    PurchaseRecordEntity purchaseRecord;
    /**
     * Page last requested: 1 after a pull-down, raised by one on each pull-up.
     */
    private int currentPage;
    private String subjectId = "", transferId = "";

    /**
     * Handed to the adapter by reference, so it is cleared and appended in place.
     */
    ArrayList<PurchaseRecordEntity.RecordEntity> records = new ArrayList<PurchaseRecordEntity.RecordEntity>();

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
        subjectId = extras.getString("displaceSid", "");
        transferId = extras.getString("displaceTid", "");
        listView = (PullToRefreshListView) findViewById(R.id.listview_toubiao_record);
        adapter = new DisplaceInvestRecordAdapter(this , records);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        // Nothing is requested here; the first page loads when the refreshing state, set 300 ms
        // later, reaches onPullDownToRefresh.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 300);
    }

    /**
     * Sends the record-list request for currentPage. The shared map is cleared first, so each
     * request carries exactly subjectId, transferId, page and a page size of 10.
     */
    private void updateTitle() {
        requestParams.clear();
        requestParams.put("subjectId", subjectId);
        requestParams.put("transferId", transferId);
        requestParams.put("page", currentPage);
        requestParams.put("pagesize", "10");

        logger.d(tag, "++++++++++++requestSubstitutionTBJL++++++++++++++++");
        Request request = new Request("/displace/purchaseRecord", Request.RequestMethod.POST, requestParams);
        request.setCallBack(new JsonCallBack<PurchaseRecordEntity>() {
            @Override
            public void onSuccess(PurchaseRecordEntity entity) {
                // Any exception thrown while applying the response is only logged.
                try {
                    // 刷新
                    listView.onRefreshComplete();
                    purchaseRecord = entity;
                    // Page 1 replaces the rows. On a later page an empty list steps currentPage
                    // back, so asking for page 4 and getting nothing leaves currentPage at 3.
                    if (currentPage == 1) {
                        records.clear();
                    } else {
                        if (purchaseRecord.getRecordList() == null || purchaseRecord.getRecordList().size() == 0) {
                            currentPage--;
                        }
                    }

                    if (purchaseRecord.getRecordList() == null || purchaseRecord.getRecordList().size() == 0) {
                        MyApplication.getInstance().showToastMessage(getString(R.string.str_xlistview_error_not_data_over));
                    }
                    if (purchaseRecord.getRecordList() != null) {
                        records.addAll(purchaseRecord.getRecordList());
                    }
                    // Empty mode follows the accumulated rows, so an empty later page keeps the
                    // rows already shown.
                    if (records.size() == 0) {
                        adapter.setNullDataMode(true, listView.getHeight());
                    } else {
                        adapter.setNullDataMode(false, listView.getHeight());
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logger.e(tag, logger.formatException(" :: requestSubstitutionTBJL", e));
                }
            }

            // On failure the refresh animation is ended and a later page number is rolled back.
            @Override
            public void onError(AppException exception) {
                listView.onRefreshComplete();
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        }.setReturnClass(PurchaseRecordEntity.class));
        request.execute(this);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        updateTitle();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 分页加载
        currentPage++;
        // The page is raised before the request; onError and the empty-page check undo this step.
        updateTitle();
    }
}
