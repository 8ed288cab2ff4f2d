/*
 * Pull-to-refresh list of displace subjects with an optional clickable header image. onCreateView
 * finds the list, and initListView wires the refresh and item-click callbacks and makes the first
 * request. requestData posts to /displace/subjects in the background. On success it swaps in a new
 * entity list and adapter, shows a toast and sets null-data mode when the list is empty, and adds
 * or refreshes the header image when a URL arrives. Pulling down requests again. Tapping a row
 * maps its position to a subject, adjusting for the header, and opens the detail screen when the
 * user is logged in; otherwise it logs the user out to the login screen.
 */
package com.my089.activity.investment.substitutiondetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.investment.zhaiquanactivity.ZhaiQuanActivity;
import com.my089.activity.main.BaseFragment;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.DisplaceSubjectListEntity;
import com.my089.newnet.result.DisplaceSubjectListEntity.DislpaceSubjectEntity;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class SubstitutionFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView listView;
	SubstitutionAdapter adapter;
	ArrayList<DislpaceSubjectEntity> entities;
	final String TAG = SubstitutionFragment.class.getSimpleName();
	MyApplication app = MyApplication.getInstance();
	private ImageView headerImage;
	String imgUrl = "";


	/**
	 * Does nothing before the list exists. Otherwise it creates and adds the header view once, and
	 * later calls only load a new image into it.
	 */
	private void loadHeaderImage(String url) {
		if (listView == null)
			return;
        if (headerImage == null) {
            ListView listView1 = listView.getRefreshableView();
            headerImage = new ImageView(getActivity());
            int screenW = Functions.getScreenSize(getActivity())[0];
            // The header height is the screen width divided by 4.17, e.g. a 1080 px wide screen
            // gives 258 after the int cast.
            int defaultHeaderH = (int) (screenW / 4.17);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, defaultHeaderH);
            headerImage.setLayoutParams(param);
            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            listView1.addHeaderView(headerImage);
            headerImage.setOnClickListener(v -> startActivity(new Intent(getActivity(), ZhaiQuanActivity.class)));
        }

		ImageLoader.getProxy().displayImage(url, headerImage);
	}

	private void initListView() {

			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			// Only pull-down is enabled, which matches the empty onPullUpToRefresh.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			requestData();

	}

	
	private void requestData() {
		try {

			Request request = new Request("/displace/subjects", Request.RequestMethod.POST, null);
			request.setCallBack(new JsonCallBack<DisplaceSubjectListEntity>() {

				@Override
				public void onSuccess(DisplaceSubjectListEntity result) {
					// Each response replaces the list and the adapter. imgUrl records the
					// latest header image URL.
					listView.onRefreshComplete();
					entities = result.getDisplaceSubjectList();
					imgUrl = result.getImgUrl() != null ? result.getImgUrl() : "";
					adapter = new SubstitutionAdapter(getActivity(), entities);
					listView.setAdapter(adapter);

                    //风险等级描述
                    adapter.setLevelOnClickListener((v, riskLevelTips) ->
                            FxHelper.showRiskLevelDescription(getActivity(), riskLevelTips));
		              // An empty or missing list shows a toast, and null-data mode is switched on
		              // below so that taps on rows are ignored.
		              if (entities == null || entities.size() == 0) {
						Functions.getMyApplication().showToastMessage(getString(R.string.str_xlistview_error_not_data_over));
					}
                    // The current list height is passed along with the flag for the adapter's
                    // empty-state display.
                    adapter.setNullDataMode(entities == null || entities.size() == 0, listView.getHeight());
					adapter.notifyDataSetChanged();
					// The header is added or updated only for a non-empty URL; if a later response
					// has no URL, the previous header stays.
					if(result.getImgUrl()!=null&&!result.getImgUrl().equals("")){
					 loadHeaderImage(result.getImgUrl());
					}
				}

                    @Override
                    public void onError(AppException exception) {
                        // On failure only the refresh indicator stops; the current list and
                        // adapter stay as they are.
                        listView.onRefreshComplete();
                    }
				}.setReturnClass(DisplaceSubjectListEntity.class)
			);
			request.executeInBackground(getActivity());
		} catch (Exception e) {
			logger.error(TAG, logger.formatCrash("requestData",e));
		}

	}

	protected void initViews(View view) {

	}

	@Override
	public void fetchData() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down repeats the full request, which replaces the adapter again.
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_substitution,
				container, false);
		listView = (PullToRefreshListView) v.findViewById(R.id.listView_substitution);
		initListView();
		return v;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // In null-data mode there are no subject rows, so taps are ignored before any offset is
         // applied to entities.
         if(adapter.isNullDataMode())
             return;
		DislpaceSubjectEntity entity;
		// Positions count one leading row before the data, plus one more once the header image row
		// has been added. With that row, position 2 is the first subject.
		if(headerImage != null) {
			entity = entities.get(position - 2);
		}else {
			entity = entities.get(position - 1);
		}
		// Users who are not logged in get a toast and are sent to login instead of the detail
		// screen.
		if(app.isLoggedIn()){
			if (entity != null) {
				Bundle bundle = new Bundle();
				bundle.putString("SUBSTITUTION_SUBJECT_ID", entity.getSubjectId());
				ActivitySkip.getInstance().startActivity(
						getActivity(), SubstitutionDetailActivity.class, bundle);
			}
		}else {
			MyApplication.getInstance().showToastMessage(getActivity().getString(R.string.str_login_not));
			ExitUtils.logoutToLogin(null, getActivity());
		}


	}



}
