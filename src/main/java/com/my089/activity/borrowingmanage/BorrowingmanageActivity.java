/*
 * Shows a borrower's loans in three tabs. Each tab has its own list, endpoint URL and adapter, and
 * supports pull-to-refresh paging, opening project detail screens, and long-press menus for
 * repaying, closing bidding early, revoking and deleting. tabIndex is the shared selector:
 * onCreate reads it from the launch bundle, the tab buttons change it, and loading, menus, clicks
 * and the adapter on screen all switch on it. A refresh callback calls loadCurrentTab, which posts
 * the page and account kind and merges the reply into that tab's list before notifying the tab's
 * adapter. Actions are confirmed in a CenterDialog, sent as POST requests through the shared
 * params map, and followed by setRefreshing; a single-period repayment is then polled through
 * pollHandler.
 */
package com.my089.activity.borrowingmanage;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gongxindai.gxd_project_detail.GxdProjectDetailActivity;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BorrowingmanageAdvanceBreakBidResult;
import com.my089.newnet.result.BorrowingmanageBiddingInfo;
import com.my089.newnet.result.BorrowingmanageBiddingResult;
import com.my089.newnet.result.BorrowingmanageCancelBidResult;
import com.my089.newnet.result.BorrowingmanageDeleteResult;
import com.my089.newnet.result.BorrowingmanageRepaymentDetails;
import com.my089.newnet.result.BorrowingmanageRepaymentDetailsResult;
import com.my089.newnet.result.BorrowingmanageRepaymentGetResult;
import com.my089.newnet.result.BorrowingmanageRepaymentInfo;
import com.my089.newnet.result.BorrowingmanageRepaymentResult;
import com.my089.newnet.result.BorrowingmanageRepaymentSingleResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.StringUtils;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click, long-click, refresh, touch and adapter-button listener, so the list
 * and the three adapters call back into the methods of this class.
 */
@TargetApi(11)
public class BorrowingmanageActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BorrowingmanageAdapter.OnBiddingBtnClickListener, BorrowingmanageAdapter.OnRepaymentBtnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshListView.ListViewMethods,  PullToRefreshListView.ListViewTouchEventListener{
	
	private final String TAG = BorrowingmanageActivity.class.getSimpleName(); 
	
	private FrameLayout frameLayout;
	private Button repaymentDetailsButton, repaymentButton, biddingButton;
	private PullToRefreshListView listView;
	/**
	 * Load-more moves this forward before the request, and the load callbacks move it back after a
	 * failure or an empty page, so the same page is asked for again on the next pull-up.
	 */
	private int page = 1;//下标从1开始
	/**
	 * Kept as text because it only goes into the request parameters; ten items per page.
	 */
	private String pageSize = "10";
	private boolean isLoading = false;
	/**
	 * Takes 0, 1 or 2 and picks the list, URL, adapter and menu set. Any other value leaves
	 * currentUrl empty and makes adapters.get throw in onCreate; the catch there logs it, and the
	 * rest of setup is skipped.
	 */
	private int tabIndex = 0;
	/**
	 * Endpoint of the current tab; onCreate and onClickView always set it together with tabIndex.
	 */
	private String currentUrl = "";
	
	private List<BorrowingmanageRepaymentDetails> repaymentDetailsList = new ArrayList<BorrowingmanageRepaymentDetails>();//定期项目还款明细
	private List<BorrowingmanageRepaymentInfo> repaymentInfoList = new ArrayList<BorrowingmanageRepaymentInfo>();//还款中的项目  
	private List<BorrowingmanageBiddingInfo> biddingInfoList = new ArrayList<BorrowingmanageBiddingInfo>();//招标中的项目列表
	/**
	 * Last reply for tab 0. showTipsDialog reads its tip text from here whatever tab is shown.
	 */
	private BorrowingmanageRepaymentDetailsResult repaymentDetailsResult = null;//定期项目还款明细
	private BorrowingmanageRepaymentResult repaymentResult = null;//还款中的项目  
	private BorrowingmanageBiddingResult biddingResult = null;//招标中的项目列表
	/**
	 * One adapter per tab, built in initAdapters over the same three lists. Each load callback
	 * changes list i and then notifies adapters.get(i).
	 */
	private ArrayList<BorrowingmanageAdapter> adapters = new ArrayList<BorrowingmanageAdapter>();
	
	/**
	 * Replaced in onCreate by 90% of the system touch slop, truncated to int; a scaled slop of 16
	 * px gives 14.4 and so 14.
	 */
	int touchSlop = 10;
	int scrollPosition = 0;
	private CenterDialog tipsDialog = null;
	
	/**
	 * Sent as loanAccountOr with every request of this class and passed on to the repayment
	 * screen; read from the launch bundle, default "0".
	 */
	private String loanAccountKind = "0";//借款账户类型
	
