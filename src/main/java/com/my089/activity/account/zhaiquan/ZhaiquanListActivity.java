/*
 * Shows a user's claim-transfer records as four tabs over one pull-to-refresh list, in one of two
 * modes read from the launch bundle in onCreate. In mode "0", the default, four
 * ZhaiquanListAdapter objects share four entity lists; in mode "1", four ZhiHuanZhaiQuanAdapter
 * objects share four other lists. tabIndex picks the adapter and the loader, and requestUrl holds
 * the endpoint that loader posts to. Pulling down resets pageIndex to 1 and pulling up advances
 * it; loadData then calls one of eight loaders, whose callbacks replace or extend the list and
 * refresh the current adapter. Row taps go either to the adapter-level listeners below (action
 * screens) or to onListItemClick (subject detail screens).
 */
package com.my089.activity.account.zhaiquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.activity.gongxindai.gxd_project_detail.GxdProjectDetailActivity;
import com.my089.activity.investment.displacetransfer.DisplaceTransferDetailActivity;
import com.my089.activity.investment.substitutiondetail.SubstitutionDetailActivity;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.interfaces.OnListItemClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountZhaiquanTransferEntity;
import com.my089.newnet.result.AccountZhaiquanTransferInfoEntity;
import com.my089.newnet.result.AccountZhaiquanTransferRecordEntity;
import com.my089.newnet.result.AccountZhaiquanTransferRecordInfoEntity;
import com.my089.newnet.result.AccountZhaiquanTransferableEntity;
import com.my089.newnet.result.AccountZhaiquanTransferableInfoEntity;
import com.my089.newnet.result.AccountZhaiquanTransfereeRecordEntity;
import com.my089.newnet.result.AccountZhaiquanTransfereeRecordInfoEntity;
import com.my089.newnet.result.DisplaceAcceptTransferListEntity;
import com.my089.newnet.result.DisplaceAcceptTransferListEntity.AccepedtList;
import com.my089.newnet.result.DisplaceCanTransferListEntity;
import com.my089.newnet.result.DisplaceCanTransferListEntity.CanTransferList;
import com.my089.newnet.result.DisplaceTransferedListEntity;
import com.my089.newnet.result.DisplaceTransferedListEntity.TransferredList;
import com.my089.newnet.result.DisplaceTransferingListEntity;
import com.my089.newnet.result.DisplaceTransferingListEntity.TransferringList;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 债权转让列表
 */
