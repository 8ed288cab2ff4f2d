/*
 * An ImageSpan that centers its drawable vertically on the text line. getSize sets the line
 * metrics around the drawable's middle and returns the drawable's right bound as the width. draw
 * then shifts the canvas so the image sits midway between the line's top and bottom.
 */
package com.my089.activity.integralmanage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    /**
     * 将图片在行内垂直居中绘制
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        int transY = 0;
        // 获得将要显示的文本高度-图片高度除2 = 居中位置+top(换行情况)
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        // Example: top 0, bottom 60 and a drawable bottom of 40 give transY 10, leaving 10 px
        // above and below the image.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is wanted; otherwise the ascent and descent set here size
        // the line.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: drawable 40 px and font 40 px give top 10 and bottom 30, so ascent -30 and
            // descent 10 reserve exactly the drawable's 40 px.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the right bound, which equals the drawable width only when its bounds start
        // at 0.
        return rect.right;
    }
}
