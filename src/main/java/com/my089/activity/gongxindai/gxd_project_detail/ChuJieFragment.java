/*
 * Shows the lending records of one subject as a tab. newInstance stores the subject id in the
 * arguments, onCreateView reads it and fetches records with requestRecords, and updateView
 * switches the adapter between its empty and data modes. The inflated root view and the bidRecords
 * list survive view destruction, so a recreated view reuses them and skips the request when
 * records are already loaded. Each new adapter wraps the same list object, so refilling that list
 * in place is enough for the adapter to see new data.
 */
package com.my089.activity.gongxindai.gxd_project_detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.main.BaseFragment;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ToubiaoRecordInfoEntity;
import com.my089.newnet.result.ToubiaoRecordListEntity;
import com.my089.url.Urls;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs :: 出借记录
 */


public class ChuJieFragment extends BaseFragment {

    private final String tag = ChuJieFragment.class.getSimpleName();
    private String subjectId = "";
    /**
     * Owned by the fragment and shared by reference with every adapter built in onCreateView; it
     * is cleared and refilled, never replaced.
     */
    private List<ToubiaoRecordInfoEntity> bidRecords = new ArrayList<>();
    private ChujieJiLuAdapter adapter;
    private View rootView;
    ListView listView;

    /**
     * 新建一个带有参数的初始化实例
     */
    public static ChuJieFragment newInstance(String subjectId) {
        Bundle bundle = new Bundle();
        bundle.putString("subject_id", subjectId);
        ChuJieFragment fragment = new ChuJieFragment();
        fragment.setRefreshInterval(0L);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void initViews(View rootView) {
    }
    private void requestRecords() {
        params.clear();
        params.put("subject_id", subjectId);
        Request request = new Request(Urls.getToubiaoRecord(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<ToubiaoRecordListEntity>() {

            @Override
            public void onError(AppException arg0) {
                if (arg0.getEnumException().equals(AppException.EnumException.StatusCodeException)) {
                }
            }

            @Override
            public void onSuccess(ToubiaoRecordListEntity arg0) {
                try {
                    // A null record list from the server keeps the previous records; updateView
                    // still runs so the empty or data state is redrawn.
                    if (arg0.getBidDetailsInfo() != null) {
                        bidRecords.clear();
                        bidRecords.addAll(arg0.getBidDetailsInfo());
                    }
                    updateView();
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getToubiaoRecord() + " :: onSuccess", e));
                }
            }

        }.setReturnClass(ToubiaoRecordListEntity.class));
        request.execute(getActivity());
    }

    private void updateView() {
        logger.warn(tag,"initData"+"subject_id" + subjectId);
        // Example: after a response with zero records the size is 0, so the adapter enters its
        // empty mode sized to the list's current height.
        boolean isNotData = bidRecords== null ? true : bidRecords.size() <= 0;
        if (isNotData) {
            adapter.setNullDataMode(true, listView.getHeight());
        } else {
            adapter.setNullDataMode(false, listView.getHeight());
            // Scrolls back to the first row so refreshed data is shown from the top.
            listView.setSelection(0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the argument read happen only on the first call; later calls reuse the
        // cached rootView and listView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_touzi_detail_jing_jiekuantoubiaojilu_list, container, false);
            subjectId = getArguments().getString("subject_id");
            logger.warn(tag,"onCreateView"+"subject_id" + subjectId);
            listView = rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);

        }
        // A new adapter over the same bidRecords list is attached on every call, including when
        // the cached view is reused.
        adapter=new ChujieJiLuAdapter(getActivity(), bidRecords);
        listView.setAdapter(adapter);
        if (bidRecords != null && !bidRecords.isEmpty()) {
            logger.warn(tag,"fetchData"+"subject_id" + subjectId);

            updateView();
        } else {
            logger.warn(tag,"fetchData"+"subject_id" + subjectId);

            requestRecords();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);// 很重要的一步
        }
    }
    @Override
    public void fetchData() {
        // Only logs; loading is driven from onCreateView.
        logger.warn(tag,"fetchData"+"subject_id" + subjectId);
    }
}
