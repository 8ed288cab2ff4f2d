/*
 * A LinearLayout that paints two filled quarter-circle notches at either its left or its right
 * corners, which gives a ticket-like card. The side comes from arcStyle and the colour from
 * arcColor. Both are read from XML attributes by initAttributes, which also builds the paint, and
 * only the two constructors that take an AttributeSet call it. Every notch is 20dp across.
 */
package com.my089.activity.qiandao;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.my089.R;

/**
 * 礼品卡组件
 */
public class GiftCardView extends LinearLayout {

    int arcStyle = 0;
    int arcColor = 0;
    int strokeWidth = 0;

    Paint paint;
    private RectF arcRect = new RectF();

    public GiftCardView(@NonNull Context context) {
        super(context);
    }

    public GiftCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public GiftCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gift_card_view);
        // Attributes are read by position in the gift_card_view styleable: index 1 is the style
        // (default 0) and index 0 is the colour (default color_bule_light).
        arcStyle = typedArray.getInt(1, 0);
        arcColor = typedArray.getColor(0, getResources().getColor(R.color.color_bule_light));
        typedArray.recycle();
        // Although it is named and set as a stroke width, the FILL paint makes this value the
        // diameter of each notch's bounding square.
        strokeWidth = dip2px(context, 20);

        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arcColor);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 20dp at density 3.0
     * gives 60.5, which becomes 60, and at density 1.5 gives 30.5, which becomes 30.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Style 1 centres the notches on the right corners and every other value uses the left
        // corners. For example, with a width of 300 and strokeWidth 60, the top square is
        // (270,-30,330,30), and sweeping from 90° to 180° fills the quarter that lies inside the
        // view.
        if (arcStyle == 1) {
            arcRect.set(getWidth() - strokeWidth / 2, -strokeWidth / 2, getWidth() + strokeWidth / 2, strokeWidth / 2);
            canvas.drawArc(arcRect, 90, 90, true, paint);
            arcRect.set(getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2, getWidth() + strokeWidth / 2, getHeight() + strokeWidth / 2);
            canvas.drawArc(arcRect, 180, 90, true, paint);
        } else {
            // Writing strokeWidth - strokeWidth/2 keeps the square a full diameter wide when the
            // width is odd: 61 gives -30 to 31.
            arcRect.set(-strokeWidth / 2, -strokeWidth / 2, strokeWidth - strokeWidth / 2, strokeWidth - strokeWidth / 2);
            canvas.drawArc(arcRect, 0, 90, true, paint);
            arcRect.set(-strokeWidth / 2, getHeight() - strokeWidth / 2, strokeWidth - strokeWidth / 2, getHeight() + strokeWidth / 2);
            canvas.drawArc(arcRect, 270, 360, true, paint);
        }
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
    }
}
