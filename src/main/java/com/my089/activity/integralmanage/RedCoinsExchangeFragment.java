/*
 * Shows the user's paged integral records in a pull-to-refresh list and slides a title header in
 * or out as the list scrolls. Pulling down resets pageIndex to 1, and loadRecords then replaces
 * the list; pulling up increments the page and appends to it, and the page is rolled back on an
 * error or an empty page. Scroll callbacks and raw touch moves both call animateHide or
 * animateBack. Those two share the AnimatorSet fields and the isHidden/isShown flags, and also
 * tell topMenuShowInterface to hide or show the parent's top menu. An empty response pops a bottom
 * dialog that closes itself after 1.5 seconds.
 */
package com.my089.activity.integralmanage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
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
import com.my089.newnet.result.IntegralRecordEntity;
import com.my089.newnet.result.IntegralRecordInfoEntity;
import com.my089.url.Urls;
import com.my089.utils.Common;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * initView registers this fragment as the list's refresh listener, touch listener and method
 * callback, so all three roles share the paging and animation fields below.
 */
public class RedCoinsExchangeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshListView.ListViewMethods, PullToRefreshListView.ListViewTouchEventListener {

    /**
     * Used both as the log tag and as the analytics page name in onResume and onPause.
     */
    private final String TAG = RedCoinsExchangeFragment.class.getSimpleName();
    private PullToRefreshListView listView;
    private RedCoinsExchangeAdapter adapter;
    /**
     * Mutated in place, cleared on page 1 and appended otherwise, rather than reassigned; this
     * object is the one given to the adapter's constructor.
     */
    private ArrayList<IntegralRecordInfoEntity> recordList = new ArrayList<IntegralRecordInfoEntity>();
    /**
     * Optional; each animation method checks it for null, so the fragment still animates its own
     * header without a parent listener.
     */
    private ParentTopMenuIsShowInterface topMenuShowInterface;

    /**
     * Sent as pagesize on every request.
     */
    private int pageSize = 10;
    /**
     * Page number is 1-based: 1 means a fresh load that clears recordList, and higher values
     * append to it.
     */
    private int pageIndex = 1;

    private FrameLayout titleLayout;
    /**
     * Placeholder until initView replaces it with 90% of the system touch slop; a finger move must
     * exceed it before onListViewTouchEvent reacts.
     */
    int touchSlop = 30;

    /**
     * Set only through onScrollStateChanged2 and read by onListViewTouchEvent; the anonymous
     * scrollListener keeps its own separate scrollState field.
     */
    int scrollState = 0;

    public void setTopMenuShowInterface(ParentTopMenuIsShowInterface topMenuShowInterface) {
        this.topMenuShowInterface = topMenuShowInterface;
    }

    /**
     * Drives the header from list position: reaching the first item brings it back, and moving
     * forward to a later first item hides it only during a fling.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // Remembers the previous first visible position so onScroll can tell forward movement from
        // backward.
        private int lastFirstVisibleItem = 0;
        private int scrollState = SCROLL_STATE_IDLE;

        @Override
        public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            try {
                // Top of list reached: the header and top menu are shown again whatever the scroll
                // state.
                if (firstVisibleItem == 0) {
                    animateBack();
                }

                // Example: the first visible item goes from 3 to 5 while flinging, so the header
                // hides; the same change during a finger drag does nothing here and is left to
                // onListViewTouchEvent.
                if (firstVisibleItem > 0 && firstVisibleItem > this.lastFirstVisibleItem) {
                    if (scrollState == SCROLL_STATE_FLING) {
                        animateHide();
                    }
                }

                this.lastFirstVisibleItem = firstVisibleItem;
            } catch (Exception e) {
                logger.e(TAG, logger.formatException("OnScrollListener :: onScroll", e));
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Refers to this listener's own field, which shadows the fragment's scrollState.
            this.scrollState = scrollState;
        }
    };

    @Override
    public void onScrollStateChanged2(int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * downY is the reference point for the next direction check and moves forward after each
     * accepted step, so direction is measured per step rather than from the original press.
     */
    float downY = 0.0F;
    float lastY = 0.0F;


    int lastDirection = 0;
    /**
     * Signed distance of the latest accepted step: negative when the finger moved up the screen,
     * positive when it moved down; reset to 0 on down, up and cancel.
     */
    int moveDirection = 0;

