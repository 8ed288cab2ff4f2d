/*
 * Custom view that draws a line chart of counts per hour of the day: a dashed grid with hour and
 * count labels, a polyline with a dot at each value, and the value written above every point that
 * reaches the maximum. setData stores the values and calls findMaxIndices, which sets maxValue and
 * maxRepaymentMap. onDraw then draws the grid, the line and the labels in that order, all reading
 * those fields. Sizes are fixed in dp and the horizontal step comes from the screen width, not the
 * view's measured width, so the layout assumes the chart spans the full screen.
 */
package com.my089.activity.investment.touzidetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.my089.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 还款额度折线图
 */

public class RepaymentLineChart extends View {
    private final String tag = RepaymentLineChart.class.getSimpleName();

    //背景颜色
    private static int backgroundColor = -1;

    // y轴分度=150/5(5个间隔)，x轴分度=(屏宽-41)/24(24个间隔) dp
    private float yStep;
    /**
     * Horizontal distance between neighbouring hours; the 24 intervals span the screen width minus
     * 41dp.
     */
    private float xStep;

    private int viewWidth;
    private float pointRadius;
    /**
     * Largest value in data, never below 1; it also sets how many counts each grid step stands
     * for.
     */
    private int maxValue;
    /**
     * Indices whose value equals maxValue, each mapped to that value; drawValueLabels writes a
     * label at each of them.
     */
    public Map<Integer, Integer> maxRepaymentMap = new HashMap<Integer, Integer>();

    //每小时还款历史数据
    private int[] data = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    //折线点集合
    private List<PointF> points = new ArrayList<PointF>();

    private Paint gridPaint;
    private Paint axisTextPaint;
    private Paint valuePaint;
    private Paint linePaint;
    private Paint pointPaint;
    private Context context;

