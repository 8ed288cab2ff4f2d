/*
 * A ListView with a stretchable header above the first row and a footer below the last, which the
 * user pulls to ask for a refresh or another page, and which forwards touches to swipe-to-delete
 * rows. Vertical drags in onTouchEvent resize the header or footer. On release, their sizes are
 * compared with thresholds to call onRefresh or onLoadMore on the IXListViewListener. One Scroller
 * animates whichever view is being reset, and scrollMode tells computeScroll which one to update.
 * The caller ends each request with stopRefresh or stopLoadMore, which clear the refreshing and
 * loadingMore flags that block state changes.
 */
package com.my089.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.TimeFormatUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * ListView的增强：
 * <ul>
 * <li>使支持pull down刷新</li>
 * <li>使支持pull up加载</li>
 * <li>使支持slide to delete删除</li>
 * </ul>
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no drag is in progress; onTouchEvent then seeds it from the current raw Y, so the
	 * first move yields a small delta.
	 */
	private float lastY = -1; // 保存上一次滚动的Y坐标
	private Scroller scroller; // 滚动分解类

	// 滚动监听器
	private OnScrollListener outerScrollListener;

	// 加载监听器
	private IXListViewListener listener;

	// 滚动滑动的模式
	private static final int SCROLLMODE_REFRESH = 0;
	private static final int SCROLLMODE_LOAD = 1;
	/**
	 * Set by resetHeader or resetFooter just before they start the shared scroller, so
	 * computeScroll applies each position to the matching view.
	 */
	private int scrollMode;

	// pull刷新的Header
	private XListViewHeader headerView;
	// Header容器布局
	private RelativeLayout headerContentLayout;
	// 刷新时间布局
	private TextView headerTimeView;
	// Header的容器高度
	private int headerContentHeight;

	private SharedPreferences prefs;

	// pull加载的Footer
	private XListViewFooter footerView;

	// 是否可以下滑加载
	private boolean pullLoadEnable;
	// 是否正在加载中
	private boolean loadingMore;
	// 总共的条目数量
	private int totalItemCount;

	// 是否启用pull刷新功能
	private boolean pullRefreshEnable = true;
	// 是否正在刷新中
	private boolean refreshing = false;
	// 是否已经添加了Footer
	private boolean footerAdded = false;
	// 保存可以删除Item的View
	private Map<Integer, SlideViewToDelete> slideViews = new HashMap<Integer, SlideViewToDelete>();
	// 当前滑出的View
	private SlideViewToDelete touchedSlideView;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 触发滚动事件
	 */
	private void dispatchScrollEvent() {
		// Only listeners that implement OnXScrollListener receive onXScrolling; a plain
		// OnScrollListener gets just the forwarded onScroll and onScrollStateChanged calls.
		if (this.outerScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) outerScrollListener).onXScrolling(this);
		}
	}

	/**
	 * 更新HeaderView的高度，用于Scrolling
	 * 
	 * @param delta 滚动的差值
	 */
	private void updateHeaderHeight(float delta) {
		// A negative delta shrinks the header, and setVisiableHeight clamps the result at zero.
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (pullRefreshEnable && !refreshing) {
			// 修改header状态
			if (headerView.getVisiableHeight() > headerContentHeight) {
				headerView.setState(XListViewHeader.STATE_READY);
			} else {
				headerView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// 滚动到第1个item
		setSelection(0);
	}

	/**
	 * 初始化配置
	 * 
	 * @param context
	 */
	@SuppressLint("InflateParams")
	private void init(Context context) {
		// The RefreshTime value shown during a pull is read from this preferences file.
		prefs = context.getSharedPreferences("perference", Context.MODE_PRIVATE);

		// 用于pull刷新滚动的滚动动画
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registers on the superclass directly, because the overridden setOnScrollListener only
		// stores an outer listener for onScroll and onScrollStateChanged to forward to.
		super.setOnScrollListener(this);

		headerView = new XListViewHeader(context);
		headerContentLayout = (RelativeLayout) headerView.findViewById(R.id.relLayout_xlistview_header_content);
		headerTimeView = (TextView) headerView.findViewById(R.id.txt_xlistview_header_time);
		// The header is added at construction, while the footer waits for setAdapter.
		addHeaderView(headerView);

		footerView = new XListViewFooter(context);

		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			/**
			 * Callback method to be invoked when the global layout state or the
			 * visibility of views within the view tree changes
			 */
			@Override
			public void onGlobalLayout() {
				// 获取到Header容器的高度
				headerContentHeight = headerContentLayout.getHeight();
				// Removed after the first pass, so the content height is measured only once.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeader() {
		int height = headerView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		if (refreshing && height <= headerContentHeight) {
			return;
		}

		// Example: while refreshing, a height of 180 with a content height of 120 animates from
		// 180 by -60 down to 120 over 400 ms; when not refreshing, the header collapses to 0.
		int finalHeight = 0; // 默认最终的高度
		if (refreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		scrollMode = XListView.SCROLLMODE_REFRESH;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	/**
	 * 更新FooterView的高度
	 * 
	 * @param delta
	 */
	private void updateFooterHeight(float delta) {
		// Example: a margin of 30 plus a delta of 25 gives 55, which is past the 50 threshold, so
		// the footer shows ready unless a load is running.
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnable && !loadingMore) {
			if (height > 50) { // height enough
								// to
								// invoke load
								// more.
				footerView.setState(XListViewHeader.STATE_READY);
			} else {
				footerView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(height);
	}

	/**
	 * 重置FooterView的高度
	 */
	private void resetFooter() {
		// Only a stretched footer is animated, back to a bottom margin of 0 over 400 ms.
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollMode = XListView.SCROLLMODE_LOAD;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * 添加能够滚动的view
	 * 
	 * @param position
	 * @param view
	 */
	public void addSlideViewToDelete(int position, SlideViewToDelete view) {
		slideViews.put(position, view);
	}

	/**
	 * 清除所有可滚动的view
	 */
	public void clearSlideViewToDelete() {
		slideViews.clear();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current Y as either the header height or the footer
		// margin, depending on scrollMode, then posts another redraw until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == XListView.SCROLLMODE_REFRESH) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			dispatchScrollEvent();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Cached so touch handling can test whether the last row, footer included, is visible.
		this.totalItemCount = totalItemCount;
		if (this.outerScrollListener != null) {
			this.outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.outerScrollListener != null) {
			this.outerScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			try {
				touchedSlideView = null;
				// pointToPosition gives -1 when no row is under the finger; a lookup that throws
				// is swallowed and leaves touchedSlideView null.
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				// 从1开始
				if (position != -1) {
					touchedSlideView = slideViews.get(position - 1);
				}
			} catch (Exception e) {

			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive delta means the finger moved down since the previous event.
			final float delta = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the top, a downward drag or an already visible header resizes the header; the 1.8
			// divisor damps the pull, so a 90 px finger move changes the height by 50 px.
			// Otherwise, at the bottom, an upward drag stretches the footer by the negated damped
			// delta.
			if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || delta > 0)) {
				// the first item is showing, header has shown or pull down.
				String refreshTime = TimeFormatUtil.formatTimeAgo(prefs.getLong("RefreshTime", new Date().getTime()));
				// Shows the time since the stored RefreshTime, falling back to the current time
				// when none is saved.
				headerTimeView.setText(refreshTime);
				updateHeaderHeight(delta / 1.8F);
				dispatchScrollEvent();
			} else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || delta < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-delta / 1.8F);
			}
			break;
		default:
			// Up, cancel and any other action end the drag and settle the header and footer.
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnable && !refreshing && headerView.getVisiableHeight() > headerContentHeight) {
					// Set before onRefresh so that resetHeader below keeps the header at its
					// content height instead of collapsing it.
					refreshing = true;
					headerView.setState(XListViewHeader.STATE_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeader();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnable && footerView.getBottomMargin() > 50) {
					// More than 50 px of footer stretch on release starts a load, matching the
					// ready threshold in updateFooterHeight.
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}

		if (touchedSlideView != null) {
			// The touched row receives every event of the gesture, including down, move and up,
			// alongside the list's own handling.
			touchedSlideView.onRequireTouchEvent(ev);
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * 初始化Adapter
	 * 
	 * @param adapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once and before super.setAdapter, because ListView wraps the
		// adapter together with its header and footer views at that point.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Does not call the superclass; this view remains its own scroll listener and forwards to
		// l.
		outerScrollListener = l;
	}

	/**
	 * 是否启用下拉加载
	 * 
	 * @param enable
	 */
	@SuppressLint("NewApi")
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!pullLoadEnable) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			// Enabling clears any loading flag so that updateFooterHeight changes the footer state
			// on pulls again.
			loadingMore = false;
			footerView.show();
			footerView.setState(XListViewHeader.STATE_NORMAL);
			// both "pull up" and "click" will invoke load more.
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 是否启用pull刷新功能
	 * 
	 * @param pullRefreshEnable
	 */
	@SuppressLint("NewApi")
	public void setPullRefreshEnable(boolean pullRefreshEnable) {
		this.pullRefreshEnable = pullRefreshEnable;
		if (!this.pullRefreshEnable) {
			// INVISIBLE keeps the content's layout space, and the header still stretches when
			// pulled; pullRefreshEnable only blocks the ready state and the refresh call.
			headerContentLayout.setVisibility(View.INVISIBLE);
		} else {
			headerContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置更新时间
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	/**
	 * 设置XList监听器
	 * 
	 * @param l
	 */
	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/**
	 * 滑动子View
	 * 
	 * @param index
	 */
	public void shrinkListItem(int index) {
		// index counts currently visible child views, not adapter positions; children that are not
		// SlideViewToDelete are ignored.
		View view = getChildAt(index);
		if (view == null) {
			return;
		}

		try {
			((SlideViewToDelete) view).shrink();
		} catch (ClassCastException e) {
			// do nothing
		}
	}

	/**
	 * 开始加载更多
	 */
	public void startLoadMore() {
		// While loadingMore is set, updateFooterHeight leaves the footer state alone until
		// stopLoadMore.
		loadingMore = true;
		footerView.setState(XListViewHeader.STATE_REFRESHING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		if (loadingMore == true) {
			loadingMore = false;
			// Only the footer state is reset here; its margin returns to 0 through resetFooter on
			// release.
			footerView.setState(XListViewHeader.STATE_NORMAL);
		}
	}

	/**
	 * 停止刷新更新
	 */
	public void stopRefresh() {
		if (refreshing == true) {
			refreshing = false;
			// With refreshing now false, resetHeader collapses the header to 0.
			resetHeader();
		}
	}

	/**
	 * XList监听器
	 */
	public interface IXListViewListener {
		/**
		 * onRefresh
		 */
		void onRefresh();

		/**
		 * 加载更多listener
		 */
		void onLoadMore();
	}

	/**
	 * 滚动监听器
	 */
	public interface OnXScrollListener extends AbsListView.OnScrollListener {
		/**
		 * 当被滚动的时候
		 * 
		 * @param view
		 */
		void onXScrolling(View view);
	}
}
