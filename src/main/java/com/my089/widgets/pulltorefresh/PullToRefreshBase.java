/*
 * Stacks a hint header, a child view that takes the remaining height and a hint footer in a
 * vertical column, and turns a drag past the child's top or bottom edge into a refresh. Each event
 * first reaches onInterceptTouchEvent, where detectPull fixes a direction once the finger passes
 * the touch slop. From then on onTouchEvent updates the hint and, on release, compares the damped
 * drag with refreshDistance. startRefreshing sets the refreshing flag and calls the listeners. No
 * new pull starts until onRefreshComplete clears the flag and hides both hints.
 */
package com.my089.widgets.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载控件的基类：一个竖直的LinearLayout，放着可刷新的View和它上下的提示头、提示尾。
 * 在可刷新View的顶部向下拖动、或在它的底部向上拖动超过一定距离后松手，就进入刷新状态并回调监听器，
 * 直到调用 onRefreshComplete()。
 *
 * @param <T> 可刷新的View（ListView、RecyclerView）
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 可以拉动的方向
     */
    public enum Mode {
        /** 不能拉动 */
        DISABLED,
        /** 只能在顶部下拉（刷新） */
        PULL_FROM_START,
        /** 只能在底部上拉（加载更多） */
        PULL_FROM_END,
        /** 两个方向都可以 */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 单一的刷新回调：两个方向都回调 onRefresh
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 分方向的刷新回调：下拉回调 onPullDownToRefresh，上拉回调 onPullUpToRefresh
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拉动距离与手指移动距离之比 */
    private static final float FRICTION = 2.0f;
    /** 松手后触发刷新所需的拉动距离（dp） */
    private static final int REFRESH_DISTANCE_DP = 48;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;

    private Mode mode = Mode.PULL_FROM_START;
    /** 当前（或最近一次）刷新的方向：PULL_FROM_START 或 PULL_FROM_END */
    private boolean refreshing = false;

    /**
     * Both listeners may be set at once; startRefreshing calls each one that is non-null.
     */
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private final int touchSlop;
    private final int refreshDistance;
    /**
     * Y of the last ACTION_DOWN seen by detectPull. It is the origin for both the slop test and
     * the drag distance.
     */
    private float downY;
    /** 正在拉动的方向，没有拉动时为null */
    private Mode pullingMode;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At density 2, 48dp is 96 px. Because of FRICTION, the finger must move 192 px from the
        // down point to reach it.
        refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                REFRESH_DISTANCE_DP, getResources().getDisplayMetrics());

        // refreshDistance is already set at this point, which createHintView needs for its
        // padding.
        headerView = createHintView(context);
        footerView = createHintView(context);
        // The subclass's createRefreshableView and addHintViews run here, before the subclass's
        // own constructor body. Overrides must not depend on fields that body would set.
        refreshableView = createRefreshableView(context);
        // Zero height with weight 1 gives the child all the height left after the header and
        // footer.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addHintViews(refreshableView, headerView, footerView);
    }

    /**
     * 放置提示头和提示尾：默认放在可刷新View的上面和下面
     */
    protected void addHintViews(T refreshableView, View header, View footer) {
        // Index 0 puts the header above the child, which was added first.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createHintView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        // A quarter of refreshDistance on each side, which is 12dp for 48dp.
        int padding = refreshDistance / 4;
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(GONE);
        return view;
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * 可刷新的View已在顶部，可以开始下拉
     */
    protected boolean isReadyForPullStart() {
        // canScrollVertically(-1) is false once the content cannot move further up, including
        // content too short to scroll at all.
        return !refreshableView.canScrollVertically(-1);
    }

    /**
     * 可刷新的View已在底部，可以开始上拉
     */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * 进入刷新状态并回调监听器，如同用户拉动了一样：PULL_FROM_END模式下是上拉，其他模式下是下拉
     */
    public void setRefreshing() {
        if (refreshing) {
            return;
        }
        // BOTH and DISABLED both take this branch and refresh from the start side.
        startRefreshing(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
    }

    /**
     * 数据加载结束，收起提示
     */
    public void onRefreshComplete() {
        refreshing = false;
        pullingMode = null;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private void startRefreshing(Mode direction) {
        refreshing = true;
        TextView hint = direction == Mode.PULL_FROM_END ? footerView : headerView;
        hint.setText(direction == Mode.PULL_FROM_END ? "正在加载..." : "正在刷新...");
        hint.setVisibility(VISIBLE);

        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        // The single listener was already called even in DISABLED mode, which setRefreshing can
        // reach; only the two-way listener is skipped then.
        if (onRefreshListener2 != null && mode != Mode.DISABLED) {
            if (direction == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * 按下时记下位置；移动超过touchSlop、且可刷新的View已在该方向的尽头时，开始拉动
     */
    private void detectPull(MotionEvent event) {
        // While refreshing or disabled no pull may start, and any leftover direction is cleared.
        if (refreshing || mode == Mode.DISABLED) {
            pullingMode = null;
            return;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pullingMode = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pullingMode == null) {
            float dy = event.getY() - downY;
            // Example: with a 16 px slop, at the top in PULL_FROM_START mode, a 20 px move down
            // starts a pull, while a 10 px move does nothing yet.
            if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                pullingMode = Mode.PULL_FROM_START;
            } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                pullingMode = Mode.PULL_FROM_END;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        detectPull(event);
        // Returning true takes the rest of the gesture from the child, so later events arrive at
        // onTouchEvent.
        return pullingMode != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullingMode == null) {
            // Reached when no child took the gesture (an empty list, for example).
            detectPull(event);
            if (pullingMode == null) {
                // Claiming ACTION_DOWN keeps the gesture's later moves coming here, so a pull can
                // still be detected.
                return event.getActionMasked() == MotionEvent.ACTION_DOWN && !refreshing && mode != Mode.DISABLED;
            }
        }
        // Signed so that dragging in the pull direction is positive, then damped: 240 px down from
        // downY gives 120.
        float distance = (pullingMode == Mode.PULL_FROM_END ? downY - event.getY() : event.getY() - downY) / FRICTION;
        TextView hint = pullingMode == Mode.PULL_FROM_END ? footerView : headerView;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // The direction is saved before clearing because startRefreshing needs it. A short
                // pull only hides the hint.
                Mode direction = pullingMode;
                pullingMode = null;
                if (distance >= refreshDistance) {
                    startRefreshing(direction);
                } else {
                    hint.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pullingMode = null;
                hint.setVisibility(GONE);
                break;
            default:
                // During a move the hint is shown, and its text switches once the damped distance
                // reaches refreshDistance.
                hint.setVisibility(VISIBLE);
                if (distance >= refreshDistance) {
                    hint.setText(pullingMode == Mode.PULL_FROM_END ? "松开加载更多" : "松开刷新");
                } else {
                    hint.setText(pullingMode == Mode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新");
                }
                break;
        }
        return true;
    }
}
