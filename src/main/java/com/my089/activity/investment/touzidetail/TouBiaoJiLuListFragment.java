/*
 * Shows one of two record lists with the same layout and adapter: bids on a subject (type 1) or
 * pending repayments of a user (type 2). withArguments stores the type and key, and onCreateView
 * reads them and gives the adapter both backing lists. fetchData posts the request matching the
 * type. Its success callback copies the records into the matching list and refreshes the adapter,
 * which gets told when nothing came back.
 */
package com.my089.activity.investment.touzidetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.investment.ToubiaoRecordAdapter;
import com.my089.activity.main.BaseFragment;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.result.DaihuanRecordInfoEntity;
import com.my089.newnet.result.DaihuanRecordListEntity;
import com.my089.newnet.result.ToubiaoRecordInfoEntity;
import com.my089.newnet.result.ToubiaoRecordListEntity;
import com.my089.url.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投标-投标记录: the bids on one project, a tab of the sticky pager on a JING project's detail page.
 * TouBiaoDaiHuanListFragment shows the borrower's pending repayments the same way (record type 2,
 * as in ToubiaoRecordActivity). Loaded when the tab is first shown.
 */
public class TouBiaoJiLuListFragment extends BaseFragment {

    private final String tag = TouBiaoJiLuListFragment.class.getSimpleName();

    /**
     * Stays 1 (bids) unless the arguments say otherwise; any other value makes fetchData load
     * repayments.
     */
    private int recordType = 1;
    /** The subject id for bids, the borrower's user id for repayments. */
    private String key = "";
    /**
     * Both lists go to the adapter once and are only cleared and refilled by show, so the adapter
     * keeps seeing the same objects.
     */
    private final List<ToubiaoRecordInfoEntity> bids = new ArrayList<>();
    private final List<DaihuanRecordInfoEntity> repayments = new ArrayList<>();
    private ToubiaoRecordAdapter adapter;
    private ListView listView;

    public static TouBiaoJiLuListFragment newInstance(String subjectId) {
        return withArguments(new TouBiaoJiLuListFragment(), 1, subjectId);
    }

    /**
     * Generic so that a subclass such as TouBiaoDaiHuanListFragment gets its own type back from
     * the shared argument setup.
     */
    static <T extends TouBiaoJiLuListFragment> T withArguments(T fragment, int recordType, String key) {
        Bundle args = new Bundle();
        args.putInt("recordType", recordType);
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_touzi_detail_jing_jiekuantoubiaojilu_list, container, false);
        // Needs the arguments set by withArguments; without them getArguments returns null.
        recordType = getArguments().getInt("recordType", 1);
        key = getArguments().getString("key", "");
        // The sticky layout scrolls the inner view with this id.
        listView = (ListView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        adapter = new ToubiaoRecordAdapter(getActivity(), recordType);
        adapter.setToubiaoList(bids);
        adapter.setDaihuanList(repayments);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void fetchData() {
        HashMap<String, Object> params = new HashMap<>();
        Request request;
        // The record type picks both the URL and the parameter name for the key: subject_id for
        // bids, user_id for repayments.
        if (recordType == 1) {
            params.put("subject_id", key);
            request = new Request(Urls.getToubiaoRecord(), Request.RequestMethod.POST, params);
            request.setCallBack(new JsonCallBack<ToubiaoRecordListEntity>() {
                @Override
                public void onSuccess(ToubiaoRecordListEntity result) {
                    show(bids, result.getBidDetailsInfo());
                }
            }.setReturnClass(ToubiaoRecordListEntity.class));
        } else {
            params.put("user_id", key);
            request = new Request(Urls.getDaihuanRecord(), Request.RequestMethod.POST, params);
            request.setCallBack(new JsonCallBack<DaihuanRecordListEntity>() {
                @Override
                public void onSuccess(DaihuanRecordListEntity result) {
                    show(repayments, result.getUnpayRecord());
                }
            }.setReturnClass(DaihuanRecordListEntity.class));
        }
        request.execute(getActivity());
    }

    private <T> void show(List<T> shown, List<T> loaded) {
        try {
            shown.clear();
            if (loaded != null) {
                shown.addAll(loaded);
            }
            // A null or empty result leaves the list empty. The adapter is told that, along with
            // the list's current height, before it refreshes.
            adapter.setNullDataMode(shown.isEmpty(), listView.getHeight());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure while filling the list is logged under the class name rather than thrown
            // into the network callback.
            logger.error(tag, logger.formatCrash("show", e));
        }
    }
}