public class ZhaiquanListActivity extends BaseActivity implements
		OnListItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private final String TAG = ZhaiquanListActivity.class.getSimpleName();
	private Button transferableButton;
	private Button transferButton;
	private Button transferRecordButton;
	private Button transfereeRecordButton;
	private PullToRefreshListView listView;

	/**
	 * Page numbers are 1-based. Pull-down sets this to 1 and pull-up adds 1, and a failed or empty
	 * later page steps it back by one. This is how the next pull-up retries the same page number.
	 */
	private int pageIndex = 1;
	/**
	 * Kept as a string because it goes into the request parameters as is; every loader asks for 10
	 * rows per page.
	 */
	private String pageSize = "10";
	private boolean isRefreshing = false;

	private int tabIndex = 0; // 当前所选的tab标签的索引值

	/**
	 * Set in onCreate and again on each tab switch, and read only by loadData. In mode "1" it
	 * holds a literal displace path; in mode "0" it holds a value from Urls.
	 */
	private String requestUrl = ""; // 请求的路径

	/**
	 * These four lists back the mode "0" tabs 0 to 3, and every ZhaiquanListAdapter receives all
	 * four. The loaders only clear and addAll them and never reassign them, so the objects handed
	 * to the adapters at creation remain the ones that hold the rows.
	 */
	private List<AccountZhaiquanTransferableInfoEntity> transferableList = new ArrayList<AccountZhaiquanTransferableInfoEntity>();
	private List<AccountZhaiquanTransferInfoEntity> transferList = new ArrayList<AccountZhaiquanTransferInfoEntity>();
	private List<AccountZhaiquanTransferRecordInfoEntity> transferRecordList = new ArrayList<AccountZhaiquanTransferRecordInfoEntity>();
	private List<AccountZhaiquanTransfereeRecordInfoEntity> transfereeRecordList = new ArrayList<AccountZhaiquanTransfereeRecordInfoEntity>();

	/**
	 * Each of these holds only the most recent response for its tab. The rows themselves build up
	 * in the matching list field above.
	 */
	private AccountZhaiquanTransferableEntity transferableEntity = null; // 可转让债权entity
	private AccountZhaiquanTransferEntity transferEntity = null; // 转让(申请转让)债权entity
	private AccountZhaiquanTransferRecordEntity transferRecordEntity = null; // 转让记录entity
	private AccountZhaiquanTransfereeRecordEntity transfereeRecordEntity = null; // 受让记录entity
	/**
	 * Filled with four adapters only in mode "0", and position i holds the adapter built with
	 * index i. That is why get(tabIndex) returns the adapter for the current tab.
	 */
	private ArrayList<ZhaiquanListAdapter> zhaiquanAdapters = new ArrayList<ZhaiquanListAdapter>();
	
	private String listType = "0"; //0债转, 1置换
	/**
	 * These are the mode "1" counterparts of the four lists above, one per tab in the same order,
	 * shared by all four ZhiHuanZhaiQuanAdapter objects.
	 */
	private List<CanTransferList> canTransferList = new ArrayList<CanTransferList>();
	private List<TransferringList> transferringList = new ArrayList<TransferringList>();
	private List<TransferredList> transferredList = new ArrayList<TransferredList>();
	private List<AccepedtList> acceptTransferList = new ArrayList<AccepedtList>();
	private DisplaceCanTransferListEntity canTransferEntity = null;
	private DisplaceTransferingListEntity transferringEntity = null;
	private DisplaceTransferedListEntity transferredEntity = null;
	private DisplaceAcceptTransferListEntity acceptTransferEntity = null;
	/**
	 * Filled only in mode "1", through createZhiHuanAdapters. Mode "0" code must not index into
	 * it, because it stays empty there.
	 */
	private ArrayList<ZhiHuanZhaiQuanAdapter> zhiHuanAdapters = new ArrayList<ZhiHuanZhaiQuanAdapter>();

	/**
	 * The four overloads are chosen by the entity type the adapter passes in. Tabs 0 and 1 start
	 * their screen for result with request code 1, so onActivityResult can reload after a change;
	 * the record tabs use a plain start. The key bundle_key_account_zhaiquan_bid_id carries the
	 * whole entity for tab 1 but only the bid id string for tab 0, so the two receiving screens
	 * read it differently.
	 */
	private ZhaiquanListAdapter.OnZhaiquanListAdapterItemClick zhaiquanItemClickListener = new ZhaiquanListAdapter.OnZhaiquanListAdapterItemClick() {
		@Override
		public void onItemClick(int position, AccountZhaiquanTransferInfoEntity entity) {
			if (entity == null) {
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_key_account_zhaiquan_bid_id", entity);
			ActivitySkip.getInstance().startActivityForResult(ZhaiquanListActivity.this, ZhaiquanTransferCancelActivity.class, bundle, 1);
		}
		
		@Override
		public void onItemClick(int position,
				AccountZhaiquanTransferRecordInfoEntity entity) {
			if (entity == null) {
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_key_account_zhaiquan_transfer_record_details", entity);
			ActivitySkip.getInstance().startActivity(ZhaiquanListActivity.this, TransferRecordActivity.class, bundle);
		}

		@Override
		public void onItemClick(int position,
				AccountZhaiquanTransferableInfoEntity entity) {
			if (entity == null) {
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_key_account_zhaiquan_bid_id", entity.getBid_id());
			bundle.putString("BUNDLE_SID", entity.getSubject_id());
			ActivitySkip.getInstance().startActivityForResult(ZhaiquanListActivity.this, ZhaiquanTransferActivity.class, bundle, 1);
		}
		
		@Override
		public void onItemClick(int position,
				AccountZhaiquanTransfereeRecordInfoEntity entity) {
			if (entity == null) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_key_account_zhaiquan_transferee_record_details", entity);
			ActivitySkip.getInstance().startActivity(ZhaiquanListActivity.this, ZhaiquanTransfereeRecordDetailsActivity.class, bundle);
		}
		
	};

	/**
	 * These are the mode "1" handlers, one per row type. Each reuses the activity's bundle field
	 * and clears it first, so keys from an earlier launch do not carry over. Each also adds
	 * BUNDLE_LOAD_SOURCE "1", which the mode "0" handlers never send. As in mode "0", the bid id
	 * key holds a string for CanTransferList and the whole entity for TransferringList.
	 */
	private ZhiHuanZhaiQuanAdapter.OnZhiHuanZhaiquanListAdapterItemClick zhiHuanItemClickListener = new ZhiHuanZhaiQuanAdapter.OnZhiHuanZhaiquanListAdapterItemClick() {

		@Override
		public void onItemClick(int position, CanTransferList entity) {

			if (entity == null) {
				return;
			}

			// 传递列表状态
			bundle.clear();
			bundle.putString("BUNDLE_STA", entity.getTransStatus());
			bundle.putString("BUNDLE_LOAD_SOURCE", "1");
			bundle.putString("BUNDLE_SID", entity.getSubjectId());
			bundle.putString(
					"bundle_key_account_zhaiquan_bid_id",
					entity.getBidId());
			ActivitySkip.getInstance().startActivityForResult(ZhaiquanListActivity.this, ZhaiquanTransferActivity.class, bundle, 1);
		}

		@Override
		public void onItemClick(int position, TransferringList entity) {

			if (entity == null) {
				return;
			}

			bundle.clear();
			bundle.putString("BUNDLE_STA", entity.getTransStatus());
			bundle.putString("BUNDLE_LOAD_SOURCE", "1");
			bundle.putString("BUNDLE_SID", entity.getSubjectId());
			bundle.putSerializable(
					"bundle_key_account_zhaiquan_bid_id",
					entity);
			ActivitySkip.getInstance().startActivityForResult(ZhaiquanListActivity.this, ZhaiquanTransferCancelActivity.class, bundle, 1);
		}

		@Override
		public void onItemClick(int position, TransferredList entity) {

			if (entity == null) {
				return;
			}
			bundle.clear();
			bundle.putString("BUNDLE_LOAD_SOURCE", "1");
			bundle.putSerializable(
					"bundle_key_account_zhihuan_zhaiquan_transfer_record_details",
					entity);
			ActivitySkip.getInstance().startActivity(ZhaiquanListActivity.this, TransferRecordActivity.class, bundle);
		}

		@Override
		public void onItemClick(int position, AccepedtList entity) {
			if (entity == null) {
				return;
			}

			bundle.clear();
			bundle.putString("BUNDLE_LOAD_SOURCE", "1");
			bundle.putSerializable(
					"bundle_key_account_zhihuan_zhaiquan_transferee_record_details",
					entity);
			ActivitySkip.getInstance().startActivity(ZhaiquanListActivity.this, ZhaiquanTransfereeRecordDetailsActivity.class, bundle);
		}
	};
	// 加载数据的来源(转让类型)
	private String loadSource = "";


	// 初始化tab标签选中样式
	private void setTabColors(int tabIndex) {
		// Each case marks one of the four buttons with the selected text colour and the other
		// three with the normal colour. An index outside 0 to 3 leaves all colours as they were.
		switch (tabIndex) {
		case 0:
			transferableButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
			transferButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			transferRecordButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			transfereeRecordButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			break;
		case 1:
			transferableButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			transferButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
			transferRecordButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			transfereeRecordButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			break;
		case 2:
			transferableButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			transferButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			transferRecordButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
			transfereeRecordButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			break;
		case 3:
			transferableButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			transferButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			transferRecordButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
			transfereeRecordButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
			break;
		default:
			break;
		}
	}
	// 加载 可转让 数据
	private void loadTransferable(String url) {
		// params is reused by all eight loaders and keyed differently by the two modes, so it is
		// cleared before the paging keys for this request are put in.
		params.clear();
		params.put("page_size", pageSize);
		params.put("page_index", pageIndex + "");

		// The callback below runs when this POST completes, and by then pageIndex or tabIndex may
		// have changed. The callback reads the current field values, not the values used to build
		// this request.
		Request request = new Request(url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<AccountZhaiquanTransferableEntity>() {

			@Override
			public void onError(AppException error) {
				// On error the refresh indicator is stopped and a later page steps pageIndex back,
				// so the next pull-up asks for the same page again. The list keeps its old rows.
				listView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}

			@Override
			public void onSuccess(AccountZhaiquanTransferableEntity entity) {
				try {
					listView.onRefreshComplete();
					transferableEntity = entity;
					// Page 1 replaces the rows, and any later page appends. If a later page comes
					// back empty or null, pageIndex steps back. For example, with 20 rows loaded,
					// a pull-up asks for page 3; an empty reply sets pageIndex back to 2, so the
					// next pull-up asks for page 3 again.
					if (pageIndex == 1) {
						transferableList.clear();
					} else {
						if (transferableEntity.getCanSubjectTrans() == null
								|| transferableEntity.getCanSubjectTrans()
										.size() == 0) {
							pageIndex--;
						}
					}

					// The end-of-data toast is shown for any empty page, including an empty first
					// page.
					if (transferableEntity.getCanSubjectTrans() == null
							|| transferableEntity.getCanSubjectTrans().size() == 0) {
						Functions.getInstance().showToast(getString(
								R.string.str_xlistview_error_not_data_over));
					}

					if (transferableEntity.getCanSubjectTrans() != null) {
						transferableList.addAll(transferableEntity
								.getCanSubjectTrans());
					}

					// 是否显示无数据提示图层..
					if (transferableList.size() == 0) {
						// The no-data view depends on the accumulated list, not on this page. An
						// empty page 3 on top of 20 rows keeps the rows visible, while an empty
						// page 1 shows the overlay. The list height is passed so the overlay can
						// be sized to it.
						zhaiquanAdapters.get(tabIndex).showNoDataView(true,
								listView.getHeight());
					} else {
						zhaiquanAdapters.get(tabIndex).showNoDataView(false,
								listView.getHeight());
					}

					// Only the current tab's adapter is notified, even though the other three
					// adapters were also given this list.
					zhaiquanAdapters.get(tabIndex).notifyDataSetChanged();

				} catch (Exception ex) {
					// onRefreshComplete runs first inside the try, so the refresh indicator has
					// already stopped even if a later step throws here.
					logger.e(TAG,
							logger.getErrorMessage(url + " :: onSuccess", ex));
				}
			}
		}.setResultClass(AccountZhaiquanTransferableEntity.class));
		request.send(this, false);
	}

	// 加载 转让(申请转让) 数据
	private void loadTransfer(String url) {
		// Same flow as loadTransferable, for tab 1 of mode "0": rows come from getWaitAcceptTrnas,
		// go into transferList, and are shown through zhaiquanAdapters.get(tabIndex).
		params.clear();
		params.put("page_size", pageSize);
		params.put("page_index", pageIndex + "");

		Request request = new Request(url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<AccountZhaiquanTransferEntity>() {

			@Override
			public void onError(AppException error) {
				listView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}

			@Override
			public void onSuccess(AccountZhaiquanTransferEntity entity) {
				try {
					listView.onRefreshComplete();
					transferEntity = entity;
					if (pageIndex == 1) {
						transferList.clear();
					} else {
						if (transferEntity.getWaitAcceptTrnas() == null
								|| transferEntity.getWaitAcceptTrnas().size() == 0) {
							pageIndex--;
						}
					}

					if (transferEntity.getWaitAcceptTrnas() == null
							|| transferEntity.getWaitAcceptTrnas().size() == 0) {
						Functions.getInstance().showToast(getString(
								R.string.str_xlistview_error_not_data_over));
					}

					if (transferEntity.getWaitAcceptTrnas() != null) {
						transferList.addAll(transferEntity.getWaitAcceptTrnas());
					}

					// 是否显示无数据提示图层..
					if (transferList.size() == 0) {
						zhaiquanAdapters.get(tabIndex).showNoDataView(true,
								listView.getHeight());
					} else {
						zhaiquanAdapters.get(tabIndex).showNoDataView(false,
								listView.getHeight());
					}

					zhaiquanAdapters.get(tabIndex).notifyDataSetChanged();

				} catch (Exception ex) {
					logger.e(TAG,
							logger.getErrorMessage(url + " :: onSuccess", ex));
				}
			}
		}.setResultClass(AccountZhaiquanTransferEntity.class));
		request.send(this, false);
	}

	// 加载 转让记录 数据
	private void loadTransferRecord(String url) {
		// Same flow as loadTransferable, for tab 2 of mode "0": rows come from getTransList into
		// transferRecordList.
		params.clear();
		params.put("page_size", pageSize);
		params.put("page_index", pageIndex + "");

		Request request = new Request(url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<AccountZhaiquanTransferRecordEntity>() {

			@Override
			public void onError(AppException error) {
				listView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}

			@Override
			public void onSuccess(AccountZhaiquanTransferRecordEntity entity) {
				try {
					listView.onRefreshComplete();
					transferRecordEntity = entity;
					if (pageIndex == 1) {
						transferRecordList.clear();
					} else {
						if (transferRecordEntity.getTransList() == null
								|| transferRecordEntity.getTransList().size() == 0) {
							pageIndex--;
						}
					}

					if (transferRecordEntity.getTransList() == null
							|| transferRecordEntity.getTransList().size() == 0) {
						Functions.getInstance().showToast(getString(
								R.string.str_xlistview_error_not_data_over));
					}

					if (transferRecordEntity.getTransList() != null) {
						transferRecordList.addAll(transferRecordEntity
								.getTransList());
					}

					// 是否显示无数据提示图层..
					if (transferRecordList.size() == 0) {
						zhaiquanAdapters.get(tabIndex).showNoDataView(true,
								listView.getHeight());
					} else {
						zhaiquanAdapters.get(tabIndex).showNoDataView(false,
								listView.getHeight());
					}

					zhaiquanAdapters.get(tabIndex).notifyDataSetChanged();

				} catch (Exception ex) {
					logger.e(TAG,
							logger.getErrorMessage(url + " :: onSuccess", ex));
				}
			}
		}.setResultClass(AccountZhaiquanTransferRecordEntity.class));
		request.send(this, false);
	}

	// 加载 受让记录 数据
	private void loadTransferee(String url) {
		// Same flow as loadTransferable, for tab 3 of mode "0": rows come from getAcceptList into
		// transfereeRecordList.
		params.clear();
		params.put("page_size", pageSize);
		params.put("page_index", pageIndex + "");

		Request request = new Request(url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<AccountZhaiquanTransfereeRecordEntity>() {

			@Override
			public void onError(AppException error) {
				listView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}

			@Override
			public void onSuccess(AccountZhaiquanTransfereeRecordEntity entity) {
				try {
					listView.onRefreshComplete();
					transfereeRecordEntity = entity;
					if (pageIndex == 1) {
						transfereeRecordList.clear();
					} else {
						if (transfereeRecordEntity.getAcceptList() == null
								|| transfereeRecordEntity.getAcceptList()
										.size() == 0) {
							pageIndex--;
						}
					}

					if (transfereeRecordEntity.getAcceptList() == null
							|| transfereeRecordEntity.getAcceptList().size() == 0) {
						Functions.getInstance().showToast(getString(
								R.string.str_xlistview_error_not_data_over));
					}

					if (transfereeRecordEntity.getAcceptList() != null) {
						transfereeRecordList.addAll(transfereeRecordEntity
								.getAcceptList());
					}

					// 是否显示无数据提示图层..
					if (transfereeRecordList.size() == 0) {
						zhaiquanAdapters.get(tabIndex).showNoDataView(true,
								listView.getHeight());
					} else {
						zhaiquanAdapters.get(tabIndex).showNoDataView(false,
								listView.getHeight());
					}
					zhaiquanAdapters.get(tabIndex).notifyDataSetChanged();

				} catch (Exception ex) {
					logger.e(TAG,
							logger.getErrorMessage(url + " :: onSuccess", ex));
				}
			}
		}.setResultClass(AccountZhaiquanTransfereeRecordEntity.class));
		request.send(this, false);
	}
	
	/**
	 * This is the first of the four mode "1" loaders. They send the paging values under the keys
	 * pagesize and page instead of page_size and page_index. Otherwise they follow the same
	 * clear-or-append, step-back and no-data rules as the mode "0" loaders.
	 */
	private void loadCanTransfer(String url) {
		params.clear();
		params.put("pagesize", pageSize);
		params.put("page", pageIndex + "");

		Request request = new Request(url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<DisplaceCanTransferListEntity>() {

			@Override
			public void onError(AppException error) {
				listView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}

			@Override
			public void onSuccess(DisplaceCanTransferListEntity entity) {
				try {
					listView.onRefreshComplete();
					canTransferEntity = entity;
					if (pageIndex == 1) {
						canTransferList.clear();
					} else {
						if (canTransferEntity.getCanTransferList() == null
								|| canTransferEntity.getCanTransferList()
										.size() == 0) {
							pageIndex--;
						}
					}

					if (canTransferEntity.getCanTransferList() == null
							|| canTransferEntity.getCanTransferList().size() == 0) {
						Functions.getInstance().showToast(getString(
								R.string.str_xlistview_error_not_data_over));
					}

					if (canTransferEntity.getCanTransferList() != null) {
						canTransferList.addAll(canTransferEntity
								.getCanTransferList());
					}

					// 是否显示无数据提示图层..
					if (canTransferList.size() == 0) {
						// Mode "1" results go to zhiHuanAdapters, which is the only adapter list
						// filled in this mode.
						zhiHuanAdapters.get(tabIndex).showNoDataView(true,
								listView.getHeight());
					} else {
						zhiHuanAdapters.get(tabIndex).showNoDataView(false,
								listView.getHeight());
					}

					zhiHuanAdapters.get(tabIndex).notifyDataSetChanged();

				} catch (Exception ex) {
					logger.e(TAG,
							logger.getErrorMessage(url + " :: onSuccess", ex));
				}
			}
		}.setResultClass(DisplaceCanTransferListEntity.class));
		request.send(this, false);
	}
	
	/**
	 * This is the tab 1 loader for mode "1": rows from getTransferringList go into
	 * transferringList.
	 */
	private void loadTransferring(String url) {
		params.clear();
		params.put("pagesize", pageSize);
		params.put("page", pageIndex + "");

		Request request = new Request(url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<DisplaceTransferingListEntity>() {

			@Override
			public void onError(AppException error) {
				listView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}

			@Override
			public void onSuccess(DisplaceTransferingListEntity entity) {
				try {
					listView.onRefreshComplete();
					transferringEntity = entity;
					if (pageIndex == 1) {
						transferringList.clear();
					} else {
						if (transferringEntity.getTransferringList() == null
								|| transferringEntity.getTransferringList()
										.size() == 0) {
							pageIndex--;
						}
					}

					if (transferringEntity.getTransferringList() == null
							|| transferringEntity.getTransferringList().size() == 0) {
						Functions.getInstance().showToast(getString(
								R.string.str_xlistview_error_not_data_over));
					}

					if (transferringEntity.getTransferringList() != null) {
						transferringList.addAll(transferringEntity
								.getTransferringList());
					}

					// 是否显示无数据提示图层..
					if (transferringList.size() == 0) {
						zhiHuanAdapters.get(tabIndex).showNoDataView(true,
								listView.getHeight());
					} else {
						zhiHuanAdapters.get(tabIndex).showNoDataView(false,
								listView.getHeight());
					}

					zhiHuanAdapters.get(tabIndex).notifyDataSetChanged();

				} catch (Exception ex) {
					logger.e(TAG,
							logger.getErrorMessage(url + " :: onSuccess", ex));
				}
			}
		}.setResultClass(DisplaceTransferingListEntity.class));
		request.send(this, false);
	}
	
	/**
	 * This is the tab 2 loader for mode "1": rows from getTransferredList go into transferredList.
	 */
	private void loadTransferred(String url) {
		params.clear();
		params.put("pagesize", pageSize);
		params.put("page", pageIndex + "");

		Request request = new Request(url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<DisplaceTransferedListEntity>() {

			@Override
			public void onError(AppException error) {
				listView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}

			@Override
			public void onSuccess(DisplaceTransferedListEntity entity) {
				try {
					listView.onRefreshComplete();
					transferredEntity = entity;
					if (pageIndex == 1) {
						transferredList.clear();
					} else {
						if (transferredEntity.getTransferredList() == null
								|| transferredEntity.getTransferredList()
										.size() == 0) {
							pageIndex--;
						}
					}

					if (transferredEntity.getTransferredList() == null
							|| transferredEntity.getTransferredList().size() == 0) {
						Functions.getInstance().showToast(getString(
								R.string.str_xlistview_error_not_data_over));
					}

					if (transferredEntity.getTransferredList() != null) {
						transferredList.addAll(transferredEntity
								.getTransferredList());
					}

					// 是否显示无数据提示图层..
					if (transferredList.size() == 0) {
						zhiHuanAdapters.get(tabIndex).showNoDataView(true,
								listView.getHeight());
					} else {
						zhiHuanAdapters.get(tabIndex).showNoDataView(false,
								listView.getHeight());
					}

					zhiHuanAdapters.get(tabIndex).notifyDataSetChanged();

				} catch (Exception ex) {
					logger.e(TAG,
							logger.getErrorMessage(url + " :: onSuccess", ex));
				}
			}
		}.setResultClass(DisplaceTransferedListEntity.class));
		request.send(this, false);
	}

	/**
	 * This is the tab 3 loader for mode "1": rows from getAccepedtList go into acceptTransferList.
	 */
	private void loadAccepted(String url) {
		params.clear();
		params.put("pagesize", pageSize);
		params.put("page", pageIndex + "");

		Request request = new Request(url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<DisplaceAcceptTransferListEntity>() {

			@Override
			public void onError(AppException error) {
				listView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}

			@Override
			public void onSuccess(DisplaceAcceptTransferListEntity entity) {
				try {
					listView.onRefreshComplete();
					acceptTransferEntity = entity;
					if (pageIndex == 1) {
						acceptTransferList.clear();
					} else {
						if (acceptTransferEntity.getAccepedtList() == null
								|| acceptTransferEntity.getAccepedtList()
										.size() == 0) {
							pageIndex--;
						}
					}

					if (acceptTransferEntity.getAccepedtList() == null
							|| acceptTransferEntity.getAccepedtList().size() == 0) {
						Functions.getInstance().showToast(getString(
								R.string.str_xlistview_error_not_data_over));
					}

					if (acceptTransferEntity.getAccepedtList() != null) {
						acceptTransferList.addAll(acceptTransferEntity
								.getAccepedtList());
					}

					// 是否显示无数据提示图层..
					if (acceptTransferList.size() == 0) {
						zhiHuanAdapters.get(tabIndex).showNoDataView(true,
								listView.getHeight());
					} else {
						zhiHuanAdapters.get(tabIndex).showNoDataView(false,
								listView.getHeight());
					}

					zhiHuanAdapters.get(tabIndex).notifyDataSetChanged();

				} catch (Exception ex) {
					logger.e(TAG,
							logger.getErrorMessage(url + " :: onSuccess", ex));
				}
			}
		}.setResultClass(DisplaceAcceptTransferListEntity.class));
		request.send(this, false);
	}
	
	private void createZhiHuanAdapters() {
		// Builds four adapters with indices 0 to 3, added in that order so each adapter's index
		// equals its position in zhiHuanAdapters. All four receive the same four lists and the
		// same click listeners.
		for (int i = 0; i < 4; i++) {
			ZhiHuanZhaiQuanAdapter zhiHuanAdapter = new ZhiHuanZhaiQuanAdapter(
					getBaseContext(), i, canTransferList, transferringList, transferredList, acceptTransferList,
					zhiHuanItemClickListener, this);
			zhiHuanAdapters.add(zhiHuanAdapter);
		}
	}

	private void createZhaiquanAdapters() {
		// Builds the mode "0" adapters in the same way, so zhaiquanAdapters.get(n) is the adapter
		// built with index n.
		for (int i = 0; i < 4; i++) {
			ZhaiquanListAdapter zhaiquanAdapter = new ZhaiquanListAdapter(
					getBaseContext(), i, transferableList, transferList,
					transferRecordList, transfereeRecordList,
					zhaiquanItemClickListener, this);
			zhaiquanAdapters.add(zhaiquanAdapter);
		}
	}

	// 刷新列表
	private void refreshList() {

		// Called after onClickView has already set the new tabIndex. The tab styling is redrawn
		// and the adapter built for that index is put on the list.
		updateTabBackgrounds();
		listView.setAdapter(listType.equals("1")?zhiHuanAdapters.get(tabIndex):zhaiquanAdapters.get(tabIndex));
		
		(listType.equals("1")?(MyBaseAdapter)zhiHuanAdapters.get(tabIndex):zhaiquanAdapters.get(tabIndex)).notifyDataSetChanged();
		
		// No load starts here directly. Nothing in this class calls loadData except the two
		// refresh callbacks, so the new tab's first page is fetched only if setRefreshing leads to
		// onPullDownToRefresh, which also resets pageIndex to 1.
		listView.setRefreshing();
	}
	
	/**
	 * A button that cannot be found makes this throw. The exception is logged, and onCreate
	 * continues.
	 */
	private void setWidgetsDrawingCacheEnabled() {
		try {
			transferableButton.setDrawingCacheEnabled(true);
			transferButton.setDrawingCacheEnabled(true);
			transferRecordButton.setDrawingCacheEnabled(true);
			transfereeRecordButton.setDrawingCacheEnabled(true);
		} catch (Exception ex) {
			logger.e(TAG,logger.getErrorMessage("setWidgetsToDrawingCacheEnabled", ex));
		}
	}
	
	
	// 更新标签背景
	private void updateTabBackgrounds() {

		final int imgTableTitleLeftNormal = R.drawable.img_table_title_left_normal;
		final int imgTableTitleCenterLeftNormal = R.drawable.img_table_title_center_left_normal;
		final int imgTableTitleCenterRightNormal = R.drawable.img_table_title_center_right_normal;
		final int imgTableTitleRightNormal = R.drawable.img_table_title_right_normal;
		final int imgTableTitleLeftSelected = R.drawable.img_table_title_left_selected;
		final int imgTableTitleCenterLeftSelected = R.drawable.img_table_title_center_left_selected;
		final int imgTableTitleCenterRightSelected = R.drawable.img_table_title_center_right_selected;
		final int imgTableTitleRightSelected = R.drawable.img_table_title_right_selected;

		// The four buttons form one strip with left, centre-left, centre-right and right pieces.
		// Only the piece at tabIndex uses its selected drawable, and an index outside 0 to 3
		// changes no background.
		if (tabIndex == 0) {
			transferableButton.setBackgroundResource(imgTableTitleLeftSelected);
			transferButton.setBackgroundResource(imgTableTitleCenterLeftNormal);
			transferRecordButton
					.setBackgroundResource(imgTableTitleCenterRightNormal);
			transfereeRecordButton
					.setBackgroundResource(imgTableTitleRightNormal);
		} else if (tabIndex == 1) {
			transferableButton.setBackgroundResource(imgTableTitleLeftNormal);
			transferButton.setBackgroundResource(imgTableTitleCenterLeftSelected);
			transferRecordButton.setBackgroundResource(imgTableTitleCenterRightNormal);
			transfereeRecordButton.setBackgroundResource(imgTableTitleRightNormal);
		} else if (tabIndex == 2) {
			transferableButton.setBackgroundResource(imgTableTitleLeftNormal);
			transferButton.setBackgroundResource(imgTableTitleCenterLeftNormal);
			transferRecordButton.setBackgroundResource(imgTableTitleCenterRightSelected);
			transfereeRecordButton.setBackgroundResource(imgTableTitleRightNormal);
		} else if (tabIndex == 3) {
			transferableButton.setBackgroundResource(imgTableTitleLeftNormal);
			transferButton.setBackgroundResource(imgTableTitleCenterLeftNormal);
			transferRecordButton.setBackgroundResource(imgTableTitleCenterRightNormal);
			transfereeRecordButton.setBackgroundResource(imgTableTitleRightSelected);
		}
		
		// Text colours are updated after the backgrounds, so one call to this method restyles the
		// whole tab strip.
		setTabColors(tabIndex);
	}

	// 初始化
	@Override
	protected void initViews() {
		// 标题
		if (titleView != null) {
			titleView.setText(getString(R.string.str_account_zhaiquan));
		}
	}

	@Override
	public void onListItemClick(int position, Object tag) {
		try {
			// The tag is the tab index as an Integer, and it picks which list the row position
			// refers to. Mode "0" opens a subject detail page, and mode "1" opens a displace
			// detail page.
			if(listType.equals("0")){
				String subjectId  = "";
				String limitCategory = "";
				
				// If the tag is not 0 to 3, no case matches. subjectId and limitCategory then stay
				// empty and the code below still starts TouziPageDetailActivity with an empty
				// subject id. An out-of-range position makes get throw, which the outer catch
				// logs.
				switch ((Integer) tag) {
				case 0:
					if (transferableList.get(position) == null) {
						return;
					}
					subjectId = transferableList.get(position).getSubject_id();
					limitCategory = transferableList.get(position).getLimit_category();
					break;
				case 1:
					if (transferList.get(position) == null) {
						return;
					}
					subjectId = transferList.get(position).getSubject_id();
					limitCategory = transferList.get(position).getLimit_category();
					break;
				case 2:
					if (transferRecordList.get(position) == null) {
						return;
					}
					subjectId = transferRecordList.get(position).getSubject_id();
					limitCategory = transferRecordList.get(position).getLimit_category();
					break;
				case 3:
					if (transfereeRecordList.get(position) == null) {
						return;
					}
					subjectId = transfereeRecordList.get(position).getSubject_id();
					limitCategory = transfereeRecordList.get(position).getLimit_category();
					break;
				}
				// Uses the activity's bundle field, cleared first so earlier keys are not passed
				// along.
				bundle.clear();
				bundle.putString("BundleKey_subjectIdName",subjectId);

				// Limit category "210", "220" or the value of the JIAN enum entry opens
				// GxdProjectDetailActivity. Any other value, including the empty string from an
				// unmatched tag, opens TouziPageDetailActivity.
				if (limitCategory.equals("210") || limitCategory.equals("220") || limitCategory.equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN.getLimitCategory())) {
					ActivitySkip.getInstance().startActivity(this, GxdProjectDetailActivity.class, bundle);
				} else {
					ActivitySkip.getInstance().startActivity(this, TouziPageDetailActivity.class, bundle);
				}
			}else if(listType.equals("1")){
				String subjectId = "";
				// Each case also stores the row's transfer type in the loadSource field. The field
				// keeps its last value between clicks.
				switch ((Integer) tag) {
				case 0:
					if (canTransferList.get(position) == null) {
						return;
					}
					subjectId = canTransferList.get(position).getSubjectId();
					loadSource = canTransferList.get(position).getTransferType();
					break;
				case 1:
					if (transferringList.get(position) == null) {
						return;
					}
					subjectId = transferringList.get(position).getSubjectId();
					loadSource = transferringList.get(position).getTransferType();
					break;
				case 2:
					if (transferredList.get(position) == null) {
						return;
					}
					subjectId = transferredList.get(position).getSubjectId();
					loadSource = transferredList.get(position).getTransferType();
					break;
				case 3:
					if (acceptTransferList.get(position) == null) {
						return;
					}
					subjectId = acceptTransferList.get(position).getSubjectId();
					loadSource = acceptTransferList.get(position).getTransferType();
					break;
				}
				// This branch builds a local Bundle that hides the inherited bundle field, so the
				// field is left untouched here.
				Bundle bundle = new Bundle();
				bundle.putString("SUBSTITUTION_SUBJECT_ID", subjectId); // 发送subjectID
				bundle.putString("SUBSTITUTION_ZHIHUAN_TOUZI_LOADSOURCE", loadSource);
				// A transfer type of "3" opens DisplaceTransferDetailActivity, and any other value
				// opens SubstitutionDetailActivity.
				if ("3".equals(loadSource)) {
					ActivitySkip.getInstance().startActivity(this, DisplaceTransferDetailActivity.class, bundle);
				} else {
					ActivitySkip.getInstance().startActivity(this, SubstitutionDetailActivity.class, bundle);
				}
			}
		} catch (Exception ex) {
			// Any exception from the cast, the list lookups or the launches is logged here, and no
			// screen is opened.
			logger.e(TAG,logger.getErrorMessage("onListItemClick", ex));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 makes the loader clear the current tab's list before adding the
		// fresh rows.
		this.pageIndex = 1;
		loadData();
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// Returns false after the back key has closed this screen through onBackClick, and true
		// for every other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
	}

	// 初始化数据
	@Override
	protected void initData() {
		// tab标签
		transferableButton = (Button) findViewById(R.id.btn_account_zhaiquan_transferable);
		transferButton = (Button) findViewById(R.id.btn_account_zhaiquan_transfer);
		transferRecordButton = (Button) findViewById(R.id.btn_account_zhaiquan_transferRecord);
		transfereeRecordButton = (Button) findViewById(R.id.btn_account_zhaiquan_transfereeRecord);
		// 数据展示列表
		listView = (PullToRefreshListView) findViewById(R.id.listView_account_zhaiquan);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the next page. For example, page 2 becomes 3. If that page fails or
		// comes back empty, the loader sets pageIndex back to 2.
		this.pageIndex++;
		loadData();
	}

	@Override
	protected void onBackClick() {
		// Closes the screen through ActivityManager, which onCreate registered this activity with.
		ActivityManager.getInstance().finishActivity(this);
	}

	public void loadData() {
		// Mode "1" uses the displace loaders, and any other listType uses the mode "0" loaders. An
		// index outside 0 to 3 loads nothing. Every loader posts to requestUrl, so onClickView
		// must set the URL and tabIndex together.
		if (listType.equals("1")) {
			switch (tabIndex) {
			case 0:
				loadCanTransfer(requestUrl);
				break;
			case 1:
				loadTransferring(requestUrl);
				break;
			case 2:
				loadTransferred(requestUrl);
				break;
			case 3:
				loadAccepted(requestUrl);
				break;
			}
		} else {
			switch (tabIndex) {
			case 0:
				loadTransferable(requestUrl);
				break;
			case 1:
				loadTransfer(requestUrl);
				break;
			case 2:
				loadTransferRecord(requestUrl);
				break;
			case 3:
				loadTransferee(requestUrl);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply triggers a reload, and the request code is not checked. The tab 0
		// and tab 1 screens are started for a result with code 1.
		if (resultCode == RESULT_OK) {
			listView.setRefreshing();
		}
	}

	@Override
	protected void onClickView(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_account_zhaiquan_transferable:
				// Tapping the tab that is already selected returns at once, without reloading or
				// restyling.
				if (tabIndex == 0) {
					return;
				} else {
					tabIndex = 0;
					// Each tab button has one URL per mode. These displace paths must stay the
					// same as the tab 0 path set in onCreate.
					requestUrl = listType.equals("1")?"/displace/canTransferList":Urls.getAccountZhaiquanTransferable();
					refreshList();
				}
				break;
			case R.id.btn_account_zhaiquan_transfer:
				if (tabIndex == 1) {
					return;
				} else {
					tabIndex = 1;
					requestUrl = listType.equals("1")?"/displace/transferingList":Urls.getAccountZhaiquanTransfer();
					refreshList();
				}
				break;
			case R.id.btn_account_zhaiquan_transferRecord:
				if (tabIndex == 2) {
					return;
				} else {
					tabIndex = 2;
					requestUrl = listType.equals("1")?"/displace/transferedList":Urls.getAccountZhaiquanTransferRecord();
					refreshList();
				}
				break;
			case R.id.btn_account_zhaiquan_transfereeRecord:
				if (tabIndex == 3) {
					return;
				} else {
					tabIndex = 3;
					requestUrl = listType.equals("1")?"/displace/acceptTransferList":Urls.getAccountZhaiquanTransfereeRecord();
					refreshList();
				}
				break;
			}
		} catch (Exception ex) {
			logger.e(TAG,logger.getErrorMessage("onClickView", ex));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Registers this screen so that onBackClick can close it through ActivityManager.
			ActivityManager.getInstance().addActivity(this);
			
			// listType decides which four adapters are created. Mode "1" always starts on tab 0
			// with the can-transfer path.
			listType = functions.getBundleString(bundle, "FROM_SUBSTITUTION_ACTIVITY", "0");
			if(listType.equals("1")){
				requestUrl = "/displace/canTransferList";
				tabIndex = 0;
				createZhiHuanAdapters();
			}else{
				// In mode "0" the caller may pass the starting URL, and the matching tab is
				// derived from it. For example, a URL equal to
				// Urls.getAccountZhaiquanTransferRecord() selects tab 2. A URL matching none of
				// the four selects tab 0, but requestUrl keeps the passed value.
				requestUrl = Functions.getInstance().getBundleString(bundle,
						"BundleKey_accountZhaiquanUrlName",
						Urls.getAccountZhaiquanTransferable());
	
				// 根据请求路径确定tabIndex
				if (requestUrl.equals(Urls.getAccountZhaiquanTransfer())) {
					tabIndex = 1;
				} else if (requestUrl.equals(Urls.getAccountZhaiquanTransferRecord())) {
					tabIndex = 2;
				} else if (requestUrl.equals(Urls.getAccountZhaiquanTransfereeRecord())) {
					tabIndex = 3;
				} else {
					tabIndex = 0;
				}

				createZhaiquanAdapters();
			}

			// The four buttons and listView are assigned only in initData. Every line below that
			// touches them therefore depends on those fields being set after the layout is in
			// place.
			setContentView(R.layout.layout_account_zhaiquan_list);
			super.initDataFor(this);
			super.initTopMenu(this);
			super.setStatusBarColor();

			setWidgetsDrawingCacheEnabled();

			transferableButton.setOnClickListener(this);
			transferButton.setOnClickListener(this);
			transferRecordButton.setOnClickListener(this);
			transfereeRecordButton.setOnClickListener(this);

			listView.setOnRefreshListener(this);
			// Mode BOTH enables both pull-down, which reloads page 1, and pull-up, which loads the
			// next page.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			
			// Uses the same tabIndex chosen above, so the first list shown matches the tab that
			// updateTabBackgrounds highlights.
			listView.setAdapter(listType.equals("0")?zhaiquanAdapters.get(tabIndex):zhiHuanAdapters.get(tabIndex));
			// The first refresh is posted to run 300 ms later on the list's thread, instead of
			// running during onCreate.
			listView.postDelayed(() -> {
					listView.setRefreshing();
			}, 300);
			
			// Styles the tab strip for the starting tabIndex. Later tab changes restyle it through
			// refreshList.
			updateTabBackgrounds();

		} catch (Exception ex) {
			logger.e(TAG,logger.getErrorMessage("onCreate", ex));
		}
	}
}
