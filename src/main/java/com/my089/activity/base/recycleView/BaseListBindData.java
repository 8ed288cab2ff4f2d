/*
 * Base activity that fetches a paged list with a POST request, turns each response into items
 * through parseList, and shows them in a pull-to-refresh RecyclerView with a footer text. The
 * subclass starts the first load through requestData, usually from initData2. Pull-to-refresh,
 * reload and the adapter's load-more callback then reuse the stored url, params and return class.
 * loadState decides how onSuccess merges a response: replace on the first load, append on
 * load-more, clear and refill on refresh. The "page" entry in params is the shared page counter;
 * load-more raises it and an error lowers it again.
 */
package com.my089.activity.base.recycleView;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.utils.Logger;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

/**
 * List列表加载数据 Activity基类
 *
 * @param <T> 网络请求返回的结果类
 * @param <D> adpter绑定数据
 */
public abstract class BaseListBindData<T, D> extends BaseAppCompatActivity implements
		PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * Looked up in initData through updateTitle; the success and error callbacks call
     * onRefreshComplete on it, so it must exist before any response arrives.
     */
    protected PullToRefreshRecyclerView refreshView;

	/** 加载状态：0 初始，4 空闲，6 加载更多，7 刷新，8 没有更多 */
	protected int loadState = 0;

	/**
	 * Non-null once any load has started; onRefresh and reload treat this as the sign that url,
	 * params and entityClass are set.
	 */
	private Request request;
	private HashMap<String, Object> params;
	private String url;
	private Class<T> entityClass;
	private List<D> dataList;
	private CommonRecycleViewAdapter<D> adapter;
	private TextView loadMoreText;

	/**
	 * Read only when the adapter is built, so setLoadMoreEnabled must be called before the first
	 * response to take effect.
	 */
	boolean loadMoreEnabled = true;

	/**
	 * url, params and type are stored before the state check, so later refreshes can reuse them
	 * even when this call returns early.
	 */
	private void loadData(final String url, final HashMap<String, Object> params, Class<T> returnType) {
		Logger.getInstance().debug("BaseListBindData", "---getData---"+loadState);
		this.url = url;
		this.params = params;
		this.entityClass = returnType;
		// State 8 (no more data) skips the request; onRefresh and reload set state 7 first, so
		// they still get through.
		if (loadState == 8) {
			return;
		}
		request = new Request(url, Request.RequestMethod.POST, params).withCallBack(new JsonCallBack<T>() {
			@Override
			public void onSuccess(T t) {
				refreshView.onRefreshComplete();
				if(t == null){
					return;
				}

				switch (loadState) {
				case 0:
					dataList = parseList(t);

					updateList();
					break;
				case 6:
					List<D> list = parseList(t);
					if (list == null) {
						break;
					}
					// A page with fewer than 15 items is treated as the last. For example, a
					// load-more that returns 6 items appends them, sets state 8 and changes the
					// footer text. It then returns before the reset to 4, so later load-more
					// events are ignored.
					if (list.size() < 15) {

						if (dataList != null && !list.isEmpty()) {
							dataList.addAll(list);
						}
						loadState = 8;
						if (loadMoreText != null) {
							loadMoreText.setText("没有更多数据了！");
						}
						updateList();
						return;
					}

					if (dataList == null) {
						updateList();
					} else {
						dataList.addAll(list);
						updateList();
					}
					break;
				case 7:
					// Clears and refills the same list instance that was handed to the adapter,
					// instead of assigning a new list.
					if (dataList != null) {
						dataList.clear();
						List<D> refreshed = parseList(t);
						if (refreshed != null) {
							dataList.addAll(refreshed);
						}
						updateList();
					} else {
						dataList = parseList(t);
						updateList();
					}
					break;
				}

				// Every other handled response ends in idle state 4, including a null parseList
				// result on load-more.
				loadState = 4;
				Logger.getInstance().debug("BaseListBindData", "---STATE_OK---");
			}

			@Override
			public void onError(AppException e) {
                refreshView.onRefreshComplete();
				if (loadState == 6) {
					// Rolls back the page raised by the load-more listener, so the next attempt
					// asks for the same page; "page" must hold an Integer or this cast fails.
					params.put("page", (Integer) params.get("page") - 1);
				}
				loadState = 4;

				Toast.makeText(getContext(), e.getExceptionMessage(), Toast.LENGTH_LONG).show();
			}


		}.setReturnClass(returnType));

		request.executeInBackground(getContext());
	}

	protected abstract List<D> parseList(T t);

	@Override
	protected void initData(Bundle savedInstanceState) {
		Logger.getInstance().debug("BaseListBindData", "initView");
		// updateTitle supplies the list view from R.id.recyclerview; a subclass can override it to
		// use another view.
		refreshView = updateTitle();
		refreshView.setOnRefreshListener(this);
		refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Runs after the listener and layout manager are set, so the subclass can call requestData
		// here.
		initData2(savedInstanceState);
	}

	protected abstract void initData2(Bundle savedInstanceState);

	protected abstract void bindItem(CombinationViewHolder helper, D item, int position);

	protected abstract int getItemLayoutId();

	public PullToRefreshRecyclerView updateTitle() {
		return (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
	}

	protected void updateList() {
		if (refreshView == null) {
			return;
		}

		// A new adapter and footer are built on the first load (state 0) or whenever no adapter
		// exists; later responses only notify the existing adapter.
		if (loadState == 0 || adapter == null) {
			adapter = new CommonRecycleViewAdapter<D>(dataList, getItemLayoutId()) {
				@Override
				public void onBindItem(CombinationViewHolder helper, D item, int pos) {
					BaseListBindData.this.bindItem(helper, item, pos);
				}
			};
			loadMoreText = new TextView(getContext()); // 在底部加入一个文本提示

			loadMoreText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			loadMoreText.setGravity(Gravity.CENTER);
			loadMoreText.setPadding(10, 10, 10, 10);
			loadMoreText.setText("正在加载更多....");
			adapter.addFooterView(loadMoreText);
			refreshView.setAdapter(adapter);
			if (loadMoreEnabled) {
				// Ignored in state 8. Otherwise "page" goes from 1 to 2, for example, in the
				// shared params map, and the stored url and type are requested again.
				adapter.setOnLoadMoreListener((view, pos) -> {
						if (loadState == 8) {
							return;
						}
						loadState = 6;
						Logger.getInstance().debug("BaseListBindData", "---STATE_LOADING_MORE---");
						int page = (Integer) params.get("page") + 1;
						params.put("page", page);
						loadData(url, params, entityClass);
				});
			}
		} else {
			// A refresh resets the footer text, which a last-page response may have changed.
			if (loadState == 7) {
				loadMoreText.setText("正在加载更多....");
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Before any request has been made, a pull only ends the refresh indicator.
		if (request == null) {
			if (this.refreshView.isRefreshing()) {
				this.refreshView.onRefreshComplete();
			}
			return;
		}
		loadState = 7;
		// Resets "page" to 1 in the same map, so later load-more calls count up from 1 again.
		params.put("page", 1);
		loadData(url, params, entityClass);
	}

	protected void requestData(String url, HashMap<String, Object> param, Class<T> returnType) {
		loadData(url, param, returnType);
	}

	/**
	 * Uses the given map, which replaces the stored params for later load-more calls; does nothing
	 * before the first request.
	 */
	public void reload(HashMap<String, Object> param) {
		if (request == null) {
			return;
		}
		loadState = 7;
		param.put("page", 1);
		loadData(url, param, entityClass);

	}

	protected Context getContext() {
		return this;
	}

	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
	}

}
