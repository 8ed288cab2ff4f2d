/*
 * Forum tab listing threads in three lists, newest threads, recent replies and featured, switched
 * by radio tabs and paged by pull-to-refresh. All three share one threadList bound to BBSAdapter;
 * page 1 of each list is cached so a tab switch shows cached rows right away while a refresh runs.
 * listType and pageIndex are shared state: each request captures both, and a response that no
 * longer matches is dropped and the refresh restarted. A more-menu popup opens posting, own posts,
 * favourites, search and customer service, all behind a login check.
 */
package com.my089.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.my089.R;
import com.my089.activity.bbs.BBSAdapter;
import com.my089.activity.bbs.BBSReplyRecordActivity;
import com.my089.activity.bbs.BBSSearchActivity;
import com.my089.activity.bbs.BBSTopicActivity;
import com.my089.activity.bbs.BBsPopupwindow;
import com.my089.activity.bbs.MyBBsActivity;
import com.my089.activity.security.SecurityActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BBSBestEntity;
import com.my089.newnet.result.BBSResult;
import com.my089.newnet.result.NewBBSListEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BBSFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
		BBsPopupwindow.OnPopupWindowItemClick,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private final String TAG = BBSFragment.class.getSimpleName();
	/**
	 * Starts at 1; pull-down resets it to 1, pull-up increments it, and an empty or failed later
	 * page steps it back.
	 */
	private int pageIndex=1;//页索引
	/**
	 * Sent as-is by loadBbsList only; the featured request has no page size.
	 */
	private String pageSize="20";//每页行数
	private int listType=1;//type：1最新发帖2最近回复3精华,默认为最新发帖
	private RelativeLayout topMenuLayout;
	private ImageView moreButton;//更多按钮
	private RadioGroup tabGroup;
	private RadioButton newThreadTab,newReplyTab,bestTab;
	private PullToRefreshListView listView;
	private List<BBSBestEntity> threadList=new ArrayList<>();
	private BBSAdapter adapter=null;
	private BBSResult lastResult=null,newThreadFirstPage,replyFirstPage;//最后返回的结果和首页结果，最新发帖，最近回复
	/**
	 * bestListEntity is the last featured response.
	 */
	private NewBBSListEntity bestListEntity,bestFirstPage;//精华第一页数据

	private BBsPopupwindow moreMenuPopup=null;
	private List<String> moreMenuLabels=new ArrayList<>();
	private List<Integer> moreMenuIcons=new ArrayList<>();
	/**
	 * onActivityResult matches this as the literal 1001.
	 */
	private final int requestCode=1001;//发帖界面requestCode
	public static BBSFragment newInstance(String fragmentTitle) {
		BBSFragment fragment = new BBSFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key_fragment_title", fragmentTitle);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		prepareFragment();
		View rootView = inflater.inflate(R.layout.layout_bbs_fragment,container,
				false);
		initViews(rootView);
		return rootView;
	}

	/**
	 * 初始化更多菜单数据
	 */
	private void initMoreMenu(){
		// Labels come from a string array and icons are added in the same order; positions must
		// line up with menuIndex cases 0 to 4 in onPopupItemClick.
		moreMenuLabels= Arrays.asList(getResources().getStringArray(R.array.strArr_bbs_more_label));
		moreMenuIcons.add(R.mipmap.img_bbs_more_fatie);
		moreMenuIcons.add(R.mipmap.img_bbs_more_mybbs);
		moreMenuIcons.add(R.mipmap.img_bbs_more_shoucang);
		moreMenuIcons.add(R.mipmap.img_bbs_more_search);
		moreMenuIcons.add(R.mipmap.img_bbs_more_kf);

	}


	/**
	 * Stays true until the first fetchData, so the tab check done there does not trigger
	 * onCheckedChanged.
	 */
	private boolean firstLoad=true;//首次加载

	/**
	 * 更新tab文本颜色
	 * @param checkedId
     */
	private void updateTabColors(int checkedId){
		// The checked tab gets the selected colour and the other two the title-bar colour.
		switch (checkedId){
			case R.id.radioBtn_bbs_newTheme:
				newThreadTab.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
				newReplyTab.setTextColor(getResources().getColor(R.color.color_style_titleBar_title));
				bestTab.setTextColor(getResources().getColor(R.color.color_style_titleBar_title));
				break;
			case R.id.radiobtn_bbs_newReply:
				newThreadTab.setTextColor(getResources().getColor(R.color.color_style_titleBar_title));
				newReplyTab.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
				bestTab.setTextColor(getResources().getColor(R.color.color_style_titleBar_title));
				break;
			case R.id.radiobtn_bbs_best:
				newThreadTab.setTextColor(getResources().getColor(R.color.color_style_titleBar_title));
				newReplyTab.setTextColor(getResources().getColor(R.color.color_style_titleBar_title));
				bestTab.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
				break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ignores the programmatic check made by the first fetchData.
		if(firstLoad)
			return;

		try {
			// The list is cleared and refilled in place with the cached first page of the new tab,
			// so rows of two tabs never mix; setRefreshing then reloads it from the server.
			threadList.clear();
			updateTabColors(checkedId);
			switch (checkedId) {
				case R.id.radioBtn_bbs_newTheme:
					listType = 1;
					if (newThreadFirstPage != null&&newThreadFirstPage.getBBS_TIP_MSG()!=null) {
						threadList.addAll(newThreadFirstPage.getBBS_TIP_MSG());
					}
					break;
				case R.id.radiobtn_bbs_newReply:
					listType = 2;
					if (replyFirstPage != null&&replyFirstPage.getBBS_TIP_MSG()!=null) {
						threadList.addAll(replyFirstPage.getBBS_TIP_MSG());
					}
					break;
				case R.id.radiobtn_bbs_best:
					listType = 3;
					if (bestFirstPage != null&&bestFirstPage.getDATA()!=null) {
						threadList.addAll(bestFirstPage.getDATA());
					}
					break;
			}
			adapter.notifyDataSetChanged();
			listView.setRefreshing();
		}catch (Exception e){
			logger.e(TAG,logger.formatError("onCheckedChanged",e));
		}

	}

	@Override
	protected void handleClick(View view) {
		try {
			switch (view.getId()){
				case R.id.img_bbs_more:
					// The popup is built lazily on the first tap, which also shows it; later taps
					// toggle between hide and showAgain.
					if(moreMenuPopup==null) {
						initMoreMenu();
						moreMenuPopup=new BBsPopupwindow(getActivity(),topMenuLayout, moreMenuLabels,moreMenuIcons);
						moreMenuPopup.show();
						moreMenuPopup.setItemClickListener(this);
					}else if(moreMenuPopup.isPopupShowing()) {
						moreMenuPopup.hide();
					}else {
						moreMenuPopup.showAgain();
					}
					break;
			}
		}catch (Exception e){
			logger.e(TAG,logger.formatError("onClickView",e));
		}
	}

	@Override
	public void onPopupItemClick(int menuIndex) {
		try {
			// Every menu item requires login; otherwise a toast is shown and the user is sent to
			// login.
			if(!userSession.isLoggedIn()){
				userSession.showToast(getActivity().getString(R.string.str_login_not));
				ExitUtils.logoutToLogin(null,getActivity());
				return;
			}
			switch (menuIndex){
				// 新建帖子 0
				case 0:
					// Posting also needs a passed audit; the result comes back through
					// onActivityResult with requestCode.
					if(userSession.isPassAudit()){
						startActivityForResult(new Intent(getActivity(), BBSTopicActivity.class),requestCode);
					}else{
						showNoPassAuditDialog();
					}				
					break;
				// 我的帖子 1
				case 1:
					Bundle mybundle = new Bundle();
					// Items 1 and 2 open the same activity, told apart only by the type 1 or 2 in
					// the bundle.
					mybundle.putInt("bundle_key_bbs_activity_type", 1);
					ActivitySkip.getInstance().openWithBundle(getActivity(), MyBBsActivity.class,mybundle );
					break;
				// 我的收藏 2
				case 2:
					Bundle shoucangbundle = new Bundle();
					shoucangbundle.putInt("bundle_key_bbs_activity_type", 2);
					ActivitySkip.getInstance().openWithBundle(getActivity(), MyBBsActivity.class,shoucangbundle );
					break;
				// 搜索    3
				case 3:
					ActivitySkip.getInstance().open(getActivity(), BBSSearchActivity.class );
					break;
				// 在线客服 4
				case 4:
					KfHelper.openCustomerService(getContext(),userSession.getUserInfoUsername());
					break;
			}
		} catch (Exception e) {
			logger.e(TAG,logger.formatError("onPopupWindowItemClick",e));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Types 1 and 2 share one endpoint that takes type as a parameter; any other type loads
		// the featured list.
		pageIndex=1;
		switch (listType){
			case 1:
			case 2:
				loadBbsList();
				break;
			default:
				loadBestList();
				break;
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; the callbacks step it back when the page is empty or the
		// request fails.
		pageIndex++;
		switch (listType){
			case 1:
			case 2:
				loadBbsList();
				break;
			default:
				loadBestList();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		try{
			// In null-data mode the only row is a placeholder, so clicks are ignored.
			if(adapter.isNullDataMode())
				return;
			// position - 1 skips the list view's header row: position 1 maps to threadList index
			// 0.
			BBSBestEntity entity=threadList.get(position-1);
			Bundle bundle = new Bundle();
			bundle.putString("BundleKey_bbsDataName", entity.getForumSubjectID());
			ActivitySkip.getInstance().openWithBundle(getActivity(), BBSReplyRecordActivity.class,bundle);
		}catch (Exception e){
			logger.e(TAG,logger.formatError("onItemClick",e));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			Activity activity=getActivity();
			if(resultCode==Activity.RESULT_OK){
				switch (requestCode){
					//发帖界面的回调
					case 1001:
						// After a successful post, checking the newest tab triggers
						// onCheckedChanged, which refreshes it; if that tab is already current,
						// the refresh is started directly.
						if(listType!=1){
							newThreadTab.setChecked(true);
						}else {
							listView.setRefreshing();
						}
						break;
				}
			}
		}catch (Exception e){
			logger.e(TAG,logger.formatError("onActivityResult",e));
		}

	}

	private void initViews(View rootView) {
		try {
			listView = (PullToRefreshListView) rootView.findViewById(R.id.listView_bbs);
			moreButton = (ImageView)rootView.findViewById(R.id.img_bbs_more);
			topMenuLayout = (RelativeLayout)rootView.findViewById(R.id.relLayout_bbs_top_menu);
			tabGroup=(RadioGroup)rootView.findViewById(R.id.radioGroup_bbs);
			newThreadTab=(RadioButton)rootView.findViewById(R.id.radioBtn_bbs_newTheme);
			newReplyTab=(RadioButton)rootView.findViewById(R.id.radiobtn_bbs_newReply);
			bestTab=(RadioButton)rootView.findViewById(R.id.radiobtn_bbs_best);
			tabGroup.setOnCheckedChangeListener(this);
			moreButton.setOnClickListener(this);
			
			listView.setOnRefreshListener(this);
			// BOTH enables pull-down to reload and pull-up to load the next page.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnItemClickListener(this);
			// The adapter holds this same threadList instance, so the list is only ever changed in
			// place and followed by notifyDataSetChanged.
			adapter=new BBSAdapter(getActivity(),threadList);
			listView.setAdapter(adapter);

		} catch (Exception e) {
			logger.e(TAG,logger.formatError("initView",e));
		}
	}

	/**
	 * 加载列表数据
	 */
	private void loadBbsList(){
		params.clear();
		params.put("type",""+listType);
		params.put("page_index",""+pageIndex);
		params.put("page_size",pageSize);
		final String url = Urls.getBbsBaseUrl(true)+ Urls.getBBS();
		// Snapshot of the request's tab and page. Example: page 1 of type 1 is in flight and the
		// user switches to type 2; the response sees reqType 1 != 2, ends the spinner and starts a
		// new refresh instead of showing stale rows.
		final int reqType=listType;
		final int reqPage=pageIndex;
		Request request=new Request(true,url, Request.RequestMethod.POST,params);
		JsonCallBack<BBSResult> callback=new JsonCallBack<BBSResult>() {
			@Override
			public void onSuccess(BBSResult returnClass) {
				try {
					if(reqType!=listType||reqPage!=pageIndex){
						listView.onRefreshComplete();
						listView.setRefreshing();
						return;
					}
					listView.onRefreshComplete();
					lastResult=returnClass;
					// Only page 1 of each tab is cached for tab switches.
					if(listType==1&&pageIndex==1)
						newThreadFirstPage=returnClass;
					else if(listType==2&&pageIndex==1)
						replyFirstPage=returnClass;
					// Page 1 replaces the list and later pages append; an empty later page rolls
					// the index back, so page 3 coming back empty sets pageIndex to 2 and the next
					// pull-up asks for 3 again.
					if(pageIndex==1)
						threadList.clear();
					else if(lastResult.getBBS_TIP_MSG()==null||lastResult.getBBS_TIP_MSG().size()<=0)
						pageIndex--;

					if(lastResult.getBBS_TIP_MSG()==null||lastResult.getBBS_TIP_MSG().size()<=0){
						userSession.showToast(getActivity().getString(R.string.str_xlistview_error_not_data_over));
					}

					if(lastResult.getBBS_TIP_MSG()!=null){
							threadList.addAll(lastResult.getBBS_TIP_MSG());
					}
					// An empty list switches the adapter to its placeholder row, given the list
					// view's current height.
					if(threadList.size()==0){
						adapter.setNullDataMode(true,listView.getHeight());
					}else {
						adapter.setNullDataMode(false,listView.getHeight());
					}
					adapter.notifyDataSetChanged();
				}catch (Exception e){
					logger.e(TAG,logger.formatError(url + " :: onSuccess",e));
				}
			}

			@Override
			public void onError(AppException exception) {
				if(reqType!=listType||reqPage!=pageIndex){
					listView.onRefreshComplete();
					listView.setRefreshing();
					return;
				}
				listView.onRefreshComplete();
				// The rollback never takes pageIndex below 1.
				if(pageIndex>1)
					pageIndex--;
			}
		}.setReturnClass(BBSResult.class);

		request.setCallBack(callback);
		request.execute(getActivity());
	}

	/**
	 * 加载精华列表
	 */
	private void loadBestList(){
		params.clear();
		// The featured request sends only the page index.
		params.put("page_index",""+pageIndex);
		final String url = Urls.getBbsBaseUrl(true)+ Urls.getBBSForBest();
		final int reqType=listType;
		final int reqPage=pageIndex;
		Request request=new Request(true,url, Request.RequestMethod.POST,params);
		JsonCallBack<NewBBSListEntity> callback=new JsonCallBack<NewBBSListEntity>() {
			@Override
			public void onSuccess(NewBBSListEntity returnClass) {
				try {
					if(reqType!=listType||reqPage!=pageIndex){
						listView.onRefreshComplete();
						listView.setRefreshing();
						return;
					}
					listView.onRefreshComplete();
					bestListEntity=returnClass;
					// Same page-1 caching and paging rules as loadBbsList, applied to getDATA.
					if(pageIndex==1)
						bestFirstPage=returnClass;
					if(pageIndex==1)
						threadList.clear();
					else if(bestListEntity.getDATA()==null||bestListEntity.getDATA().size()<=0)
						pageIndex--;

					if(bestListEntity.getDATA()==null||bestListEntity.getDATA().size()<=0){
						userSession.showToast(getActivity().getString(R.string.str_xlistview_error_not_data_over));
					}

					if(bestListEntity.getDATA()!=null){
						threadList.addAll(bestListEntity.getDATA());
					}
					if(threadList.size()==0){
						adapter.setNullDataMode(true,listView.getHeight());
					}else {
						adapter.setNullDataMode(false,listView.getHeight());
					}
					adapter.notifyDataSetChanged();
				}catch (Exception e){
					logger.e(TAG,logger.formatError(url + " :: onSuccess",e));
				}
			}

			@Override
			public void onError(AppException exception) {
				if(reqType!=listType||reqPage!=pageIndex){
					listView.onRefreshComplete();
					listView.setRefreshing();
					return;
				}
				listView.onRefreshComplete();
				if(pageIndex>1)
					pageIndex--;
			}
		}.setReturnClass(NewBBSListEntity.class);

		request.setCallBack(callback);
		request.execute(getActivity());
	}

	private void showNoPassAuditDialog(){
		// The left button only closes the dialog; the right one closes it and opens the security
		// screen.
		CenterDialog dialog = new CenterDialog(getActivity(), new DialogOnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onRightClick(Dialog dialog) {
				dialog.dismiss();
				ActivitySkip.getInstance().open(getActivity(), SecurityActivity.class);
			}
		}, null);
		dialog.setup(dialog,getString(R.string.str_title_tips),getString(R.string.str_nopassaudit),getString(R.string.str_cancel),getString(R.string.str_gotosecurity));
		dialog.show();
	}

	@Override
	public void fetchData() {
		logger.d(TAG, " ::: fetchData !!!");
		try{
			if(firstLoad){
				// On the first call the refresh is posted 300 ms later while the newest tab is
				// checked now; firstLoad is still true at that point, so onCheckedChanged returns
				// early, and only then is it cleared.
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.setRefreshing();
					}
				},300);
				newThreadTab.setChecked(true);
				firstLoad=false;
				return;
			}
			// Later calls just refresh the current tab.
			listView.setRefreshing();
		}catch (Exception e){
			logger.e(TAG,logger.formatError("fetchData",e));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page start and end are paired on the same TAG across onResume and onPause.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
