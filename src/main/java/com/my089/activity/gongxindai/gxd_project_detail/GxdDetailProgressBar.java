package com.my089.activity.gongxindai.gxd_project_detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.my089.R;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

public class GxdDetailProgressBar extends ProgressBar {

    /**
     * 游标的颜色
     */
    private int thumbColor;
    /**
     * 文字的大小
     */
    private int textSize = 12;
    /**
     * 文字的颜色
     */
    private int textColor = getResources().getColor(R.color.white);
    /**
     * 已经达到的部分的颜色
     */
    private int reachedColor;
    /**
     * Color of the larger circle drawn over the inner one at the thumb.
     */
    private int outerRingColor = getResources().getColor(R.color.C7FFFFFFF);
    /**
     *未达到的部分的颜色
     */
    private int unreachedColor = getResources().getColor(R.color.color_white_50);
    /**
     *游标圆的半径
     */
    private int innerRadius = 4;
    /**
     * Outer thumb circle radius, in dp until init converts it to pixels.
     */
    private int outerRadius = 6;
    /**
     *线的宽度
     */
    private int lineWidth = 2;
    private Paint paint;
    /**
     * Label shown until setText is first called.
     */
    private String displayText = "0%,剩0时";
    private Rect textBounds;

    public GxdDetailProgressBar(Context context) {
        this(context, null);
    }

    public GxdDetailProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GxdDetailProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        paint=new Paint();
        paint.setAntiAlias(true);//去除锯齿
        // These fields hold dp or sp values until this point; running init a second time would
        // convert them again.
        textSize = spToPx(textSize);
        reachedColor = thumbColor = textColor;
        innerRadius = dpToPx(innerRadius);
        outerRadius = dpToPx(outerRadius);
        lineWidth = dpToPx(lineWidth);
        textBounds = new Rect();
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthVal = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightVal = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = View.MeasureSpec.getMode(heightMeasureSpec);

        //默认的宽高
        int wantWidth = dpToPx(200) + getPaddingLeft() + getPaddingRight();
        int wantHeight = dpToPx(30) + getPaddingTop() + getPaddingBottom();
        int width = 0, height = 0;
        //如果是最小分量
        if (widthModel == View.MeasureSpec.AT_MOST) {
            // Example: width AT_MOST 150dp with no padding gives min(150dp, 200dp) = 150dp;
            // EXACTLY uses the given size, and UNSPECIFIED takes the larger of the given size and
            // 200dp plus padding.
            width = Math.min(widthVal, wantWidth);
        } else {
            width = widthModel == View.MeasureSpec.EXACTLY ? widthVal : Math.max(widthVal, wantWidth);
        }

        //如果是最小分量
        if (heightModel == View.MeasureSpec.AT_MOST) {
            height = Math.min(heightVal, wantHeight);
        } else {
            // Unlike the width, an EXACTLY height is not taken as given: any mode other than
            // AT_MOST uses the larger of the spec size and the 30dp default plus vertical padding.
            height = Math.max(heightVal, wantHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int x = getWidth();
        int y = getHeight();
        //paddingRight,PaddingLeft之后剩余的总宽度
        int totoWidth = x - getPaddingLeft() - getPaddingRight();
        int yp = getPaddingTop();
        int yp1=getPaddingBottom();
        // Progress is divided by 100, not by getMax(), so a value of 40 means 40% of the inner
        // width.
        float percentage=getProgress()*1.0F/100.0F;
        //已完成的部分
        int reachedWidth=(int)(totoWidth*percentage);
        paint.setColor(reachedColor);
        paint.setStrokeWidth(lineWidth);
        // The reached line starts at x 0, not at the left padding, while the unreached line ends
        // at the inner width plus the left padding.
        canvas.drawLine(0, dpToPx(26),reachedWidth+getPaddingLeft(), dpToPx(26), paint);
        //未完成的部分
        paint.setColor(unreachedColor);
        canvas.drawLine(reachedWidth+getPaddingLeft(), dpToPx(26), totoWidth+getPaddingLeft(), dpToPx(26), paint);

        //画内半径的圆
        paint.setColor(thumbColor);
        paint.setStrokeWidth(innerRadius);
        canvas.drawCircle(reachedWidth+getPaddingLeft(), dpToPx(26), innerRadius, paint);
        //画外半径的圆

        paint.setColor(outerRingColor);
        paint.setStrokeWidth(outerRadius);
        // The outer circle is drawn after the inner one, so it is painted over it.
        canvas.drawCircle(reachedWidth+getPaddingLeft(), dpToPx(26), outerRadius, paint);
        //畫字體
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        //计算文字的长和宽

        paint.getTextBounds(displayText, 0, displayText.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The baseline is the full font height measured from the top of the view, so the label
        // sits just under the top edge whatever the padding.
        int baseline = fontMetricsInt.bottom - fontMetricsInt.top;

        Logger.getInstance().warn("GxdDetailProgressBar","reachedWidth=="+reachedWidth+"==textWidth=="+textWidth);
        // Near the start, where the label is wider than the reached part, it begins at the thumb;
        // otherwise it ends at the thumb so it stays over the reached side.
        if(reachedWidth < textWidth){
            float x_Progress = reachedWidth + getPaddingLeft();
            canvas.drawText(displayText, x_Progress, baseline , paint);


        }else {
            float x_Progress = reachedWidth + getPaddingLeft() - textWidth;
            canvas.drawText(displayText, x_Progress, baseline , paint);
        }

        canvas.restore();

    }

    public void setText(String time){
        // Uses the progress at call time, so call it after setProgress; an empty time gives just
        // the percentage, otherwise the time suffix is appended.
        displayText = StringUtils.isEmpty(time) ? getProgress()+"%" : getProgress()+"% ,剩"+time+"时";
        invalidate();
    }
}
