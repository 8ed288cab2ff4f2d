/*
 * Shows the user's paged bonus record list, with pull-down to reload and pull-up to fetch the next
 * page. It also hides or shows a title bar, and the parent's top menu through menuListener, as the
 * user scrolls. initView wires up the pull-to-refresh list, adapter and listeners, then triggers
 * refreshing. The refresh callbacks set pageIndex and call loadRecords, whose callback fills the
 * shared records list that the adapter reads. Scroll and touch callbacks both drive
 * animateTitleShow and animateTitleHide, where each cancels the other's running animation. An
 * empty response pops a bottom dialog that closes itself after 1.5 s.
 */
package com.my089.activity.integralmanage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.main.BaseFragment;
import com.my089.interfaces.ParentTopMenuIsShowInterface;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BonusRecordEntity;
import com.my089.newnet.result.BonusRecordInfoEntity;
import com.my089.url.Urls;
import com.my089.utils.Common;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分详情
 *
 */
public class IntegralInfoFragment extends BaseFragment implements 
	PullToRefreshBase.OnRefreshListener2<ListView>,
	PullToRefreshListView.ListViewMethods,
	PullToRefreshListView.ListViewTouchEventListener{
	private final String tag = IntegralInfoFragment.class.getSimpleName();
	
	/**
	 * 列表
	 */
	private PullToRefreshListView listView;
	
	/**
	 * 列表适配器
	 */
	private IntegralInfoAdapter adapter;
	
	/**
	 * 包裹记录
	 */
	private ArrayList<BonusRecordInfoEntity> records = new ArrayList<BonusRecordInfoEntity>();
	
	/**
	 * 顶部项目容器
	 */
	private FrameLayout titleLayout;
	
	/**
	 * 父菜单控制监听器
	 */
	private ParentTopMenuIsShowInterface menuListener;
	
	/**
	 * 页面大小
	 */
	private int pageSize = 10;
	
	/**
	 * 页面数
	 */
	private int pageIndex = 1;
	
	protected void initLayout(View view) {
	}

	/**
	 * Set this before the list receives move events. onListViewTouchEvent calls the listener
	 * directly, while the two animate methods skip it when it is null.
	 */
	public void setMenuListener(ParentTopMenuIsShowInterface menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts at page 1, so onSuccess clears records before adding.
		pageIndex = 1;
		loadRecords();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageIndex is incremented before the request. onSuccess and onError step it back when the
		// page comes back empty or fails, so the next pull-up asks for the same page again.
		pageIndex++;
		loadRecords();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//注意此处，必须设置第三个参数为false
		View view = inflater.inflate(R.layout.layout_integralinfo_fragment, container, false);
		initView(view);
		return view;
	}
	
	/**
	 * 显示积分弹框
	 */
	private void showRedCoinsDialog(){
		try {
			// A new Dialog is built on every call, pinned to the bottom at full width. Tapping
			// anywhere on its view dismisses it.
			final Dialog dialog = new Dialog(getActivity(), R.style.NewDialog);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_redcoins, null);
	        dialog.setContentView(view);
	        Window window = dialog.getWindow();
	        WindowManager.LayoutParams params = window.getAttributes();
	        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
	        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	        window.setGravity(Gravity.BOTTOM);
	        window.setAttributes(params);
	        view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        dialog.show();
	        
	        // The Handler is created without a looper, so it uses the looper of the thread calling
	        // this method. After 1500 ms it dismisses the dialog only if it is still showing,
	        // because a tap may already have closed it.
	        new Handler(){
	        	@Override
	        	public void handleMessage(Message msg) {
	        		super.handleMessage(msg);
	        		try {
	        			if (dialog.isShowing()) {
	        				dialog.dismiss();
	        			}
	        		} catch (Exception e) {
	        			exceptionTracer.e(tag, exceptionTracer.formatException("showDialog :: dismiss", e));
	        		}
	        	}
	        }.sendEmptyMessageDelayed(0, 1500);
		} catch (Exception e) {
			exceptionTracer.e(tag, exceptionTracer.formatException("showDialog", e));
		}
	}
	
	private void initView(View view){
		try {
			// Uses 90% of the system touch slop. For example, a slop of 24 px gives (int)21.6 = 21
			// px of vertical travel before a move counts.
			scrollThreshold = (int) (ViewConfiguration.get(getActivity()).getScaledTouchSlop() * 0.9);
			titleLayout = (FrameLayout) view.findViewById(R.id.linLayout_integral_info_item_titles);
			
			listView = (PullToRefreshListView) view.findViewById(R.id.listView_integralInfo);
			// The list reports touch events and scroll state back to this fragment through the
			// interfaces this class implements.
			listView.setOnScrollListener(scrollListener);
			listView.setListViewTouchEventListener(this);
			listView.setListviewMethods(this);
			adapter = new IntegralInfoAdapter(records, getActivity());
			listView.setOnRefreshListener(this);
			// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
			// onPullUpToRefresh through OnRefreshListener2.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setAdapter(adapter);
			
			// 执行刷新
			listView.postDelayed(new Runnable() {
				public void run() {
					listView.setRefreshing();
				}
			}, 300);
		} catch (Exception e) {
			exceptionTracer.e(tag, exceptionTracer.formatException("initView", e));
		}
	}
	
	/**
	 * 加载包裹记录
	 */
	private void loadRecords() {
		// params is a map inherited from the base class. Clearing it first keeps keys from an
		// earlier request out of this one.
		params.clear();
		params.put("pagesize", pageSize);
		params.put("pageindex", pageIndex);
		Request request = new Request(Urls.getIntegralInfos(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BonusRecordEntity>() {
			@Override
			public void onSuccess(BonusRecordEntity result) {
				try {
					listView.onRefreshComplete();
					// Page 1 replaces the list, and later pages append to it. An empty later page
					// rolls pageIndex back: if page 3 is empty, pageIndex is left at 2, so the
					// next pull-up asks for page 3 again.
					if(pageIndex == 1){
						records.clear();
					}else{
						if(result.getUser_BonusRecord() == null || result.getUser_BonusRecord().size() == 0)
							--pageIndex;
					}
					// Any null or empty record list, on the first page or a later one, shows the
					// auto-closing dialog.
					if(result.getUser_BonusRecord() == null || result.getUser_BonusRecord().size() == 0){
						showRedCoinsDialog();
					}
					
					if(result.getUser_BonusRecord() != null)
						records.addAll(result.getUser_BonusRecord());
					
					// Empty mode depends on the total records after merging, not on this page
					// alone. The list's current height is passed in both cases.
					if(records.size() == 0){
						adapter.setNullDataMode(true, listView.getHeight());
					}else{
						adapter.setNullDataMode(false, listView.getHeight());
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					exceptionTracer.e(tag, exceptionTracer.formatException(Urls.getIntegralInfos() + " :: onSuccess", e));
				}
			}

			@Override
			public void onError(AppException t) {
				listView.onRefreshComplete();
				// Page 1 is never stepped below 1. Later pages roll back so the failed page is
				// retried on the next pull-up.
				if (pageIndex > 1) {
					--pageIndex;
				}
			}
		}.setReturnClass(BonusRecordEntity.class));
		request.execute(getActivity());
	}
	
	// listview交互控制
	int scrollThreshold = 30;
	/**
	 * Set by the list through setScrollState. onListViewTouchEvent reacts to moves only while this
	 * is greater than 0.
	 */
	int scrollState = 0;
	private AnimatorSet showAnimator = null;// 显示动画效果
	/**
	 * titleHidden and titleVisible are always flipped together. As a result, a show runs only
	 * after a hide, and a hide only after a show.
	 */
	private boolean titleHidden = false;// 标题栏是否已隐藏
	private boolean titleVisible = true;
	private AnimatorSet hideAnimator = null;
	
	/**
	 * Keeps its own lastFirstVisibleItem and scrollState, separate from the fragment field of the
	 * same name.
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		int lastFirstVisibleItem = 0;
		int scrollState = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			this.scrollState = scrollState;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			try {
				// Reaching the top item always requests the show animation. Hiding needs the first
				// visible item to advance during a fling.
				if (firstVisibleItem == 0) {
					animateTitleShow();
				}

				if (firstVisibleItem > 0) {
					if (firstVisibleItem > lastFirstVisibleItem
							&& (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
						// 向下滚动
						animateTitleHide();
					}
				}

				lastFirstVisibleItem = firstVisibleItem;
			} catch (Exception e) {
				exceptionTracer.e(tag, exceptionTracer.formatException("OnScrollListener :: onScroll", e));
			}
		}
	};

	/**
	 * downY is the reference point for the next move. It is reset to the current Y after each move
	 * that passes the threshold.
	 */
	float downY = 0;
	float lastY = 0;
	int lastDeltaY = 0;
	int deltaY = 0;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateTitleShow() {
		try {
			if (menuListener != null) {
				// 显示父类顶部菜单
				menuListener.showTopMenu();
			}

			// A running hide is cancelled first. A running show is left alone rather than
			// restarted.
			if (hideAnimator != null && hideAnimator.isRunning()) {
				hideAnimator.cancel();
			}

			if (showAnimator != null && showAnimator.isRunning()) {
				return;
			}

			// The animation starts from the current translationY, so a cancelled hide is picked up
			// from where it stopped.
			if (titleHidden) {
				showAnimator = new AnimatorSet();
				ObjectAnimator animAlpha = ObjectAnimator.ofFloat(titleLayout, "translationY", new float[] { titleLayout.getTranslationY(), 0 });
				List<Animator> animList = new ArrayList<Animator>();
				animList.add(animAlpha);
				showAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// When the animation ends, the title layout is resized to 90 dp with a 50
						// dp top padding.
						try {
							titleLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Common.dipToPx(getActivity(), 90)));
							titleLayout.setPadding(0, Common.dipToPx(getActivity(), 50), 0, 0);
						} catch (Exception e) {
							exceptionTracer.e(tag, exceptionTracer.formatException("animateBack :: onAnimationEnd", e));
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});

				// The flags are flipped right after start rather than on end, so repeated calls
				// during the animation return early or skip this block.
				showAnimator.setDuration(300);
				showAnimator.playTogether(animList);
				showAnimator.start();

				titleVisible = true;
				titleHidden = false;
			}
		} catch (Exception e) {
			exceptionTracer.e(tag, exceptionTracer.formatException("animateBack", e));
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateTitleHide() {
		try {
			if (menuListener != null) {
				// 隐藏父级的顶部菜单
				menuListener.hideTopMenu();
			}

			// Mirrors animateTitleShow: a running show is cancelled, and a running hide is not
			// restarted.
			if (showAnimator != null && showAnimator.isRunning()) {
				showAnimator.cancel();
			}

			if (hideAnimator != null && hideAnimator.isRunning()) {
				return;
			}

			if (titleVisible) {
				hideAnimator = new AnimatorSet();
				ObjectAnimator objAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", new float[] { titleLayout.getTranslationY(), 0 });

				List<Animator> animList = new ArrayList<Animator>();
				animList.add(objAnimator);
				hideAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						try {
							// When the animation ends, the title layout shrinks to 40 dp with no
							// padding.
							titleLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Common.dipToPx(getActivity(), 40)));
							titleLayout.setPadding(0, 0, 0, 0);
						} catch (Exception e) {
							exceptionTracer.e(tag, exceptionTracer.formatException("animateHide :: onAnimationEnd", e));
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});

			
				// The hide lasts 200 ms, against 300 ms for the show.
				hideAnimator.setDuration(200);
				hideAnimator.playTogether(animList);
				hideAnimator.start();

				titleVisible = false;
				titleHidden = true;
			}
		} catch (Exception e) {
			exceptionTracer.e(tag, exceptionTracer.formatException("animateHide", e));
		}
	}
	
	@Override
	public void setScrollState(int s) {
		scrollState = s;
	}

	@Override
	public void onListViewReset() {
		// not implementation.
	}

	/**
	 * Returns false on every path, so the list always handles the event itself. This method only
	 * watches vertical movement to choose hide or show.
	 */
	@Override
	public boolean onListViewTouchEvent(MotionEvent event) {
		try {
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					downY = event.getY();
					lastY = event.getY();
					deltaY = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					if (scrollState > 0) {
						float currentY = event.getY();
						// For example, with downY 500 and a threshold of 21, a move to 470 gives
						// deltaY -30 (finger moving up), so the title hides. A move to 490 is
						// ignored.
						if (Math.abs(currentY - downY) > scrollThreshold) {
							lastY = currentY;

							// 隐藏和显示动画的时候不做操作
							deltaY = (int) (lastY - downY);
							if (lastDeltaY != deltaY) {
								if (deltaY < 0) {
									this.menuListener.hideTopMenu();
									// 向下滚动
									animateTitleHide();
								} else {
									this.menuListener.showTopMenu();
									animateTitleShow();
								}
							}

							// Moving the reference to this point makes each later move measured
							// from here, so the direction can flip mid-gesture.
							downY = lastY;
							return false;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					deltaY = 0;
					break;
				default:
					break;
			}
		} catch (Exception e) {
			exceptionTracer.e(tag, exceptionTracer.formatException("onListViewTouchEvent", e));
		}
		return false;
	}
	
	public void onPause()
	{
		super.onPause();
		// Page tracking uses the class's simple name. onResume starts and onPause ends the same
		// page name.
		MobclickAgent.onPageEnd(tag);
	}
	
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}
}
