/*
 * Shows the user's blacklist as a paged pull-to-refresh list. initData binds the list view to a
 * BlackListAdapter over the shared blackListInfos list and triggers a refresh after 300 ms.
 * Pulling down reloads page 1 and pulling up asks for the next page, both through
 * requestBlackList. That method posts pagesize and pageindex to /user/GetBlackList/, and its
 * callback ends the refresh, corrects pageIndex and merges the returned rows into blackListInfos
 * before notifying the adapter. The top-right button opens BlackListSearchActivity, and back
 * finishes the activity through ActivityManager.
 */
package com.my089.activity.account.blacklist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.GetBlackListEntity;
import com.my089.newnet.result.GetBlackListInfoEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @description 黑名单
 */
public class BlackListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Log tag for every logger.e call in this class.
	 */
	private final String TAG = BlackListActivity.class.getSimpleName();

	private PullToRefreshListView pullListView;

	private BlackListAdapter adapter;

	/**
	 * The adapter holds this same list instance, so callbacks change it in place and then call
	 * notifyDataSetChanged instead of handing over a new list.
	 */
	private ArrayList<GetBlackListInfoEntity> blackListInfos = new ArrayList<>();

	/**
	 * pageIndex is the page last asked for: it starts at 0, is set to 1 on pull-down and raised on
	 * pull-up, and callbacks roll it back when a later page fails or comes back empty.
	 */
	private int pageIndex = 0, pageSize = 10;

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return false;
		}
		return true;
	}

	@Override
	protected void onClickView(View paramView) {
		switch (paramView.getId()) {
		case R.id.imgBtn_top_menu_right_other:
			ActivitySkip.getInstance().startActivity(BlackListActivity.this,
					BlackListSearchActivity.class);// 搜索
			break;
		default:
			break;

		}
	}

	@Override
	protected void initViews() {
		if (null != super.titleView) {
			super.titleView.setText(getString(R.string.str_blacklist));
		}
		if (null != super.rightMenuView) {
			super.rightMenuView.setBackgroundResource(R.mipmap.img_search);
			super.rightMenuView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		pullListView = (PullToRefreshListView) findViewById(R.id.listview_blacklist);

		// BOTH enables the pull-down (reload) and pull-up (next page) callbacks below.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(this);
		adapter = new BlackListAdapter(this, blackListInfos);
		pullListView.setAdapter(adapter);
		// The 300 ms delay runs setRefreshing on the view's message queue rather than in the
		// middle of setup.
		pullListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullListView.setRefreshing();
			}
		}, 300);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Old rows are not cleared here; onSuccess clears them only once page 1 has actually
		// arrived, so a failed reload keeps the current list.
		pageIndex = 1;
		requestBlackList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, after page 2 a pull-up sends 3; if page 3 is empty or fails, the callback
		// puts the index back to 2 so the next pull-up asks for 3 again.
		pageIndex++;
		requestBlackList();
	}

	// 停止刷新，显示更新ListView上的内容，异常时不显示
	private void requestBlackList() {

		// params is shared request state, cleared so that only the two paging keys are sent.
		params.clear();
		params.put("pagesize", pageSize);
		params.put("pageindex", pageIndex);
		Request blackRequest = new Request("/user/GetBlackList/",
				Request.RequestMethod.POST, params);
		JsonCallBack callBack = new JsonCallBack<GetBlackListEntity>() {
			@Override
			public void onFailure(AppException e) {
				try {
					// 加载更多失败时回退页面索引，以免跳过该页
					if (pageIndex > 1) {
						pageIndex--;
					}
					// The refresh indicator is stopped on both the failure and success paths.
					pullListView.onRefreshComplete();
					// 提示错误
					showLoadingError(e.getExceptionMessage());

				} catch (Exception localException) {
					// Exceptions are logged, not rethrown, so a failing callback never escapes
					// into the request code.
					logger.e(TAG, logger.buildMessage("/user/GetBlackList/ :: onFailure",
							localException));

				}
			}

			@Override
			public void onSuccess(GetBlackListEntity entity) {
				try {
					pullListView.onRefreshComplete();
					// 当无数据时，重新设置页面索引，以保证取到最新数据
					if (pageIndex == 1) {
						// Page 1 replaces the whole list; later pages append to it.
						blackListInfos.clear();
					} else {
						// An empty later page undoes the increment, e.g. 3 becomes 2; an empty
						// page 1 keeps the index at 1.
						if (entity.getUser_BlackList() == null
								|| entity.getUser_BlackList().size() == 0) {
							pageIndex--;
						}
					}
					// The no-more-data toast shows for any empty response, including an empty
					// first page.
					if (entity.getUser_BlackList() == null
							|| entity.getUser_BlackList().size() == 0) {
						Functions.getMyApplication()
								.showToast(getString(
										R.string.str_xlistview_error_not_data_over));
					}

					if (entity.getUser_BlackList() != null) {
						blackListInfos.addAll(entity.getUser_BlackList());
					}

					// Null-data mode is chosen from the whole accumulated list, not from this page
					// alone, and is given the list's current height.
					if (blackListInfos.size() == 0) {
						adapter.setNullDataMode(true, pullListView.getHeight());
					} else {
						adapter.setNullDataMode(false, pullListView.getHeight());
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					logger.e(TAG, logger.buildMessage(
							"/user/GetBlackList/ :: onSuccess", e));
				}

			}
		}.setReturnClass(GetBlackListEntity.class);

		blackRequest.setCallBack(callBack);
		blackRequest.execute(this);
	}

	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Registered with ActivityManager, which onBackClick later asks to finish this
			// activity.
			ActivityManager.getInstance().addActivity(this);
			// The layout is set before the base-class setup calls, since initData looks views up
			// by id.
			setContentView(R.layout.layout_blacklist);
			super.initDataFor(this);
			super.initTopMenu(this);
			super.setStatusBarColor();
		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("onCreate", e));
		}
	}
}