    @Override
    public boolean onListViewTouchEvent(MotionEvent event) {

        try {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture starts measuring from the press point.
                    downY = event.getY();
                    lastY = event.getY();
                    moveDirection = 0;
                    break;

                case MotionEvent.ACTION_UP:
                    moveDirection = 0;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    moveDirection = 0;
                    break;

                case MotionEvent.ACTION_MOVE:

                    // Ignores moves while scrollState is 0, so a still list does not toggle the
                    // header.
                    if (scrollState > 0) {
                        float currentY = event.getY();

                        // 滑动距离小于一定距离不计算
                        if (Math.abs(currentY - downY) <= touchSlop) {
                            return false;
                        }

                        lastY = currentY;

                        // Example: touchSlop 21, downY 500, currentY 460: the step of 40 exceeds
                        // the slop, moveDirection becomes -40 and the header hides; a move to 480
                        // would have been ignored.
                        moveDirection = (int) (lastY - downY);

                        if (lastDirection != moveDirection) {

                            if (moveDirection < 0) {
                                logger.d(TAG, "hide~~~~~~~~~~~~~~~");
                                animateHide();
                            } else {
                                logger.d(TAG, "back~~~~~~~~~~~~~~~");
                                animateBack();
                            }
                        }

                        // Re-anchors at the current point, so each further trigger needs another
                        // touchSlop of travel from here.
                        downY = lastY;
                    }
                    break;
            }


        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onListViewTouchEvent", e));
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view instead of adding
        // it; initView wires the list before it is returned.
        View contentView = inflater.inflate(R.layout.layout_redcoinsexchange_fragment, container, false);
        initView(contentView);
        return contentView;
    }

    /**
     * Empty; the view setup this fragment uses is done by the private initView, called from
     * onCreateView.
     */
    protected void initViews(View contentView) {

    }

