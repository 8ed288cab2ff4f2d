/*
 * Draws a 3x3 miniature of the gesture grid. Each dot whose number from 1 to 9 appears anywhere in
 * the path string is drawn as a filled blue circle, and the others as gray rings. setPath stores
 * the string and redraws, and the wanted size is a 36dp square.
 */
package com.my089.widgets.gesturepassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码的小指示图：九个小圆，已画过的点（路径中的编号1到9）填成蓝色
 */
public class LockIndicator extends View {

    private static final int NORMAL_COLOR = Color.parseColor("#cccccc");
    private static final int SELECTED_COLOR = Color.parseColor("#5599ff");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path = "";

    public LockIndicator(Context context) {
        this(context, null);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param path 画过的点的编号，如“12569”
     */
    public void setPath(String path) {
        // A null path is treated as empty, so every dot is drawn as a ring.
        this.path = path == null ? "" : path;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells fit the shorter side, the radius is a third of a cell and the ring stroke is a
        // quarter of the radius. Example: 108px gives cell 36, radius 12 and stroke 3, and dot 5
        // is centred at 54,54.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float radius = cell / 3;
        paint.setStrokeWidth(radius / 4);
        for (int i = 0; i < 9; i++) {
            // Only membership matters, so the order and any repeats in the path do not change the
            // drawing. The character '1'+i is the dot's number.
            boolean selected = path.indexOf((char) ('1' + i)) >= 0;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2, radius, paint);
        }
    }
}
