/*
 * Shows one of two paged record lists for an investment, chosen by a record type passed in the
 * launch arguments: 1 lists bid records for the subject id, 2 lists pending repayments for the
 * current user. initData builds the adapter, binds it to the matching list, picks the title
 * resource, and starts a refresh 300 ms later. Pull-down resets pageIndex to 1 and pull-up
 * increments it, and both issue the request for the current type. Its callback clears the list on
 * page 1, appends results, rolls pageIndex back when a later page comes back empty, and refreshes
 * the adapter. Both lists are owned here and shared by reference with the adapter, so appended
 * rows show after notifyDataSetChanged.
 */
package com.my089.activity.investment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.Request.RequestMethod;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.DaihuanRecordInfoEntity;
import com.my089.newnet.result.DaihuanRecordListEntity;
import com.my089.newnet.result.ToubiaoRecordInfoEntity;
import com.my089.newnet.result.ToubiaoRecordListEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshBase.Mode;
import com.my089.widgets.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/** 投资详细页 能力请求投标记录、代还款记录 */
public class ToubiaoRecordActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	private final String TAG = ToubiaoRecordActivity.class.getSimpleName();
	private PullToRefreshListView listView;
	private ToubiaoRecordAdapter adapter;

	/**
	 * Defaults to 1 if the argument is missing; values other than 1 or 2 leave the screen with no
	 * request and no title.
	 */
	private int recordType = 1;// 投标记录（1是投标，2是代还款）
	private int pageIndex = 1;
	private final String pageSize = "10";

	private String investmentId;// 标的Id
	private List<ToubiaoRecordInfoEntity> toubiaoRecords = new ArrayList<ToubiaoRecordInfoEntity>();

	private List<DaihuanRecordInfoEntity> daihuanRecords = new ArrayList<DaihuanRecordInfoEntity>();

	/**
	 * -1 means no title; initData replaces it only for types 1 and 2, and initViews checks for it.
	 */
	private int titleResId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only logged, so the activity stays open with whatever was
		// built before the failure.
		try {
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			setContentView(R.layout.layout_toubiao_record_list);
			loadArguments();
			super.initDataFor(this);
			super.initTopMenu(this);
			super.setStatusBarColor();
		} catch (Exception e) {
			logger.error(TAG, logger.formatStackTrace("onCreate", e));
		}
	}

	/** 获取解析传递的参数 */
	private void loadArguments() {
		MyApplication app = Functions.getMyApplication();
		// A missing type falls back to 1 (bid records) and a missing id to "0".
		recordType = app.getBundleInt(arguments,
				"bundle_key_investment_record_type", 1);
		investmentId = app.getBundleString(arguments,
				"bundle_key_investment_id", "0");
	}

	/** 请求投标记录 */
	private void requestToubiaoRecords() {
		// params is reused by every request, so it is cleared first to keep keys from an earlier
		// request from carrying over.
		params.clear();
		params.put("subject_id", investmentId);
		params.put("page", "");
		params.put("pagesize", "");
		Request request = new Request(Urls.getToubiaoRecord(),
				RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<ToubiaoRecordListEntity>() {
			@Override
			public void onError(AppException e) {
				// On error only the refresh indicator is stopped; the list keeps its current rows.
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ToubiaoRecordListEntity result) {
				try {
					listView.onRefreshComplete();
					// Page 1 replaces the list; on a later page an empty or null result steps
					// pageIndex back, e.g. a pull-up from 2 to 3 that returns nothing leaves it at
					// 2, so the next pull-up asks for 3 again.
					if (pageIndex == 1) {
						toubiaoRecords.clear();
					} else {
						if (result.getBidDetailsInfo() == null
								|| result.getBidDetailsInfo().size() == 0) {
							pageIndex--;
						}
					}

					// The no-more-data toast shows for any empty result, page 1 included.
					if (result.getBidDetailsInfo() == null
							|| result.getBidDetailsInfo().size() == 0) {
						Functions.getMyApplication().showToastMessage(
								getString(R.string.str_xlistview_error_not_data_over));
					}

					if (result.getBidDetailsInfo() != null) {
						toubiaoRecords.addAll(result.getBidDetailsInfo());
					}

					// Empty mode is decided from the accumulated list, not from this page alone,
					// and is given the list's current height.
					if (toubiaoRecords.size() == 0) {
						adapter.setNullDataMode(true, listView.getHeight());
					} else {
						adapter.setNullDataMode(false, listView.getHeight());
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					logger.error(
							TAG,
							logger.formatStackTrace(
									Urls.getToubiaoRecord() + " :: onSuccess",
									e));
				}
			}

		}.setReturnClass(ToubiaoRecordListEntity.class));
		request.execute(this);
	}

	/** 请求代还款记录 */
	private void requestDaihuanRecords() {
		params.clear();
		// Unlike the bid request, this one is keyed by the user rather than by investmentId.
		params.put("user_id", userId);
		params.put("page", "");
		params.put("pagesize", "");
		Request request = new Request(Urls.getDaihuanRecord(),
				RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<DaihuanRecordListEntity>() {
			@Override
			public void onError(AppException e) {
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(DaihuanRecordListEntity result) {
				try {
					listView.onRefreshComplete();
					// Same merge rules as the bid callback, applied to daihuanRecords.
					if (pageIndex == 1) {
						daihuanRecords.clear();
					} else {
						if (result.getUnpayRecord() == null
								|| result.getUnpayRecord().size() == 0) {
							pageIndex--;
						}
					}

					if (result.getUnpayRecord() == null
							|| result.getUnpayRecord().size() == 0) {
						Functions.getMyApplication().showToastMessage(
								getString(R.string.str_xlistview_error_not_data_over));
					}

					if (result.getUnpayRecord() != null) {
						daihuanRecords.addAll(result.getUnpayRecord());
					}

					if (daihuanRecords.size() == 0) {
						adapter.setNullDataMode(true, listView.getHeight());
					} else {
						adapter.setNullDataMode(false, listView.getHeight());
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					logger.error(
							TAG,
							logger.formatStackTrace(
									Urls.getDaihuanRecord() + " :: onSuccess", e));
				}
			}

		}.setReturnClass(DaihuanRecordListEntity.class));
		request.execute(this);
	}

	@Override
	protected void initViews() {
		// The title is set only when the title view exists and initData assigned a resource for
		// type 1 or 2.
		if (null != titleView && titleResId != -1) {
			titleView.setText(getString(titleResId));
		}
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// Back is routed to onBackClick, which finishes the activity through ActivityManager;
		// other keys return true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return false;
		}
		return true;
	}

	@Override
	protected void initData() {
		try {
			listView = (PullToRefreshListView) super
					.findViewById(R.id.listview_toubiao_record);
			// The adapter gets the same recordType, so its row count and binding use the list
			// attached below.
			adapter = new ToubiaoRecordAdapter(ToubiaoRecordActivity.this,
					recordType);
			// 1 投标记录，2 代还款记录
			switch (recordType) {
			case 1:
				// Passed by reference, so records the callback adds appear after
				// notifyDataSetChanged without resetting the list.
				adapter.setToubiaoList(toubiaoRecords);
				titleResId = R.string.str_touzi_details_toubiaoRecord;
				break;
			case 2:
				adapter.setDaihuanList(daihuanRecords);
				titleResId = R.string.str_touzi_details_daihuanRecord;
				break;
			}
			listView.setOnRefreshListener(this);
			listView.setMode(Mode.PULL_FROM_START);
			listView.setAdapter(adapter);
			// The 300 ms delay lets the list lay out before setRefreshing, which starts the first
			// load through the refresh listener.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.setRefreshing();
				}

			}, 300);
		} catch (Exception e) {
			logger.error(TAG, logger.formatStackTrace("getOtherWidgets", e));
		}
	}

	@Override
	protected void onClickView(View v) {
	}

	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(ToubiaoRecordActivity.this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the callback replace the list rather than append to it.
		pageIndex = 1;
		switch (recordType) {
		case 1:
			requestToubiaoRecords();
			break;
		case 2:
			requestDaihuanRecords();
			break;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; the callback decrements it again if that page comes back
		// empty.
		pageIndex++;
		switch (recordType) {
		case 1:
			requestToubiaoRecords();
			break;
		case 2:
			requestDaihuanRecords();
			break;
		}
	}

}
