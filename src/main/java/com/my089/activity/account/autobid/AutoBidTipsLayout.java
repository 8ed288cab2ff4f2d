/*
 * A ViewGroup that places its children left to right and wraps to a new row when the next child
 * would pass the right padding. Each row is as tall as its tallest child, margins included.
 * onMeasure and onLayout use the same wrapping rule, so the measured size matches where children
 * end up. The generateLayoutParams overrides give children MarginLayoutParams, which both passes
 * cast to. setAdapter fills the layout with one text view per agreement tip and sends taps on
 * clickable tips to the TipsClick handler.
 */
package com.my089.activity.account.autobid;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.newnet.result.AutoBidListEntity;
import com.my089.utils.Logger;

import java.util.List;

public class AutoBidTipsLayout extends ViewGroup {

    public AutoBidTipsLayout(Context context) {
        super(context);
    }

    public AutoBidTipsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoBidTipsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    //布局过程
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in order using the sizes found in onMeasure. A child wider than a
        // whole row still starts at the left padding and may overflow.
        int childCount = getChildCount();// 获得所有的子view
        int mStartX = getPaddingLeft();
        int mStartY = getPaddingTop();

        int mOwnWidth = getMeasuredWidth();
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {//遍历所有的子view
            View childView = getChildAt(i);
            int mSubViewWidth = childView.getMeasuredWidth();
            int mSubViewHeigh = childView.getMeasuredHeight();
            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
            int childStepWidth = mSubViewWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            int childStepHeight = mSubViewHeigh + layoutParams.topMargin + layoutParams.bottomMargin;

            //如果出现换行现象
            if (mStartX + childStepWidth > mOwnWidth - getPaddingRight()) {
                mStartX = getPaddingLeft();//返回到左边
                // The next row starts lower by the height of the tallest child in the previous row.
                mStartY += lineHeight;//自增
                lineHeight = 0;
            }
            lineHeight = Math.max(lineHeight, childStepHeight);

            int left = mStartX + layoutParams.leftMargin;
            int top = mStartY + layoutParams.topMargin;

            childView.layout(left, top, left + mSubViewWidth, top + mSubViewHeigh);

            // The next child starts right after this one's measured width plus its margins.
            mStartX += childStepWidth;

            Logger.getInstance().debug("AutoBidFrameLayout", "width--" + mSubViewWidth);
            Logger.getInstance().debug("mSumHeight", "mSumHeight--" + mStartY);
            Logger.getInstance().debug("AutoBidFrameLayout", "mSumWidth--" + mStartX);
        }
    }

    //测量过程
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 300px available, children 120x40, 120x50 and 100x30 including margins. The
        // first two share a row 240 wide and 50 high. The third wraps, so the width is 240 and the
        // height is 50 + 30 = 80.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int height = 0;// ViewGroup最终的高
        int width = 0;// ViewGroup最终的宽

        int lineHeight = 0;//每一行的高度由当前行最高的childview决定
        int lineWidth = 0;//每一行的宽度。

        /*
         *  需要测量每个childview的宽和高
         */
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // 得出childview的宽和高
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
            //childview宽
            int childViewWidth = childView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            //childview高
            int childViewHeigh = childView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            // A first child too wide for the row takes this branch with lineWidth 0, adding height
            // 0, so no empty row appears.
            if (lineWidth + childViewWidth > widthSpecSize - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                height += lineHeight;

                //重新开启一行 开始记录
                lineWidth = childViewWidth;//使用当前此时的宽赋值给剩余的控件宽
                lineHeight = childViewHeigh;//重置行高
            } else {//否则对高宽累加
                lineWidth += childViewWidth;//叠加行宽
                lineHeight = Math.max(lineHeight, childViewHeigh);//获得当前行最大的高度

            }

            // The last row is never closed by a wrap, so its width and height are counted here.
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // An EXACTLY spec keeps the given size; otherwise the widest row plus padding and the
        // summed row heights plus padding are used.
        setMeasuredDimension((widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize : width + getPaddingLeft() + getPaddingRight()
                , (heightSpecMode == MeasureSpec.EXACTLY) ? heightSpecSize : height + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Called with the tip's bean when a clickable tip is tapped.
     */
    public interface TipsClick{
        void onTipClick(AutoBidListEntity.AutoBidAgreementTipListBean bean);
    }

    private TipsClick tipsClick;

    public void setTipsClick(TipsClick tipsClick){
        this.tipsClick = tipsClick;
    }

    /**
     * A null list keeps the current children. Otherwise every child is replaced by one 12sp text
     * view per tip, in list order.
     */
    public void setAdapter(List<AutoBidListEntity.AutoBidAgreementTipListBean> beans){
        if(beans == null){
            return;
        }
        this.removeAllViews();
        for(AutoBidListEntity.AutoBidAgreementTipListBean bean : beans){
            TextView tipView = new TextView(this.getContext());
            tipView.setText(bean.getTipLinkText());
            tipView.setTextSize(12);
            MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            tipView.setLayoutParams(layoutParams);
            if("1".equals(bean.getClickOr())){
                tipView.setTextColor(Color.parseColor("#419BE3"));
                // The listener reads tipsClick when tapped, so a handler set after this call is
                // still used. A null handler makes the tap do nothing.
                tipView.setOnClickListener(view -> {
                    if(tipsClick!=null) {
                        tipsClick.onTipClick(bean);
                    }
                });
            }else{
                // Tips whose clickOr is anything but "1" are drawn in dark grey and get no click
                // listener.
                tipView.setTextColor(Color.parseColor("#333333"));
            }
            this.addView(tipView);
        }
        this.requestLayout();
    }
}
