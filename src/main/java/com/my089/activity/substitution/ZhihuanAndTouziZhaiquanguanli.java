/*
 * Shows a two-tab, pageable list of repayment records, with each tab loaded by a POST request: tab
 * 0 fills detailList from "/displace/myRepaymentDetailList" and tab 1 fills repaymentingList from
 * "/displace/myRepaymentingList". Both adapters are built over the same two lists, and the list
 * view is pointed at adapters.get(tabIndex) whenever the tab changes. A pull-down resets page to 1
 * and a pull-up increments it, then loadData sends page, a page size of 10 and sourceType as
 * "type". Each callback clears, appends or steps page back. Tapping a row opens a detail screen
 * chosen by sourceType, passing that row's sid.
 */
package com.my089.activity.substitution;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.investment.displacetransfer.DisplaceTransferDetailActivity;
import com.my089.activity.investment.substitutiondetail.SubstitutionDetailActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.DisplaceMyRepaymentDetailListEntity;
import com.my089.newnet.result.DisplaceMyRepaymentingListEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Acts as its own item-click and pull-to-refresh listener, so list events and refresh gestures all
 * come back to the methods below.
 */
public class ZhihuanAndTouziZhaiquanguanli extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

	final String TAG = ZhihuanAndTouziZhaiquanguanli.class.getSimpleName() ;
	
	Button detailTabButton ;
	Button progressTabButton ;
	PullToRefreshListView listView ;
	
	/**
	 * Pages are 1-based and shared by both tabs. A failed request or an empty later page
	 * decrements it, so the next pull-up asks for the same page again: on page 2, a pull-up sets
	 * 3, an empty reply puts it back to 2.
	 */
	int page = 1;
	String pageSize = "10" ;
	/**
	 * 0 is the detail tab and 1 the repaymenting tab; the value also indexes adapters.
	 */
	int tabIndex = 0 ;
	
	/**  来源类型（1 置换债权管理，其他为投资债权管理；3 打开置换转让详情），同时作为请求参数 type */
	String sourceType = "1";			
	String requestPath = "/displace/myRepaymentDetailList" ;
	
	/**
	 * Owned by the activity and handed to both adapters, so appending here plus
	 * notifyDataSetChanged is how new rows reach the screen.
	 */
	ArrayList<DisplaceMyRepaymentDetailListEntity.ZhRepaymentDetail> detailList = new ArrayList<>() ;
	ArrayList<DisplaceMyRepaymentingListEntity.Repaymenting> repaymentingList = new ArrayList<>() ;
	ArrayList<ZhRepaymentAdapterList> adapters = new ArrayList<>() ;
	DisplaceMyRepaymentDetailListEntity detailEntity = null ;
	DisplaceMyRepaymentingListEntity repaymentingEntity = null ;
	
	/**
	 * 更新标签字体颜色
	 */
	private void updateTabTextColor( int menuId ){
		try{
			// Any value other than 1 gets the tab 0 colours, the same as case 0.
			switch (menuId) {
			case 0:
				detailTabButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
				progressTabButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
				break;
			case 1:
				detailTabButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
				progressTabButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
				break;
			default:
				detailTabButton.setTextColor(getResources().getColor(R.color.color_font_table_title_selected));
				progressTabButton.setTextColor(getResources().getColor(R.color.color_font_table_title_normal));
				break;
			}
			
		}catch(Exception e){
			logger.e(TAG, logger.formatException("setSortMenuTextColor", e));
		}
	}
	
	/**
	 * 刷新列表数据
	 */
	private void refreshList(){
		// The tab look is updated before the guard, so it changes even when no adapter can be
		// shown.
		updateTabBackground();
		// Prevents an index error if the adapters are not yet created or tabIndex is past the last
		// adapter.
		if ( adapters == null || adapters.size() <= tabIndex )
			return ;
		
		// Swapping the adapter shows rows already loaded for that tab; no request is made here, so
		// new data comes only if the refresh started by setRefreshing reaches the refresh
		// listener.
		listView.setAdapter(adapters.get(tabIndex));
		adapters.get(tabIndex).notifyDataSetChanged();
		listView.setRefreshing();
	}
	
	/**
	 * 更新标签背景
	 */
	private void updateTabBackground(){
		try{
			switch (tabIndex) {
			case 0:
				detailTabButton.setBackgroundResource(R.drawable.img_table_title_left_selected);
				progressTabButton.setBackgroundResource(R.drawable.img_table_title_right_normal);
				break;
			case 1:
				detailTabButton.setBackgroundResource(R.drawable.img_table_title_left_normal);
				progressTabButton.setBackgroundResource(R.drawable.img_table_title_right_selected);
				break;
			default:
				detailTabButton.setBackgroundResource(R.drawable.img_table_title_left_selected);
				progressTabButton.setBackgroundResource(R.drawable.img_table_title_right_normal);
				break;
			}
			updateTabTextColor(tabIndex);
			
		}catch(Exception e){
			logger.e(TAG, logger.formatException("setListTitleBg", e));
		}
	}
	
	private void loadData(){
		// Any tabIndex other than 0 or 1 sends nothing.
		if ( tabIndex == 0  ){
			// 当前收款明细
			requestDetailList();
		} else if ( tabIndex == 1 ){
			// 当前收款中
			requestRepaymentingList();
		}
	}
	
	private void requestDetailList(){
	
		// The inherited params map is reused by every request, so it is cleared first and only
		// these three keys are sent.
		params.clear();
		params.put("pagesize", "10");
		params.put("page", "" + page);
		params.put("type", sourceType);
		
		Request request = new Request("/displace/myRepaymentDetailList", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<DisplaceMyRepaymentDetailListEntity>() {

            @Override
            public void onError(final AppException e) {
            	
            	// This stops the refresh indicator and steps a later page back, so the lists and the
            	// adapter stay as they were.
            	listView.onRefreshComplete();
            	if ( page > 1 )
            		page-- ;
            }

            @Override
            public void onSuccess( final DisplaceMyRepaymentDetailListEntity response) {
            	
            	try {
            		listView.onRefreshComplete();
            		
            		detailEntity = response ;
            		
            		// Page 1 replaces the list. A later page with a null or empty list undoes the
            		// earlier increment, and a later page with rows is appended.
            		if ( page == 1 ){
            			detailList.clear();
            		} else if ( detailEntity.getZhRepaymentDetailList() == null || detailEntity.getZhRepaymentDetailList().size() == 0 ){
            			page-- ;
            		}
            		
            		// The no-more-data toast also shows when page 1 itself comes back empty.
            		if ( detailEntity.getZhRepaymentDetailList() == null || detailEntity.getZhRepaymentDetailList().size() == 0 ){
            			Functions.getMyApplication().showToastMessage(getString(R.string.str_xlistview_error_not_data_over));
            		}
            		
            		if ( detailEntity.getZhRepaymentDetailList() != null ){
            			detailList.addAll(detailEntity.getZhRepaymentDetailList()) ;
            		}
            		
            		// The choice rests on the combined list, not this reply, so an empty later
            		// page keeps the rows already shown. The list view's current height is passed
            		// along with the flag.
            		if ( detailList.size() == 0 ){
            			adapters.get(0).setNullDataMode(true, listView.getHeight());
            		} else {
            			adapters.get(0).setNullDataMode(false, listView.getHeight());
            		}
            		
            		// Only the tab 0 adapter is notified, even if the user has since switched to
            		// tab 1.
            		adapters.get(0).notifyDataSetChanged();
            		
            	} catch ( Exception e ){
            		logger.e(TAG, logger.formatException("/displace/myRepaymentDetailList :: onSuccess", e));
            	}
            }

        }.setReturnClass(DisplaceMyRepaymentDetailListEntity.class));
        request.executeWithOption(this, false);
	}
	
	/**
	 * Same flow as requestDetailList, but for the repaymenting tab, its list and adapters.get(1).
	 */
	private void requestRepaymentingList(){
	
		params.clear();
		params.put("pagesize", "10");
		params.put("page", "" + page);
		params.put("type", sourceType);
		
		Request request = new Request("/displace/myRepaymentingList", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<DisplaceMyRepaymentingListEntity>() {

            @Override
            public void onError(final AppException e) {

            	listView.onRefreshComplete();
            	if ( page > 1 )
            		page-- ;
            }

            @Override
            public void onSuccess( final DisplaceMyRepaymentingListEntity response) {
            	
            	try {
            		listView.onRefreshComplete();
            	
            		repaymentingEntity = response ;
            		
            		// The braceless else covers only the page-- step; the toast and append below
            		// run in every case.
            		if ( page == 1 ){
            			repaymentingList.clear();
            		} else if ( repaymentingEntity.getRepaymentingList() == null || repaymentingEntity.getRepaymentingList().size() == 0 )
            			page-- ;
            		
            		if ( repaymentingEntity.getRepaymentingList() == null || repaymentingEntity.getRepaymentingList().size() == 0 ){
            			Functions.getMyApplication().showToastMessage(getString(R.string.str_xlistview_error_not_data_over));
            		}
            		
            		if ( repaymentingEntity.getRepaymentingList() != null ){
            			repaymentingList.addAll(repaymentingEntity.getRepaymentingList());
            		}
            		
            		if ( repaymentingList.size() == 0 ){
            			adapters.get(1).setNullDataMode(true, listView.getHeight());
            		} else {
            			adapters.get(1).setNullDataMode(false, listView.getHeight());
            		}
            		
            		adapters.get(1).notifyDataSetChanged();
            		
            	} catch ( Exception e ){
            		logger.e(TAG, logger.formatException("/displace/myRepaymentingList :: onSuccess", e));
            	}
            }

        }.setReturnClass(DisplaceMyRepaymentingListEntity.class));
        request.executeWithOption(this, false);		
	}
	
	/**
	 * Adapter index matches tab index, and each adapter gets both lists plus its index.
	 */
	private void createAdapters(){
		for ( int i = 0 ; i < 2 ; i++ ){
			ZhRepaymentAdapterList adapter = new ZhRepaymentAdapterList(this, i, detailList, repaymentingList);
			adapters.add(adapter);
		}
	}
	
	@Override
	protected boolean onKeyAction(int keyCode, KeyEvent event) {
		// The back key closes this screen through onBackClick and returns false; every other key
		// returns true.
		if ( keyCode == KeyEvent.KEYCODE_BACK ){
			onBackClick();
			return false ;
		}
		
		return true ;
	}

    @Override
    protected void initViews() {

		if ( titleView == null )
			return ;

		// Only "1" gets the substitution title; any other value, "3" included, gets the investment
		// title.
		if (sourceType.equals("1")) {
			titleView.setText(getString(R.string.str_substitution_zhihuan_zhaiquan_guanli));
		} else {
			titleView.setText(getString(R.string.str_substitution_touzi_zhaiquan_guanli));
		}
    }



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {

			// Rows shown in null-data mode are not clickable.
			if (adapters.get(tabIndex).isNullDataMode()) {
				return;
			}

			// 列表头部占一个位置
			position = position - 1;

			// sid stays "0" when the entry is null or tabIndex is neither 0 nor 1.
			String sid = "0";
			Bundle bFrom = new Bundle();
			switch (tabIndex) {
				case 0:
					DisplaceMyRepaymentDetailListEntity.ZhRepaymentDetail detail = detailList.get(position);
					if (detail != null) {
						sid = detail.getSid();
					}
					break;
				case 1:
					DisplaceMyRepaymentingListEntity.Repaymenting repaymenting = repaymentingList.get(position);
					if (repaymenting != null) {
						sid = repaymenting.getSid();
					}
					break;
				default:
					break;
			}
			bFrom.putString("SUBSTITUTION_SUBJECT_ID", sid);
			// sourceType is handed on so the detail screen knows which list opened it.
			bFrom.putString("SUBSTITUTION_ZHIHUAN_TOUZI_LOADSOURCE", sourceType);

			// "3" opens the transfer detail screen; every other source type opens the substitution
			// detail screen.
			if ("3".equals(sourceType)) {
				ActivitySkip.getInstance().startActivity(this, DisplaceTransferDetailActivity.class, bFrom);
			} else {
				ActivitySkip.getInstance().startActivity(this, SubstitutionDetailActivity.class,bFrom);
			}

		} catch (Exception e) {
			logger.e(TAG, logger.formatException("onItemClick", e));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starting over from page 1 makes the success callback clear the list before adding the
		// reply.
		page = 1 ;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The increment happens before the request, and the callbacks undo it when nothing comes
		// back.
		page++ ;
		loadData();
	}

	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this) ;
	}

    @Override
    protected void initData() {

		detailTabButton = (Button) findViewById(R.id.btn_substitution_shoukuan_mingxi) ;
		progressTabButton = (Button) findViewById(R.id.btn_substitution_shoukuanzhong) ;
		listView = (PullToRefreshListView) findViewById(R.id.listView_investmanage) ;
		detailTabButton.setOnClickListener(this);
		progressTabButton.setOnClickListener(this);
    }

	@Override
	protected void onClickView(View view) {

        switch ( view.getId() ) {

            case R.id.btn_substitution_shoukuan_mingxi:
            	// Tapping the active tab returns early, so the list is neither swapped nor
            	// refreshed.
            	if ( tabIndex == 0 )
            		return ;
            	
            	requestPath = "/displace/myRepaymentDetailList" ;
            	tabIndex = 0 ;
            	break ;

            case R.id.btn_substitution_shoukuanzhong:
            	if ( tabIndex == 1 )
            		return ;
            	
            	requestPath = "/displace/myRepaymentingList" ;
            	tabIndex = 1 ;
            	break ;

            default:
                return;
        }
        
        // Runs for both tab buttons once tabIndex has changed; other view ids have already
        // returned.
        refreshList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		try{
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this) ;

			setContentView(R.layout.activity_zhihuan_and_touzi_zhaiquanguanli);

			// Read before initDataFor and initTopMenu run, with "1" used when the launch extras
			// have no value.
			sourceType = MyApplication.getInstance().getBundleString(extras, "Substitution_Zhihuan_Touzi_Manage", "1") ;

			super.initDataFor(ZhihuanAndTouziZhaiquanguanli.this);
			super.initTopMenu(ZhihuanAndTouziZhaiquanguanli.this);
			super.setStatusBarColor();

			// The adapters must exist before setAdapter just below and before any callback calls
			// adapters.get(0) or adapters.get(1).
			createAdapters();

			detailTabButton.setOnClickListener(this);
			progressTabButton.setOnClickListener(this);

			listView.setOnRefreshListener(this);
			listView.setMode( PullToRefreshBase.Mode.BOTH );

			listView.setOnItemClickListener( this );
			listView.setAdapter(adapters.get(tabIndex));

			// The first load is not requested directly; refreshing is started 300 ms after the
			// view is posted, and the data comes through the refresh listener.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.setRefreshing();
				}
			}, 300L);

			updateTabBackground();
		} catch ( Exception e ){
			logger.e(TAG, logger.formatException("onCreate", e));
		}
	}
	
	

}