    /**
     * Shows a full-width dialog pinned to the bottom of the window; a tap on its content dismisses
     * it, and a delayed message dismisses it after 1500 ms if it is still showing.
     */
    private void showDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.NewDialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_redcoins, null);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            // The width, height and gravity take effect once the modified attributes are set back
            // on the window.
            window.setAttributes(lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();

            // A Handler built without a Looper binds to the calling thread's Looper, so the
            // delayed dismiss runs on the thread that called showDialog.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    try {
                        // A tap may already have closed the dialog, so it is only dismissed while
                        // still showing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        logger.e(TAG, logger.formatException("showDialog :: dismiss", e));
                    }
                }
            };

            handler.sendEmptyMessageDelayed(0, 1500);
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("showDialog", e));
        }
    }

    private void initView(View view) {
        try {
            // Example: a scaled touch slop of 24 px gives (int) 21.6 = 21.
            touchSlop = (int) (ViewConfiguration.get(getActivity()).getScaledTouchSlop() * 0.9);

            titleLayout = (FrameLayout) view.findViewById(R.id.linLayout_red_coins_exchange_item_titles);
            listView = (PullToRefreshListView) view.findViewById(R.id.listView_coinsExchange);


            // The touch and method registrations feed onListViewTouchEvent, onScrollStateChanged2
            // and onListViewDetached.
            listView.setOnScrollListener(scrollListener);
            listView.setListViewTouchEventListener(this);
            listView.setListviewMethods(this);

            adapter = new RedCoinsExchangeAdapter(recordList, getActivity());


            listView.setOnRefreshListener(this);
            // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
            // page.
            listView.setMode(PullToRefreshBase.Mode.BOTH);

            listView.setAdapter(adapter);

            // Posted on the list view, so setRefreshing runs on the UI thread after a 300 ms delay
            // rather than during setup.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setRefreshing();
                }
            }, 300);


        } catch (Exception e) {
            logger.e(TAG, logger.formatException("initView", e));
        }
    }


    private void loadRecords() {
        // requestParams is inherited and shared, so it is cleared first to drop keys left by any
        // earlier request.
        requestParams.clear();
        requestParams.put("pagesize", pageSize);
        requestParams.put("pageindex", pageIndex);

        Request request = new Request(Urls.getIntegralRecord(), Request.RequestMethod.POST, requestParams);
        request.setCallBack(new JsonCallBack<IntegralRecordEntity>() {
            @Override
            public void onError(AppException error) {
                // Ends the refresh indicator and undoes a pull-up increment; the list stays as it was.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(IntegralRecordEntity entity) {

                try {
                    logger.d(TAG, "onSuccess ::pageIndex= " + pageIndex);

                    // The refresh indicator is ended before any list handling, so a later
                    // exception in this block cannot leave it running.
                    listView.onRefreshComplete();

                    // Page 1 replaces the list. For later pages, a null or empty result rolls
                    // pageIndex back so the next pull-up asks for the same page; for example, page
                    // 3 returns nothing, pageIndex drops to 2, and the next pull-up requests 3
                    // again.
                    if (pageIndex == 1) {
                        recordList.clear();
                    } else {
                        if (entity.getUser_IntegralRecord() == null || entity.getUser_IntegralRecord().size() == 0) {
                            pageIndex--;
                        }


                    }

                    // A null or empty page shows the bottom dialog on any page, including an empty
                    // first load.
                    if (entity.getUser_IntegralRecord() == null || entity.getUser_IntegralRecord().size() == 0) {
                        showDialog();
                    }

                    if (entity.getUser_IntegralRecord() != null) {
                        recordList.addAll(entity.getUser_IntegralRecord());
                    }

                    // Null-data mode depends on the whole list, not on this response, so an empty
                    // later page keeps showing the earlier rows; the list height is passed along
                    // with the flag.
                    if (recordList.size() == 0) {

                        adapter.setNullDataMode(true, listView.getHeight());

                    } else {
                        adapter.setNullDataMode(false, listView.getHeight());
                    }

                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getIntegralRecord() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(IntegralRecordEntity.class));
        request.execute(getActivity());
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes onSuccess clear recordList instead of appending.
        pageIndex = 1;
        loadRecords();
    }

    /**
     * Incremented before the request. An empty response rolls it back in onSuccess, and an error
     * rolls it back in onError.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        loadRecords();
    }

    @Override
    public void onResume() {
        // Page start is reported after super.onResume and matched by onPageEnd in onPause under
        // the same TAG.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    /* #################################动画############################################*/
    private AnimatorSet backAnimator = null;
    /**
     * A new set is built each time the header actually changes; the fields keep the latest one so
     * the opposite method can cancel it.
     */
    private AnimatorSet hideAnimator = null;

    /**
     * These two flags are always set together to opposite values when an animation starts, so a
     * second call in the same direction is skipped even before the first finishes.
     */
    private boolean isHidden = false;
    private boolean isShown = true;


    /**
     * Always asks the parent to show its top menu, then cancels a running hide so the two sets do
     * not run together; it returns while a back animation is running and builds a new one only
     * when the header is marked hidden.
     */
    @TargetApi(11)
    private void animateBack() {
        try {
            if (topMenuShowInterface != null) {
                topMenuShowInterface.showTopMenu();
            }

            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }

            if (backAnimator != null && backAnimator.isRunning()) {
                return;
            }

            if (isHidden) {
                backAnimator = new AnimatorSet();

                // Animates translationY from its current value to 0 over 300 ms.
                ObjectAnimator animY1 = ObjectAnimator.ofFloat(titleLayout, "translationY", titleLayout.getTranslationY(), 0);
                ArrayList<Animator> animators = new ArrayList<Animator>();

                animators.add(animY1);

                backAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            // On end the header gets a 90 dp height and 50 dp top padding, as
                            // opposed to 40 dp and no padding after a hide.
                            titleLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Common.dip2px(getActivity(), 90)));
                            titleLayout.setPadding(0, Common.dip2px(getActivity(), 50), 0, 0);
                        } catch (Exception e) {
                            logger.e(TAG, logger.formatException("animateBack :: onAnimationEnd", e));
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                backAnimator.setDuration(300);
                backAnimator.playTogether(animators);
                backAnimator.start();

                this.isShown = true;
                this.isHidden = false;
            }

        } catch (Exception e) {
            logger.e(TAG, logger.formatException("animateBack", e));
        }

    }

    /**
     * Mirrors animateBack: tells the parent to hide its top menu, cancels a running back
     * animation, and starts a 200 ms set only when the header is marked shown.
     */
    @TargetApi(11)
    private void animateHide() {

        try {
            if (topMenuShowInterface != null) {
                topMenuShowInterface.hideTopMenu();
            }

            if (backAnimator != null && backAnimator.isRunning()) {
                backAnimator.cancel();
            }

            if (hideAnimator != null && hideAnimator.isRunning()) {
                return;
            }

            if (isShown) {
                hideAnimator = new AnimatorSet();
                ObjectAnimator animY1 = ObjectAnimator.ofFloat(titleLayout, "translationY", titleLayout.getTranslationY(), 0);
                ArrayList<Animator> animators = new ArrayList<Animator>();

                animators.add(animY1);

                hideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        try {
                            // On end the header shrinks to 40 dp with no padding.
                            titleLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Common.dip2px(getActivity(), 40)));
                            titleLayout.setPadding(0, 0, 0, 0);
                        } catch (Exception e) {
                            logger.e(TAG, logger.formatException("animateHide :: onAnimationEnd", e));
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                hideAnimator.setDuration(200);
                hideAnimator.playTogether(animators);
                hideAnimator.start();

                this.isShown = false;
                this.isHidden = true;

            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("animateHide", e));
        }

    }

    @Override
    public void onListViewDetached() {
    }

}
