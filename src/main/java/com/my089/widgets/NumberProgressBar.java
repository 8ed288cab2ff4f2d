/*
 * Draws a horizontal progress bar whose percentage text sits at the end of the reached part. From
 * left to right it draws the reached bar starting at the left padding, the text, and then the
 * unreached bar ending at the right padding, all centred vertically. setProgress clamps the value
 * and redraws, and the wanted height comes from the text size.
 */
package com.my089.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的进度条：已完成部分、百分比文字、未完成部分依次排成一行
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private static final int REACHED_COLOR = Color.parseColor("#ff7e00");
    private static final int UNREACHED_COLOR = Color.parseColor("#cccccc");

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar is 2dp thick and there is a 3dp gap on each side of the text; both are converted to
     * pixels once.
     */
    private final float barHeight;
    private final float textOffset;
    private int progress = 0;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        textOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    /**
     * @param progress 进度，0到100，超出范围时取最近的边界值
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the text height from ascent to descent plus padding; the width
        // takes the default size.
        int textHeight = (int) (textPaint.descent() - textPaint.ascent());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(textHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        // The bar length leaves out the text and its two gaps, so at 100% the text still ends at
        // the right padding. Example: width 300, no padding, text 30, gaps 6 gives a bar length of
        // 264; at 50% the reached part ends at 132 and the text starts at 138.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * textOffset;
        float centerY = getHeight() / 2f;
        float reachedEnd = left + width * progress / MAX;

        barPaint.setColor(REACHED_COLOR);
        canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, barPaint);
        float textStart = reachedEnd + textOffset;
        // The baseline is shifted by half of descent plus ascent, where ascent is negative, so the
        // text is centred on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        barPaint.setColor(UNREACHED_COLOR);
        float unreachedStart = textStart + textWidth + textOffset;
        canvas.drawRect(unreachedStart, centerY - barHeight / 2, getWidth() - getPaddingRight(), centerY + barHeight / 2, barPaint);
    }
}
