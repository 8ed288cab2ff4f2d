/*
 * Builds the nine-dot gesture grid as a 300dp square. Each dot is an ImageView wrapped in a
 * GesturePoint that records its bounds and its number from 1 to 9. A GestureDrawline gets the same
 * points so it can draw the connecting lines and pass the result to the callback. setParentView
 * adds the grid with the drawline on top, both centred at the same size so their coordinates
 * match, and clearDrawlineState forwards to the drawline.
 */
package com.my089.widgets.gesturepassword;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.my089.utils.Common;
import com.my089.widgets.gesturepassword.entity.GesturePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格：九个点，上面叠一层 GestureDrawline 画连线并把画出的密码交给 GestureDrawline.GestureCallBack。
 * 用 setParentView 把两层放进页面的容器中。
 */
public class GestureContentView extends ViewGroup {

    /** 九宫格的边长（dp） */
    public static final float gestureContentViewWidth = 300f;

    private final int width;
    private final List<GesturePoint> points = new ArrayList<>();
    private final GestureDrawline gestureDrawline;

    /**
     * @param context        页面
     * @param isVerify       页面是核对一个手势（true），还是录入新手势（false）；两种都由 onComplete 交回手势
     * @param verifyRemotely 画完后由服务器核对，结果交给 onSuccess/onFailure
     * @param passWord       传入的手势密码
     * @param callBack       结果回调
     */
    public GestureContentView(Context context, boolean isVerify, boolean verifyRemotely, String passWord,
                              GestureDrawline.GestureCallBack callBack) {
        super(context);
        width = Common.dipToPx(context, gestureContentViewWidth);
        // The grid is split into 3 blocks per side, and each dot is inset by a quarter block on
        // every side, so a dot is half a block wide. Example: width 900px gives block 300 and
        // inset 75, so dot i=4 spans x 375..525 and y 375..525 and has id 5.
        int block = width / 3;
        int inset = block / 4;
        for (int i = 0; i < 9; i++) {
            ImageView image = new ImageView(context);
            addView(image);
            int left = (i % 3) * block + inset;
            int top = (i / 3) * block + inset;
            points.add(new GesturePoint(left, left + block - 2 * inset, top, top + block - 2 * inset, image, i + 1));
        }
        // GestureDrawline gets this same point list, so its touch hits and dot states refer to
        // these ImageViews.
        gestureDrawline = new GestureDrawline(context, points, false, verifyRemotely, passWord, callBack);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at block size, but onLayout places them at the smaller dot bounds.
        int size = MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(size, size);
        }
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i matches points.get(i) because both were added in the same loop order.
        for (int i = 0; i < points.size(); i++) {
            GesturePoint point = points.get(i);
            getChildAt(i).layout(point.getLeftX(), point.getTopY(), point.getRightX(), point.getBottomY());
        }
    }

    /**
     * 把九宫格和连线层放进容器，居中
     */
    public void setParentView(FrameLayout parent) {
        // The drawline is added second, so it is drawn above the dots and receives touches first.
        parent.addView(this, new FrameLayout.LayoutParams(width, width, Gravity.CENTER));
        parent.addView(gestureDrawline, new FrameLayout.LayoutParams(width, width, Gravity.CENTER));
    }

    /**
     * 清除连线，恢复九个点；delayTime大于0时先把连线显示为错误，过这么久再清除
     */
    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }
}
