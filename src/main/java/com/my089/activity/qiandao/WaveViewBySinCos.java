/*
 * Fills two waves across the view, a sine and a cosine of the same period and height, so they sit
 * a quarter wavelength apart. A repeating linear animator moves the phase from 0 to 2π every two
 * seconds. Each update redraws, shifting both curves right by one wavelength per cycle.
 */
package com.my089.activity.qiandao;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 签到页底部的波浪：两条错开的正弦/余弦曲线下方填色，由ValueAnimator推动相位，使波浪向右流动
 */
public class WaveViewBySinCos extends View {

    /** 波浪流动一个周期的时间（毫秒） */
    private static final long PERIOD = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ValueAnimator valueAnimator;
    /** 当前相位 */
    private float phase = 0f;

    public WaveViewBySinCos(Context context) {
        this(context, null);
    }

    public WaveViewBySinCos(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        // One animation cycle, 0..2π, equals one wavelength, which drawWave stretches over the
        // view width.
        valueAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        valueAnimator.setDuration(PERIOD);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    /**
     * 开始流动
     */
    public void startAnimation() {
        // The isStarted check keeps a running animation from restarting at phase 0.
        if (!valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    /**
     * 停止流动
     */
    public void stopAnimation() {
        valueAnimator.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is 40dp tall. resolveSize uses it unless the parent asks for an exact or
        // smaller height.
        int defaultHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The lighter sine wave is drawn first so the denser cosine wave paints over it.
        drawWave(canvas, Color.argb(96, 0x55, 0x99, 0xff), false);
        drawWave(canvas, Color.argb(160, 0x55, 0x99, 0xff), true);
    }

    private void drawWave(Canvas canvas, int color, boolean cos) {
        int width = getWidth();
        int height = getHeight();
        float amplitude = height / 4f;
        // k maps the view width onto one full period. The max(1, width) avoids dividing by zero
        // before layout.
        double k = 2 * Math.PI / Math.max(1, width);
        path.reset();
        path.moveTo(0, height);
        // Samples every 4 px. When the width is not a multiple of 4, the last sample falls short
        // and the lineTo at width closes the gap.
        for (int x = 0; x <= width; x += 4) {
            double angle = k * x - phase;
            double y = cos ? Math.cos(angle) : Math.sin(angle);
            // Centred on half the height with an amplitude of a quarter of it. Example: a height
            // of 80 keeps the curve between 20 and 60.
            path.lineTo(x, (float) (height / 2f + amplitude * y));
        }
        path.lineTo(width, height);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