    public RepaymentLineChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RepaymentLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RepaymentLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Dip转换为像素
     */
    private int dipToPx(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * 取得资源颜色
     */
    private int resolveColor(Context context, int color) {
        // On Android M and later the color is resolved through ContextCompat; older versions use
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, color);
        } else {
            return context.getResources().getColor(color);
        }
    }

    private void init() {
        setBackgroundColor(backgroundColor);
        initPaints(context);
        // Paints and sizes are set once at construction; nothing recomputes them when the view is
        // resized.
        initSize(context);
    }

    private void initSize(Context context) {
        viewWidth = getResources().getDisplayMetrics().widthPixels;
        // 150dp of plot height split into 5 steps, so each yStep is 30dp.
        yStep = dipToPxFloat(context, 150) / 5; // 150dp
        // Example: on a screen 1080px wide at density 3, xStep = (1080 - 123) / 24 ≈ 39.9px.
        xStep = (viewWidth - dipToPxFloat(context, 41)) / 24; // 屏宽 - 41dp
        pointRadius = dipToPxFloat(context, 2);
    }

    private float dipToPxFloat(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                context.getResources().getDisplayMetrics()
        );
    }

    private int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp,
                context.getResources().getDisplayMetrics()
        );
    }

    private void initPaints(Context context) {
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(resolveColor(context, R.color.color_repaymentLineChart_e5));
        gridPaint.setStrokeWidth(dipToPxFloat(context, 0.5f));

        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint.setTextSize(spToPx(getContext(), 10));
        axisTextPaint.setColor(resolveColor(context, R.color.color_repaymentLineChart_99));

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(spToPx(getContext(), 12));
        valuePaint.setColor(resolveColor(context, R.color.color_repaymentLineChart_33));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(resolveColor(context, R.color.color_repaymentLineChart_008CD6));
        linePaint.setStrokeWidth(dipToPxFloat(context, 1f));
        linePaint.setStyle(Paint.Style.STROKE);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(resolveColor(context, R.color.color_repaymentLineChart_008CD6));
        pointPaint.setStrokeWidth(dipToPx(context, 1f));
    }

    private void drawGrid(Canvas canvas) {
        canvas.save();
        //虚线效果:分别是:线段长 空白长
        DashPathEffect dash = new DashPathEffect(new float[]{dipToPxFloat(getContext(), 3f), dipToPxFloat(getContext(), 3f)}, 0);
        //如果是多个不同的线段长度 也就是{20, 6, 10, 6}的话 那就是实线长20 空白6 实线10 空白6 一直循环
        gridPaint.setPathEffect(dash);
        for (int i = 0; i < 6; i++) {
            // Six horizontal lines run from 21dp to 10dp short of the right edge, starting at 20dp
            // and one step apart, so the bottom line lies at 170dp, which drawRepaymentLine uses
            // as the zero baseline.
            canvas.drawLine(dipToPxFloat(context, 21), dipToPxFloat(context, 20) + 0 * i + i * yStep, viewWidth - dipToPxFloat(context, 10), dipToPxFloat(context, 20) + i * yStep, gridPaint);
        }

        //绘制X轴时间标签(每3小时一个)
        float toptext = dipToPxFloat(context, 193);
        for (int i = 0; i <= 8; i++) {
            // Labels 0:00 to 24:00 every third hour, centered on their x position and drawn on a
            // 193dp baseline below the grid.
            String text = (i * 3) + ":00";
            float x = dipToPxFloat(context, 20) + i * 3 * xStep;
            canvas.drawText(text, 0, text.length(), x - axisTextPaint.measureText(text) / 2, toptext, axisTextPaint);
        }

        //x轴刻度
        float xDegreeTop = (dipToPxFloat(context, 20) + 5 * yStep) - dipToPxFloat(context, 3);
        float xDegreeBottom = (dipToPxFloat(context, 20) + 5 * yStep);
        for (int i = 1; i <= 24; i++) {
            float x = (dipToPxFloat(context, 20) + i * xStep);
            canvas.drawLine(x, xDegreeTop, x, xDegreeBottom, gridPaint);
        }

        //绘制Y轴
        float leftText = dipToPxFloat(context, 20);
        for (int i = 0; i <= 5; i++) {
            // Each step stands for ceil((maxValue + 1) / 5) counts; example: maxValue 12 gives 3
            // per step, so the labels run 15, 12, 9, 6, 3, 0 from the top down and the top label
            // always exceeds maxValue.
            String text = ((int) Math.ceil((maxValue + 1) / 5.0) * (5 - i)) + "";
            float y = dipToPxFloat(context, 20) + i * yStep;
            Paint.FontMetrics fontMetrics = axisTextPaint.getFontMetrics();
            // Right-aligned 1dp left of the 20dp start and vertically centered on each grid line
            // using the font's ascent and descent.
            canvas.drawText(text, 0, text.length(), leftText - axisTextPaint.measureText(text) - dipToPxFloat(getContext(), 1), y - (fontMetrics.ascent + fontMetrics.descent) / 2, axisTextPaint);
        }

        //绘制Y轴单位
        String text = "(次数)";
        float leftTop = dipToPxFloat(getContext(), 5);
        float topPadding = dipToPxFloat(getContext(), 10);
        canvas.drawText(text, 0, text.length(), leftTop, topPadding, axisTextPaint);

        canvas.restore();
    }

    @Nullable
    private Map<Integer, Integer> findMaxIndices(int[] intArray) {
        maxRepaymentMap.clear();
        // Starting at 1 keeps the counts per step at least 1; example: all-zero data leaves
        // maxValue at 1 with no index equal to it, so no value labels are drawn.
        maxValue = 1;
        //如果传入的数据为空则不绘制
        if (intArray == null) return null;
        // 查找数组中的最大值
        for (int max : intArray) {
            // Using >= here, and the second pass below, keeps every tied maximum, not just the
            // first.
            if (max >= maxValue) {
                maxValue = max;
            }
        }

        //找到与最大值相同的数据下标加入到maxRepaymentMap中
        for (int i = 0; i < intArray.length; i++) {
            if (intArray[i] == maxValue) {
                maxRepaymentMap.put(i, maxValue);
            }
        }


        return maxRepaymentMap;
    }

    private void drawRepaymentLine(Canvas canvas) {
        canvas.save();

        Path path = new Path();

        // 用来提取绘制数据的节点来作为数值标签绘制在View中
        points.clear();//点的集合
        for (int i = 0; i < data.length; i++) {
            // Points start at 21dp and are spaced by xStep, so 25 values fill the 24 intervals
            // exactly; longer arrays run past the right edge.
            float x = (xStep * i + dipToPxFloat(getContext(), 21));

            //(maxValue + 1) / 5 向上取整

            float v = (float) Math.ceil((maxValue + 1) / 5.0);
            // Example: with maxValue 12 (3 counts per step), a value of 12 sits 4 steps above the
            // 170dp baseline, at 50dp.
            float y = (dipToPxFloat(getContext(), 170) - yStep / v * data[i]);
            points.add(new PointF(x, y));

            if (i == 0) { //开始的节点
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }

        canvas.drawPath(path, linePaint);

        // The point paint's fill style and color are set here on every draw rather than in
        // initPaints.
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setColor(resolveColor(context, R.color.color_repaymentLineChart_008CD6));

        for (int i = 0; i < points.size(); i++) {
            canvas.drawCircle(points.get(i).x, points.get(i).y, pointRadius, pointPaint);
        }

        canvas.restore();
    }

    private void drawValueLabels(Canvas canvas) {
        //如果没有数据则不进行绘制
        if (maxRepaymentMap == null) return;

        //maxValue为0时不绘制
        if (maxValue != 0) {
            //绘制顶点数字
            for (int i : maxRepaymentMap.keySet()) {
                // Only indices recorded by findMaxIndices get a label, and each shows maxValue.
                String text = "" + String.valueOf(maxRepaymentMap.get(i));//每次最多的次数
                float v = (float) Math.ceil((maxValue + 1) / 5.0);//每格代表的次数
                float x = (xStep * i + dipToPxFloat(context, 21));//x坐标
                // The baseline is 165dp instead of 170dp, so the text sits 5dp above its point.
                float y = dipToPxFloat(getContext(), 165) - (yStep / v) * maxRepaymentMap.get(i);//y坐标
                canvas.drawText(text, x - valuePaint.measureText(text) / 2, y, valuePaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A null array passed to setData skips drawing entirely.
        if (data == null || data == null) return;

        //绘制表格
        drawGrid(canvas);
        //绘制折线
        drawRepaymentLine(canvas);
        //绘制数字
        drawValueLabels(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only delegates, so xStep and viewWidth keep their screen-based values after a resize.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setData(int[] data) {
        // The array is kept by reference; later changes to it show on the next redraw, while
        // maxValue stays as computed here.
        this.data = data;
        // Recomputes maxValue and maxRepaymentMap before the redraw requests below, since all
        // drawing depends on them.
        findMaxIndices(data);
        //requestLayout 既可以刷新绘制 如果宽高等属性发生改变 会在重新测量等属性
        requestLayout();
        //invalidate()方法只会走onDraw()方法,不会走onMeasure和onLayout
        invalidate();
    }
}
