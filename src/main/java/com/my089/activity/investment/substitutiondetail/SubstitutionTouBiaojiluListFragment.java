/*
 * Fragment that shows a paged list of bidding records for one item, identified by the "sid"
 * argument, and loads further pages as the user pulls up at the end of the list. onCreateView
 * inflates the layout once and reads sid. fetchData, called from the base class, then wires the
 * list, creates the adapter over the shared records list and requests page 1. Each response either
 * replaces (page 1) or appends to records before the adapter is notified. Page is rolled back when
 * a later page comes back empty or fails, so the next pull asks for it again.
 */
package com.my089.activity.investment.substitutiondetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.main.BaseFragment;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.DisplaceBiddingRecordsEntity;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class SubstitutionTouBiaojiluListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    final String tag = SubstitutionTouBiaojiluListFragment.class.getSimpleName();
    View rootView;
    PullToRefreshListView listView;
    SubstitutionTBJLAdapter adapter;

    DisplaceBiddingRecordsEntity biddingRecords;
    ArrayList<DisplaceBiddingRecordsEntity.RecordList> records = new ArrayList<DisplaceBiddingRecordsEntity.RecordList>();

    /**
     * Page number of the most recent request; starts at 1 and is raised only by pull-up.
     */
    int page = 1;
    String sid;


    public static SubstitutionTouBiaojiluListFragment newInstance(String sid) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView.
        args.putString("sid", sid);

        SubstitutionTouBiaojiluListFragment fragment = new SubstitutionTouBiaojiluListFragment();
        fragment.setRefreshInterval(0L);
        fragment.setArguments(args);
        return fragment;
    }

    protected void initView(View v) {

    }

    private void initData() {
        try {
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
            // Only pull-up at the end is enabled, so onPullDownToRefresh stays empty and page 1 is
            // fetched only from initData.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // Without an activity, neither the adapter nor the first request is created.
            if (getActivity() != null) {
                //设置投标记录列表
                adapter = new SubstitutionTBJLAdapter(getActivity(), records);
                listView.setAdapter(adapter);

                //请求数据
                requestBiddingRecords();
            }
        } catch (Exception e) {
            logger.e(tag, logger.format("initData", e));
        }
    }

    private void requestBiddingRecords() {
        // params is reused across requests, so it is cleared before each one.
        params.clear();
        params.put("sid", sid);
        params.put("page", page);

        logger.d(tag, "++++++++++++requestSubstitutionTBJL++++++++++++++++");
        Request request = new Request("/displace/biddingRecords", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<DisplaceBiddingRecordsEntity>() {
            @Override
            public void onSuccess(DisplaceBiddingRecordsEntity result) {
                try {
                    listView.onRefreshComplete();
                    biddingRecords = result;

                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        records.clear();
                    } else {
                        if (biddingRecords.getRecordList() == null || biddingRecords.getRecordList().size() == 0) {
                            // Example: a pull-up asks for page 3 and gets no rows, so page drops
                            // back to 2 and the next pull-up asks for page 3 again.
                            page--;
                        }
                    }

                    // Shown for any empty result, including an empty first page.
                    if (biddingRecords.getRecordList() == null || biddingRecords.getRecordList().size() == 0) {
                        MyApplication.getInstance().showToastMessage(getActivity().getString(R.string.str_xlistview_error_not_data_over));
                    }

                    if (biddingRecords.getRecordList() != null) {
                        records.addAll(biddingRecords.getRecordList());
                    }

                    // adapter.setNullDataMode gets true only when no rows are held at all,
                    // together with the list's current height.
                    if (records.size() == 0) {
                        adapter.setNullDataMode(true, listView.getHeight());
                    } else {
                        adapter.setNullDataMode(false, listView.getHeight());
                    }

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logger.e(tag, logger.format(" :: requestSubstitutionTBJL", e));
                }
            }

            @Override
            public void onFailure(AppException e) {
                listView.onRefreshComplete();
                // Page never drops below 1; a failed later page is rolled back so it is retried on
                // the next pull.
                if (page > 1) {
                    page--;
                }
            }
        }.setReturnClass(DisplaceBiddingRecordsEntity.class));
        request.execute(getActivity());
    }


    @Override
    public void fetchData() {
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request; the callbacks undo this when the page is empty or fails.
        page++;
        requestBiddingRecords();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and sid read only once; later calls return the cached view, so
        // listView keeps its listeners and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_substitution_tou_biaojilu_list, container, false);
            sid = getArguments().getString("sid", "");
            logger.d(tag, sid);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listView != null) {
            // Ends any running refresh indicator when the fragment goes away.
            listView.onRefreshComplete();
        }
    }
}