	/**
	 * Number of status queries made for the current repayment. It is reset when a repayment is
	 * requested and when a status query returns a result.
	 */
	private int repayPollCount = 0;
	/**
	 * Created as a field, so it is tied to the thread that builds the activity. Each message
	 * carries the repayment request id as a String in obj, and a bad cast or a failing query is
	 * only logged.
	 */
	private Handler pollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			try {
				String repayreqId = (String) msg.obj;
				queryRepaymentStatus(repayreqId);
			} catch (Exception e) {
				logger.error(TAG, logger.formatError("handleMessage", e));
			}//try
		}//handleMessage
	};
	
	/**
	 * 初始化视图资源
	 */
	@Override
	protected void initData() {
		// These lookups depend on layout_borrowingmanage, which onCreate sets before the base
		// setup.
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
		repaymentDetailsButton = (Button) findViewById(R.id.btn_borrowingmanage_repaymentDetails);//定期还款明细
		repaymentButton = (Button) findViewById(R.id.btn_borrowingmanage_repayment);//还款中
		biddingButton = (Button) findViewById(R.id.btn_borrowingmanage_bidding);//招标中
		listView = (PullToRefreshListView) findViewById(R.id.listView_borrowingmanage);
	}
	
	/**
	 * 初始化页面标题栏按钮
	 */
	@Override
	protected void initViews() {
		if(this.topTitleView != null) {
			this.topTitleView.setText(this.getString(R.string.str_borrowingmanage_title));
		}//if
		
		if(this.topRightButton != null) {
			this.topRightButton.setBackgroundResource(R.mipmap.img_sigh); //问号
			this.topRightButton.setVisibility(View.VISIBLE);
		}//if
	}
	
	private boolean isLoadingMore = false;
	private boolean canRefresh = true;
	
	private Handler placeholderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Keeps the most recent scroll state reported by the list.
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		//滚动状态 0:SCROLL_STATE_IDLE 1:SCROLL_STATE_TOUCH_SCROLL 2:SCROLL_STATE_FLING
		int scrollState = 0;
		//当前界面上可见的第一个item的位置
		int firstVisibleItem = 0;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			this.scrollState = scrollState;
		}//onScrollStateChanged
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}//onScroll
	};
	
	@Override
	public void setScrollPosition(int position) {
		// Stores the position the pull-to-refresh list reports through ListViewMethods.
		this.scrollPosition = position;
	}
	
	float touchDownX = 0f, touchDownY = 0f;
	int touchMoveX = 0, touchMoveY = 0;
	
	/**
	 * 销毁资源
	 */
	@Override
	public void releaseResources() {
		// Super runs first. Then the shared lists are emptied and the adapters and last replies
		// are dropped, so a list reply that arrives later fails at adapters.get inside its try and
		// is only logged.
		super.releaseResources();
		
		repaymentDetailsList.clear();
		repaymentInfoList.clear();
		biddingInfoList.clear();
		adapters = null;
		repaymentDetailsResult = null;
		repaymentResult = null;
		biddingResult = null;
	}//releaseResources
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			
			// Missing keys give tab 0 and account kind "0".
			tabIndex = Functions.getMyApplication().getBundleInt(bundleData, "bundle_key_borrowManageIndex_flag", 0);
			loanAccountKind = Functions.getMyApplication().getBundleString(bundleData, "bundle_key_gxdBorrowManageKind", "0");
			
			// Tab 0 is the fixed-term repayment details, 1 the loans in repayment, 2 the loans in
			// bidding; the same mapping is used in onClickView.
			if(tabIndex == 0) {
				currentUrl = Urls.getBorrowingmanageRepaymentDetails();
			} else if(tabIndex == 1) {
				currentUrl = Urls.getBorrowingmanageRepayment();
			} else if(tabIndex == 2) {
				currentUrl = Urls.getBorrowingmanageBidding();
			}//if
			
			// The layout must be set before the base setup and before any button or list field
			// below is touched.
			this.setContentView(R.layout.layout_borrowingmanage);
			//初始化数据
			super.initDataFor(this);
			//初始化导航条
			super.initTopMenu(this);
			//设置状态栏颜色
			super.setStatusBarColor();
			
			// The adapters must exist before setAdapter picks one by tabIndex.
			initAdapters();
			enableDrawingCache();
			
			this.repaymentDetailsButton.setOnClickListener(this);
			this.repaymentButton.setOnClickListener(this);
			this.biddingButton.setOnClickListener(this);
			
			touchSlop = (int)(ViewConfiguration.get(this).getScaledTouchSlop() * 0.9);
			//设置滚动事件处理类
			listView.setOnScrollListener(scrollListener);
			listView.setListViewTouchEventListener(this);
			listView.setListviewMethods(this);
			
			listView.setOnRefreshListener(this);
			// BOTH allows a pull-down, which reloads page 1, and a pull-up, which fetches the next
			// page.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			
	        	//设置listView点击事件  
        	listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
	        	
			listView.setAdapter(adapters.get(tabIndex));
			
			// This delayed refresh is the only place in onCreate that starts a load;
			// loadCurrentTab is reached only through the refresh callbacks.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() { 
					listView.setRefreshing();
				}//run
			}, 300L);
			
			updateTabBackgrounds();
			
			//如果是第一次进入则展示指南
			if(Functions.getMyApplication().getBoolean("shared_pre_key_first_borrowing", true)) {
				showFirstTimeGuide();
			}
		} catch (Exception e) {
			logger.error(TAG, logger.formatError("onCreate", e));
		}//try
	}//onCreate
	
	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this);
	}//onBackClick
	
	/**
	 * 处理点击事件
	 */
	@Override
	protected void onClickView(View view) {
		try {
			switch(view.getId()) {
				case R.id.btn_borrowingmanage_repaymentDetails://定期项目还款明细
					// Tapping the tab already shown returns at once, without a reload.
					if(tabIndex == 0) {
						return;
					}//if 
					tabIndex = 0;
					currentUrl = Urls.getBorrowingmanageRepaymentDetails();
					switchTab();
					break;
				case R.id.btn_borrowingmanage_repayment://还款中的项目
					if(tabIndex == 1) {
						return;
					}//if 
					tabIndex = 1;
					currentUrl = Urls.getBorrowingmanageRepayment();
					switchTab();
					break;
				case R.id.btn_borrowingmanage_bidding://招标中的项目
					if(tabIndex == 2) {
						return;
					}//if 
					tabIndex = 2;
					currentUrl = Urls.getBorrowingmanageBidding();
					switchTab();
					break;
				case R.id.imgBtn_top_menu_right_other:
					showTipsDialog();
					break;
				default:
					break;
			}//switch
		} catch (Exception e) {
			logger.error(TAG, logger.formatError("onClickView", e));
		}//try
	}//onClickView
	
	/**
	 * 设置ListView的ContextMenu __ OnCreateContextMenuListener
	 * 
	 * @param position 列表项位置
	 */
	private void setupContextMenu(final int position) {
		//为ListView注册上下文菜单
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			// A new listener is set on every long press and keeps that press's position. The item
			// id picks the action: 0 is repay, full repay or early close depending on the tab, 1
			// is revoke, 2 is delete. The group id carries the position back to
			// onContextItemSelected.
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				try {
					// Clearing first keeps items from an earlier press out of this menu.
					menu.clear();
					menu.clearHeader();
					
					switch(tabIndex) {
						case 0://定期项目还款明细
							BorrowingmanageRepaymentDetails repaymentDetails = null;
							// An out-of-range position or a null list leaves the menu empty.
							if(repaymentDetailsList != null && repaymentDetailsList.size() > (position)) {
								repaymentDetails = repaymentDetailsList.get(position);
							}//if
							if(repaymentDetails == null) {
								return;
							}//if
							
							// A period marked "0" cannot be repaid yet. Only a toast is shown, and
							// no item is added.
							if(repaymentDetails.getIs_can_repay().equals("0")) {
								Functions.getMyApplication().showToast("请按顺序进行还款 !");
								return;
							}//if
							logger.debug(TAG, ":: onItemLongClick :::::::::::::还款");
							menu.add(position, 0, 0, R.string.str_borrowingmanage_repaymentDetails_menuRepayment);//还款 
							break;
						case 1://还款中的项目
							BorrowingmanageRepaymentInfo repaymentInfo = null;
							if(repaymentInfoList != null && repaymentInfoList.size() > (position)) {
								repaymentInfo = repaymentInfoList.get(position);
							}//if
							if(repaymentInfo == null) {
								return;
							}//if
							logger.debug(TAG, ":: onItemLongClick :::::::::::::全额还款");
							menu.add(position, 0, 0, R.string.str_borrowingmanage_repayment_menuRepaymentFullamount);//全额还款
							break;
						case 2://招标中的项目
							BorrowingmanageBiddingInfo bidding = null;
							if(biddingInfoList != null && biddingInfoList.size() > (position)) {
								bidding = biddingInfoList.get(position);
							}//if
							if(bidding == null) {
								return;
							}//if
							logger.debug(TAG, "setListViewContextMenu :: 0 :: biddingInfo.getIs_can_recede()= " + bidding.getIs_can_recede() + " :: biddingInfo.getIs_can_advance= " + bidding.getIs_can_advance() + " :: biddingInfo.getSubject_state()" + bidding.getSubject_state());
							
							// Early close takes priority over revoke: when both flags are "1" and
							// the status is INVESTMENT_STATUS_1 or _2, only the early-close item
							// (id 0) is added. Delete (id 2) is offered only for status 0 and the
							// four negative statuses listed.
							if(bidding.getIs_can_advance().equals("1") && (bidding.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_1.getStatus()) || bidding.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_2.getStatus()))) {
								logger.debug(TAG, ":: onItemLongClick :::::::::::::提前结标");
								menu.add(position, 0, 0, R.string.str_borrowingmanage_bidding_menuAdvanceBreak);//提前结标
							} else if(bidding.getIs_can_recede().equals("1") && (bidding.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_1.getStatus()) || bidding.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_2.getStatus()))) {
								logger.debug(TAG, ":: onItemLongClick :::::::::::::撤回");
								menu.add(position, 1, 0, R.string.str_borrowingmanage_bidding_menuRevoke);//撤回
							} else if(bidding.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_0.getStatus()) || bidding.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_MINUS1.getStatus()) || bidding.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_MINUS2.getStatus()) || bidding.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_MINUS3.getStatus()) || bidding.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_MINUS4.getStatus())) {
								logger.debug(TAG, ":: onItemLongClick :::::::::::::删除");
								menu.add(position, 2, 0, R.string.str_borrowingmanage_bidding_menuDelete);//删除
							}//if
							break;
						default:
							break;
					}//switch
					
					menu.size();
				} catch (Exception e) {
					logger.error(TAG, logger.formatError("onCreateContextMenu", e));
				}//try
			}//onCreateContextMenu
		});
		
		// Opens the menu that the listener above builds for this position.
		listView.showContextMenu();
	}//setupContextMenu
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts from page 1. The reply then clears the tab's list before
		// adding to it.
		page = 1;
		this.loadCurrentTab();
	}//onPullDownToRefresh

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances first; the load callbacks step back if the page fails or comes back empty.
		page ++;
		this.loadCurrentTab();
	}//onPullUpToRefresh
	
	/**
	 * Dispatches to the current tab's loader with currentUrl. Any index outside 0..2 loads
	 * nothing.
	 */
	public void loadCurrentTab() {
		switch(tabIndex) {
			case 0://定期项目还款明细
				loadRepaymentDetailsList(currentUrl);
				break;
			case 1://还款中的项目
				loadRepaymentList(currentUrl);
				break;
			case 2://招标中的项目
				loadBiddingList(currentUrl);
				break;
			default:
				break;
		}//switch
	}//loadCurrentTab
	
	/**
	 * 载入定期项目还款明细列表
	 */
	private void loadRepaymentDetailsList(String url) {
		// params is shared by every request in this class, so it is cleared first to keep keys
		// from an earlier request from being sent. This endpoint takes the page number as
		// pageindex; the other two lists take it as page.
		params.clear();
		params.put("pagesize", pageSize);
		params.put("pageindex", "" + page);
		params.put("loanAccountOr", loanAccountKind);
		Request request = new Request (url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BorrowingmanageRepaymentDetailsResult>() {
			@Override
			public void onError(AppException exception) {
				listView.onRefreshComplete();
				// Undoes the increment from a failed load-more; page 1 stays 1.
				if(page > 1) {
					page--;
				}//if
			}//onError
			
			@Override
			public void onSuccess(BorrowingmanageRepaymentDetailsResult result) {
				try {
					listView.onRefreshComplete();
					
					repaymentDetailsResult = result;
					
					// Page 1 replaces the list. A later page that comes back null or empty steps
					// page back; for example, an empty page 3 sets page to 2, so the next pull-up
					// asks for 3 again.
					if (page == 1) {
						repaymentDetailsList.clear();
					} else if (repaymentDetailsResult.getLOAN_RepayPlanList() == null || repaymentDetailsResult.getLOAN_RepayPlanList().size() == 0) {
						page--;
					}//if
					
					// The no-more-data toast also shows when page 1 itself is empty.
					if(repaymentDetailsResult.getLOAN_RepayPlanList() == null || repaymentDetailsResult.getLOAN_RepayPlanList().size() == 0) {
						Functions.getMyApplication().showToast(getString(R.string.str_xlistview_error_not_data_over));
					}//if
					
					if(repaymentDetailsResult.getLOAN_RepayPlanList() != null) {
						repaymentDetailsList.addAll(repaymentDetailsResult.getLOAN_RepayPlanList());
					}//if
					
					//是否显示空数据视图
					if(repaymentDetailsList.size() == 0) {
						adapters.get(0).setNullDataMode(true, listView.getHeight());
					} else {
						adapters.get(0).setNullDataMode(false, listView.getHeight());
					}//if
					adapters.get(0).notifyDataSetChanged();
				} catch (Exception e) {
					logger.error(TAG, logger.formatError(url + " :: onSuccess", e));
				}//try
			}
		}.setReturnClass(BorrowingmanageRepaymentDetailsResult.class));
		request.executeWithOption(this, false);
	}//loadRepaymentDetailsList
	
	/**
	 * 载入还款中的项目列表
	 */
	private void loadRepaymentList(String url) {
		// Follows the same paging rules as loadRepaymentDetailsList, for the in-repayment list,
		// and sends the page under the key page.
		params.clear();
		params.put("pagesize", pageSize);
		params.put("page", "" + page);
		params.put("loanAccountOr", loanAccountKind);
		Request request = new Request (url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BorrowingmanageRepaymentResult>() {
			@Override
			public void onError(AppException exception) {
				listView.onRefreshComplete();
				if(page > 1) {
					page--;
				}//if
			}//onError
			
			@Override
			public void onSuccess(BorrowingmanageRepaymentResult result) {
				try {
					listView.onRefreshComplete();
					
					repaymentResult = result;
					
					// Page 1 replaces repaymentInfoList; an empty later page steps page back by
					// one.
					if (page == 1) {
						repaymentInfoList.clear();
					} else if (repaymentResult.getLOAN_Repaymenting() == null || repaymentResult.getLOAN_Repaymenting().size() == 0) {
						page--;
					}//if
					
					if(repaymentResult.getLOAN_Repaymenting() == null || repaymentResult.getLOAN_Repaymenting().size() == 0) {
						Functions.getMyApplication().showToast(getString(R.string.str_xlistview_error_not_data_over));
					}//if
					
					if(repaymentResult.getLOAN_Repaymenting() != null) {
						repaymentInfoList.addAll(repaymentResult.getLOAN_Repaymenting());
					}//if
					
					//是否显示空数据视图
					if(repaymentInfoList.size() == 0) {
						adapters.get(1).setNullDataMode(true, listView.getHeight());
					} else {
						adapters.get(1).setNullDataMode(false, listView.getHeight());
					}//if
					adapters.get(1).notifyDataSetChanged();
				} catch (Exception e) {
					logger.error(TAG, logger.formatError(url + " :: onSuccess", e));
				}//try
			}
		}.setReturnClass(BorrowingmanageRepaymentResult.class));
		request.executeWithOption(this, false);
	}//loadRepaymentList
	
	/**
	 * 载入招标中的项目列表
	 */
	private void loadBiddingList(String url) {
		// Follows the same paging rules again, for the bidding list, with the page sent under the
		// key page.
		params.clear();
		params.put("pagesize", pageSize);
		params.put("page", "" + page);
		params.put("loanAccountOr", loanAccountKind);
		Request request = new Request (url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BorrowingmanageBiddingResult>() {
			@Override
			public void onError(AppException exception) {
				listView.onRefreshComplete();
				if(page > 1) {
					page--;
				}//if
			}//onError
			
			@Override
			public void onSuccess(BorrowingmanageBiddingResult result) {
				try {
					listView.onRefreshComplete();
					
					biddingResult = result;
					
					// Page 1 replaces biddingInfoList; an empty later page steps page back by one.
					if (page == 1) {
						biddingInfoList.clear();
					} else if (biddingResult.getLOAN_Invitebids() == null || biddingResult.getLOAN_Invitebids().size() == 0) {
						page--;
					}//if
					
					if(biddingResult.getLOAN_Invitebids() == null || biddingResult.getLOAN_Invitebids().size() == 0) {
						Functions.getMyApplication().showToast(getString(R.string.str_xlistview_error_not_data_over));
					}//if
					
					if(biddingResult.getLOAN_Invitebids() != null) {
						biddingInfoList.addAll(biddingResult.getLOAN_Invitebids());
					}//if
					
					//是否显示空数据视图
					if(biddingInfoList.size() == 0) {
						adapters.get(2).setNullDataMode(true, listView.getHeight());
					} else {
						adapters.get(2).setNullDataMode(false, listView.getHeight());
					}//if
					adapters.get(2).notifyDataSetChanged();
				} catch (Exception e) {
					logger.error(TAG, logger.formatError(url + " :: onSuccess", e));
				}//try
			}
		}.setReturnClass(BorrowingmanageBiddingResult.class));
		request.executeWithOption(this, false);
	}//loadBiddingList
	
	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// Back runs onBackClick and returns false; every other key returns true.
		switch(keyCode) {
	        case KeyEvent.KEYCODE_BACK://返回按键
	        	this.onBackClick();
	        	return false;
	        default:
	            break;
	    }//switch
		return true;
	}//onKeyAction
	
    @Override
	public boolean onListViewTouchEvent(MotionEvent event) {
    		return false;
    }//onListViewTouchEvent
	
	/**
	 * 如果是第一次进入则展示指南
	 */
	private void showFirstTimeGuide() {
		// The flag is written before the dialog is shown, so the guide stays hidden on later
		// visits however this dialog is closed.
		Functions.getMyApplication().putBoolean("shared_pre_key_first_borrowing", false);
		
		final Dialog dialog = new Dialog(this, R.style.NewDialog2);
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_borrowingmanage, null);
		dialog.setContentView(contentView);
		
		// A tap anywhere on the guide content closes it.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}//onClick
		});
		
		dialog.show();
	}//showFirstTimeGuide
	
	/**
	 * 弹框显示tab页的显示提示
	 */
	private void showTipsDialog() {
		// The tip always comes from the tab 0 reply, whichever tab is active. Before that reply
		// arrives, the text is empty.
		String tipsText = "";
		if(repaymentDetailsResult == null) {
			tipsText = "";
		} else {
			tipsText = repaymentDetailsResult.getTip();
		}//if
		
		// Built on the first call and reused; later calls only replace the content text.
		if(tipsDialog == null) {
			tipsDialog = new CenterDialog(this, new DialogOnClickListener() {
				@Override
				public void onConfirm(Dialog dialog) {
					dialog.dismiss();
				}//onConfirm
				@Override
				public void onCancel(Dialog dialog) {
					dialog.dismiss();
				}//onCancel
			}, null);
			
			tipsDialog.setup(tipsDialog, getString(R.string.str_title_tips), StringUtils.isBlank(tipsText) ? "" : tipsText, getString(R.string.str_iknow), null);
		} else {
			tipsDialog.setContentText(tipsText);
		}//if
		tipsDialog.show();
	}//showTipsDialog
	
	/**
	 * 点击还款按钮
	 */
	@Override
	public void onRepaymentClick(int position, Object item) {
		logger.debug(TAG, ":: OnRepaymentHuanBtnClick :::::::::::::position= " + position);
		// The adapter's item must be a BorrowingmanageRepaymentInfo, or this cast throws.
		openRepaymentInfo((BorrowingmanageRepaymentInfo) item);
	}
	
	/**
	 * 点击招标中的项目的撤回按钮
	 */
	@Override
	public void onRecedeClick(int position, Object item) {
		logger.debug(TAG, ":: onBiddingCheBtnClick :::::::::::::position= " + position);
		// The item must be a BorrowingmanageBiddingInfo; a null item is ignored by
		// showRevokeConfirm.
		showRevokeConfirm((BorrowingmanageBiddingInfo) item);
	}//onRecedeClick
	
	/**
	 * 点击投标中的项目中的结标按钮
	 */
	@Override
	public void onAdvanceClick(int position, Object item) {
		logger.debug(TAG, ":: onBiddingJieBtnClick :::::::::::::position= " + position);
		// The item must be a BorrowingmanageBiddingInfo; a null item is ignored by
		// showAdvanceBreakConfirm.
		showAdvanceBreakConfirm((BorrowingmanageBiddingInfo) item);
	}//onAdvanceClick
	
	/**
	 * 点击投标中项目的删除按钮
	 */
	@Override
	public void onDeleteClick(int position, Object item) {
		logger.debug(TAG, ":: onBiddingDeleteBtnClick :::::::::::::position= " + position);
		// The item must be a BorrowingmanageBiddingInfo; a null item is ignored by
		// showDeleteConfirm.
		showDeleteConfirm((BorrowingmanageBiddingInfo) item);
	}//onDeleteClick
	
	/**
	 * 刷新顶部tab视图的文字颜色</br>
	 * 根据tabIndex进行设置
	 */
	private void updateTabColors(int tabIndex) {
		// The parameter shadows the field; updateTabBackgrounds passes the field in.
		switch(tabIndex) {
			case 0:
				repaymentDetailsButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
				repaymentButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
				biddingButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
				break;
			case 1:
				repaymentDetailsButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
				repaymentButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
				biddingButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
				break;
			case 2:
				repaymentDetailsButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
				repaymentButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
				biddingButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
				break;
			default:
				break;
		}//switch
	}//updateTabColors
	
	/**
	 * 刷新顶部tab视图的背景</br>
	 * 根据tabIndex进行设置
	 */
	private void updateTabBackgrounds() {
		// The active tab gets its selected drawable and the other two their normal ones, then the
		// text colors are set to match.
		switch(tabIndex) {
			case 0:
				repaymentDetailsButton.setBackgroundResource(R.drawable.img_table_title_left_selected);
				repaymentButton.setBackgroundResource(R.drawable.img_table_title_center_left_normal);
				biddingButton.setBackgroundResource(R.drawable.img_table_title_right_normal);
				break;
			case 1:
				repaymentDetailsButton.setBackgroundResource(R.drawable.img_table_title_left_normal);
				repaymentButton.setBackgroundResource(R.drawable.img_table_title_center_left_selected);
				biddingButton.setBackgroundResource(R.drawable.img_table_title_right_normal);
				break;
			case 2:
				repaymentDetailsButton.setBackgroundResource(R.drawable.img_table_title_left_normal);
				repaymentButton.setBackgroundResource(R.drawable.img_table_title_center_left_normal);
				biddingButton.setBackgroundResource(R.drawable.img_table_title_right_selected);
				break;
			default:
				break;
		}//switch
		
		updateTabColors(tabIndex);
	}//updateTabBackgrounds
	
	/**
	 * 初始化列表适配器
	 */
	private void initAdapters() {
		// Adapter i receives index i, all three lists and this activity twice, as the bidding and
		// repayment button listener.
		for(int i = 0; i < 3; i++) {
			BorrowingmanageAdapter adapter = new BorrowingmanageAdapter(this, i, repaymentDetailsList, repaymentInfoList, biddingInfoList, this, this);
			adapters.add(adapter);
		}//for
	}//initAdapters
	
	/**
	 * 提前结标确认框
	 */
	private void showAdvanceBreakConfirm(final BorrowingmanageBiddingInfo biddingInfo) {
		// A null item returns without a dialog. Only Confirm sends the early-close request; Cancel
		// just closes the dialog.
		if(biddingInfo == null) {
			return;
		}//if
		
		CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
			@Override
			public void onConfirm(Dialog dialog) {
				dialog.dismiss();
				advanceBreakBid(biddingInfo);
			}//onConfirm
			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}//onCancel
		}, null);
		
		String title = null;
		String messageText = getString(R.string.str_borrowingmanage_bidding_menuAdvanceBreak_msg);
		String ok = getString(R.string.str_borrowingmanage_bidding_menuAdvanceBreak_ok);
		String noText = getString(R.string.str_cancel);
		centerDialog.setup(centerDialog, title, messageText, ok, noText);
		centerDialog.show();
	}//showAdvanceBreakConfirm
	
	/**
	 * 撤回确认框
	 */
	private void showRevokeConfirm(final BorrowingmanageBiddingInfo biddingInfo) {
		// A null item returns at once. Only Confirm calls cancelBid.
		if(biddingInfo == null) {
			return;
		}//if
		
		CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
			@Override
			public void onConfirm(Dialog dialog) {
				dialog.dismiss();
				cancelBid(biddingInfo);
			}//onConfirm
			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}//onCancel
		}, null);
		
		String title = null;
		String messageText = getString(R.string.str_borrowingmanage_bidding_menuRevoke_msg);
		String ok = getString(R.string.str_borrowingmanage_bidding_menuRevoke_ok);
		String noText = getString(R.string.str_cancel);
		centerDialog.setup(centerDialog, title, messageText, ok, noText);
		centerDialog.show();
	}//showRevokeConfirm
	
	/**
	 * 删除确认框
	 */
	private void showDeleteConfirm(final BorrowingmanageBiddingInfo biddingInfo) {
		// A null item returns at once. Only Confirm calls deleteBid.
		if(biddingInfo == null) {
			return;
		}//if
		
		CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
			@Override
			public void onConfirm(Dialog dialog) {
				dialog.dismiss();
				deleteBid(biddingInfo);
			}//onConfirm
			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}//onCancel
		}, null);
		
		String title = null;
		String messageText = getString(R.string.str_borrowingmanage_bidding_menuDelete_msg);
		String ok = getString(R.string.str_borrowingmanage_bidding_menuDelete_ok);
		String noText = getString(R.string.str_cancel);
		centerDialog.setup(centerDialog, title, messageText, ok, noText);
		centerDialog.show();
	}//showDeleteConfirm
	
	/**
	 * 开启还款视图
	 */
	private void openRepaymentInfo(final BorrowingmanageRepaymentInfo repaymentInfo) {
		// A null item opens nothing.
		if(repaymentInfo == null) {
			return;
		}//if
		
		// Subject id and account kind are the only values passed to the repayment screen.
		Bundle bundle = new Bundle();
		bundle.putString("BundleKey_subjectIdName", repaymentInfo.getSubject_id());
		bundle.putString("bundle_key_gxdBorrowManageKind", loanAccountKind);
		
		ActivitySkip.getInstance().startActivity(this, BorrowingmanageRepaymentInfoActivity.class, bundle);
	}//openRepaymentInfo
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			// The group id holds the list position set in setupContextMenu; the item id holds the
			// action.
			int id = item.getItemId();
			int position = item.getGroupId();
			
			// Dispatch uses tabIndex at selection time. An index out of range for the list throws,
			// and the catch below logs it.
			switch(tabIndex) {
				case 0://定期项目还款明细
					final BorrowingmanageRepaymentDetails repaymentDetails = repaymentDetailsList.get(position);
					logger.debug(TAG, ":: onContextItemSelected :::::::::::::title= " + repaymentDetails.getTitle());
					
					// Repaying one period always goes through a confirmation before
					// requestRepaymentSingle.
					if(id == 0) {
						CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
							@Override
							public void onConfirm(Dialog dialog) {
								dialog.dismiss();
								requestRepaymentSingle(repaymentDetails);
							}//onConfirm
							@Override
							public void onCancel(Dialog dialog) {
								dialog.dismiss();
							}//onCancel
						}, null);
						
						String title = null;
						String messageText = getString(R.string.str_borrowingmanage_repaymentDetails_menuRepayment_msg);
						String ok = getString(R.string.str_borrowingmanage_repaymentDetails_menuRepayment_ok);
						String noText = getString(R.string.str_cancel);
						centerDialog.setup(centerDialog, title, messageText, ok, noText);
						centerDialog.show();
					}//if
					break;
				case 1://还款中的项目
					// The only action here opens the repayment screen directly, with no
					// confirmation.
					final BorrowingmanageRepaymentInfo repaymentInfo = repaymentInfoList.get(position);
					logger.debug(TAG, ":: onContextItemSelected :::::::::::::title= " + repaymentInfo.getTitle());
					
					if(id == 0) {
						openRepaymentInfo(repaymentInfo);
					}//if
					break;
				case 2://招标中的项目
					final BorrowingmanageBiddingInfo biddingInfo = biddingInfoList.get(position);
					logger.debug(TAG, ":: onContextItemSelected :::::::::::::title= " + biddingInfo.getTitle());
					
					// Item ids 0, 1 and 2 match the early-close, revoke and delete items added in
					// setupContextMenu.
					if(id == 0) {
						showAdvanceBreakConfirm(biddingInfo);
					} else if(id == 1) {
						showRevokeConfirm(biddingInfo);
					} else if(id == 2) {
						showDeleteConfirm(biddingInfo);
					}//if
					break;
				default:
					break;
			}//switch
		} catch (Exception e) {
			logger.error(TAG, logger.formatError("onContextItemSelected", e));
		}//try
		
		// Super is called even after handling, and its result is returned.
		return super.onContextItemSelected(item);
	}//onContextItemSelected
	
	/**
	 * 请求单期还款
	 */
	private void requestRepaymentSingle(final BorrowingmanageRepaymentDetails repaymentInfo) {
		// Resets the counter so the new repayment gets the full set of retries.
		repayPollCount = 0;
		params.clear();
		params.put("repayplan_id", repaymentInfo.getRepayplan_id());
		params.put("loanAccountOr", loanAccountKind);
		Request request = new Request (Urls.getBorrowingmanageRepaymentSingle(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BorrowingmanageRepaymentSingleResult>() {
			@Override
			public void onError(AppException exception) {
			}//onError
			
			@Override
			public void onSuccess(BorrowingmanageRepaymentSingleResult result) {
				try {
					// A null reply starts no polling.
					if(result == null) {
						return;
					}//if
					
					//延迟后查询还款结果
					Message message = new Message();
				    message.obj = result.getRepayreq_id();//将订单id传递进去
				    pollHandler.sendMessageDelayed(message, 500);
				} catch (Exception e) {
					logger.error(TAG, logger.formatError(Urls.getBorrowingmanageRepaymentSingle() + " :: onSuccess", e));
				}//try
			}
		}.setReturnClass(BorrowingmanageRepaymentSingleResult.class));
		request.executeInBackground(this);
	}//requestRepaymentSingle
	
	/**
	 * 轮询还款结果
	 * @param repayreqId 订单ID
	 */
	private void queryRepaymentStatus(final String repayreqId) {
		// Counted before the request. Queries 1 to 5 re-post on the in-progress message and query
		// 6 does not, so at most six queries follow one repayment.
		repayPollCount = repayPollCount + 1;
		
		params.clear();
		params.put("repayreq_id", repayreqId);
		params.put("loanAccountOr", loanAccountKind);
		Request request = new Request (Urls.getBorrowingmanageRepaymentGet(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BorrowingmanageRepaymentGetResult>() {
			@Override
			public void onError(AppException exception) {
				try {
					// Only this server text means the repayment is still processing, and only it
					// is retried, after 1000 ms. Any other error shows a snackbar and ends
					// polling; once the limit is passed, polling stops with nothing shown.
					if(exception.getExceptionMessage().contains("还款中，请稍后再次查看")) {
						if(repayPollCount <= 5) {
							Message message =new Message();
						    message.obj = repayreqId;//将订单id传递进去
						    pollHandler.sendMessageDelayed(message, 1000);
						}//if
					} else {
						showSnackbar(exception.getExceptionMessage());
					}//if
				} catch (Exception e) {
					logger.error(TAG, logger.formatError(Urls.getBorrowingmanageRepaymentGet() + " :: onFailure", e));
				}//try
			}//onError
			
			@Override
			public void onSuccess(BorrowingmanageRepaymentGetResult result) {
				try {
					// The reply counts as a failure if it is null, or if result is not "1" and
					// errorMsg lacks the success text. For example, result "0" with errorMsg
					// "processing" shows the failure toast, while result "0" with an errorMsg
					// containing the success text counts as success.
					if(result == null || (StringUtils.isBlank(result.getResult()) || !result.getResult().equals("1")) && (StringUtils.isBlank(result.getErrorMsg()) || !result.getErrorMsg().contains("成功"))) {
						Functions.getMyApplication().showToast(getString(R.string.str_touzi_details_buy_fail_msg));
						repayPollCount = 0;
						return;
					}//if
					
					// On success, the server's own message is shown and the list is reloaded.
					Functions.getMyApplication().showToast(result.getErrorMsg());
					repayPollCount = 0;
					
					listView.setRefreshing();
				} catch (Exception e) {
					logger.error(TAG, logger.formatError(Urls.getBorrowingmanageRepaymentGet() + " :: onSuccess", e));
				}//try
			}
		}.setReturnClass(BorrowingmanageRepaymentGetResult.class));
		request.executeInBackground(this);
	}//queryRepaymentStatus
	
	/**
	 * 招标中的截标操作
	 */
	private void advanceBreakBid(final BorrowingmanageBiddingInfo biddingInfo) {
		params.clear();
		params.put("subject_id", biddingInfo.getSubject_id());
		params.put("loanAccountOr", loanAccountKind);
		Request request = new Request (Urls.getBorrowingmanageAdvanceBreakBid(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BorrowingmanageAdvanceBreakBidResult>() {
			@Override
			public void onError(AppException exception) {
			}//onError
			
			@Override
			public void onSuccess(BorrowingmanageAdvanceBreakBidResult result) {
				try {
					String errorMess = null;
					// A null reply or a blank errorMsg shows the local success text; otherwise the
					// server message is shown as is. The list reloads in both cases.
					if(result == null) {
						errorMess = getString(R.string.str_borrowingmanage_bidding_menuAdvanceBreak_success);
					} else {
						if(StringUtils.isBlank(result.getErrorMsg())) {
							errorMess = getString(R.string.str_borrowingmanage_bidding_menuAdvanceBreak_success);
						} else {
							errorMess = result.getErrorMsg();
						}//if
					}//if

					Functions.getMyApplication().showToast(errorMess);

					listView.setRefreshing();
				} catch (Exception e) {
					logger.error(TAG, logger.formatError(Urls.getBorrowingmanageAdvanceBreakBid() + " :: onSuccess", e));
				}//try
			}
		}.setReturnClass(BorrowingmanageAdvanceBreakBidResult.class));
		request.executeInBackground(this);
	}//advanceBreakBid
	
	/**
	 * 招标中的删除操作
	 */
	private void deleteBid(final BorrowingmanageBiddingInfo biddingInfo) {
		params.clear();
		params.put("subject_id", biddingInfo.getSubject_id());
		params.put("loanAccountOr", loanAccountKind);
		Request request = new Request (Urls.getBorrowingmanageDelete(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BorrowingmanageDeleteResult>() {
			@Override
			public void onError(AppException exception) {
			}//onError
			
			@Override
			public void onSuccess(BorrowingmanageDeleteResult result) {
				try {
					String errorMess = null;
					// Uses the same message rule as advanceBreakBid: null reply or blank errorMsg
					// shows the local success text, otherwise the server text, then a reload.
					if(result == null) {
						errorMess = getString(R.string.str_borrowingmanage_bidding_menuDelete_success);
					} else {
						if(StringUtils.isBlank(result.getErrorMsg())) {
							errorMess = getString(R.string.str_borrowingmanage_bidding_menuDelete_success);
						} else {
							errorMess = result.getErrorMsg();
						}//if
					}//if
					
					Functions.getMyApplication().showToast(errorMess);
					
					listView.setRefreshing();
				} catch (Exception e) {
					logger.error(TAG, logger.formatError(Urls.getBorrowingmanageDelete() + " :: onSuccess", e));
				}//try
			}
		}.setReturnClass(BorrowingmanageDeleteResult.class));
		request.executeInBackground(this);
	}//deleteBid
	
	/**
	 * 招标中的撤回操作
	 */
	private void cancelBid(final BorrowingmanageBiddingInfo biddingInfo) {
		params.clear();
		params.put("subject_id", biddingInfo.getSubject_id());
		params.put("loanAccountOr", loanAccountKind);
		Request request = new Request (Urls.getBorrowingmanageCancelBid(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BorrowingmanageCancelBidResult>() {
			@Override
			public void onError(AppException exception) {
			}//onError
			
			@Override
			public void onSuccess(BorrowingmanageCancelBidResult result) {
				try {
					String messageText = null;
					// Uses the same message rule again, with the revoke success text as the
					// fallback.
					if(result == null) {
						messageText = getString(R.string.str_borrowingmanage_bidding_menuRevoke_success);
					} else {
						if(StringUtils.isBlank(result.getErrorMsg())) {
							messageText = getString(R.string.str_borrowingmanage_bidding_menuRevoke_success);
						} else {
							messageText = result.getErrorMsg();
						}//if
					}//if
					
					Functions.getMyApplication().showToast(messageText);
					
					listView.setRefreshing();
				} catch (Exception e) {
					logger.error(TAG, logger.formatError(Urls.getBorrowingmanageCancelBid() + " :: onSuccess", e));
				}//try
			}
		}.setReturnClass(BorrowingmanageCancelBidResult.class));
		request.executeInBackground(this);
	}//cancelBid
	
	/**
	 * 切换标签页刷新列表
	 */
	private void switchTab() {
		// Updates the tab styling, puts in the tab's adapter and starts a refresh through the
		// list.
		updateTabBackgrounds();
		
		listView.setAdapter(adapters.get(tabIndex));
		// Notifying at once shows whatever the tab's list already holds until the reload returns.
		adapters.get(tabIndex).notifyDataSetChanged();
		
		listView.setRefreshing();
	}//switchTab
	
	private void enableDrawingCache() {
		try {
			// The three tab buttons are given a drawing cache; a failure here is only logged.
			biddingButton.setDrawingCacheEnabled(true);
			repaymentButton.setDrawingCacheEnabled(true);
			repaymentDetailsButton.setDrawingCacheEnabled(true);
		} catch (Exception e) {
			logger.error(TAG, logger.formatError("setWidgetsToDrawingCacheEnabled", e));
		}//try
	}//enableDrawingCache
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			// Taps on the empty-data view are ignored.
			if(adapters.get(tabIndex).isNullDataMode()) {
				return;
			}//if

			position = position - 1;//列表头部占了一个位置
			
			// Defaults kept when the list holds null at this position; an index outside the list
			// throws and is logged by the catch below.
			String subjectId2 = "0";
			String limitCategory2 = "";
			Bundle bundle2 = new Bundle();
			switch(tabIndex) {
				case 0://定期项目还款明细
					BorrowingmanageRepaymentDetails repaymentDetails = repaymentDetailsList.get(position);
					if(repaymentDetails != null) {
						subjectId2 = repaymentDetails.getSubject_id();
						limitCategory2 = repaymentDetails.getLimit_category();
					}//if
					break;
				case 1://还款中的项目
					BorrowingmanageRepaymentInfo repaymentInfo = repaymentInfoList.get(position);
					if(repaymentInfo != null) {
						subjectId2 = repaymentInfo.getSubject_id();
						limitCategory2 = repaymentInfo.getLimit_category();
					}//if
					break;
				case 2://招标中的项目
					BorrowingmanageBiddingInfo biddingInfo = biddingInfoList.get(position);
					if(biddingInfo != null) {
						subjectId2 = biddingInfo.getSubject_id();
						limitCategory2 = biddingInfo.getLimit_category();
						// Only the bidding tab adds this activity type to the bundle for the
						// detail screen.
						bundle2.putString("bundle_key_activity_type", "2");
					}//if
					break;
				default:
					break;
			}//switch
			
			bundle2.putString("BundleKey_subjectIdName", subjectId2);
			
			//跳转到指定的项目详情页面
			if(limitCategory2.equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_GONG_XIN_DAI.getLimitCategory()) || limitCategory2.equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN.getLimitCategory()) || limitCategory2.equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XIAO.getLimitCategory())) {
				ActivitySkip.getInstance().startActivity(this, GxdProjectDetailActivity.class, bundle2);
			} else {
				ActivitySkip.getInstance().startActivity(this, TouziPageDetailActivity.class, bundle2);
			}//if
		} catch(Exception e) {
			logger.error(TAG, logger.formatError("onItemClick", e));
		}//try
	}//onItemClick

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			// Returns true on the empty-data view, so the long press is consumed without a menu.
			if(adapters.get(tabIndex).isNullDataMode()) {
				return true;
			}//if
			position = position - 1;//列表头部占了一个位置
			
			//显示上下文菜单
			setupContextMenu(position);
			// True marks the long press as handled.
			return true;
		} catch (Exception e) {
			logger.error(TAG, logger.formatError("onItemLongClick", e));
		}//try
		// Reached only when setting up the menu throws.
		return false;
	}//onItemLongClick
}//BorrowingmanageActivity
