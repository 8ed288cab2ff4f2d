/*
 * Inflates one tip and one rectangle per info, in the given order, so the three lists share
 * indexes. onMeasure turns window locations into overlay coordinates, asks each callback for
 * margins, and anchors a tip right or bottom when only that margin is set. onDraw darkens an
 * offscreen layer and cuts each shape out with a clearing paint.
 */
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.HighLight;

/**
 * Stand-in for the HighLight library's overlay view (not served by any registry): a dimmed layer
 * with a hole over each highlighted view, and each view's tip layout placed by its position
 * callback before every measure.
 */
public class HightLightView extends FrameLayout {

    private static final int MASK_COLOR = 0xCC000000;

    private final List<HighLight.ViewPosInfo> infos;
    private final List<View> tips = new ArrayList<>();
    private final List<RectF> rects = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HightLightView(Context context, List<HighLight.ViewPosInfo> infos) {
        super(context);
        this.infos = infos;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        for (HighLight.ViewPosInfo info : infos) {
            View tip = LayoutInflater.from(context).inflate(info.layoutId, this, false);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(tip, params);
            tips.add(tip);
            rects.add(new RectF());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int[] own = new int[2];
        int[] anchor = new int[2];
        getLocationInWindow(own);
        for (int i = 0; i < infos.size(); i++) {
            View view = infos.get(i).view;
            view.getLocationInWindow(anchor);
            RectF rect = rects.get(i);
            rect.set(anchor[0] - own[0], anchor[1] - own[1],
                    anchor[0] - own[0] + view.getWidth(), anchor[1] - own[1] + view.getHeight());
            HighLight.MarginInfo margin = new HighLight.MarginInfo();
            if (infos.get(i).onPosCallback != null) {
                infos.get(i).onPosCallback.getPosition(width - rect.right, height - rect.bottom, rect, margin);
            }
            LayoutParams params = (LayoutParams) tips.get(i).getLayoutParams();
            params.leftMargin = (int) margin.leftMargin;
            params.topMargin = (int) margin.topMargin;
            params.rightMargin = (int) margin.rightMargin;
            params.bottomMargin = (int) margin.bottomMargin;
            params.gravity = (margin.rightMargin != 0 && margin.leftMargin == 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (margin.bottomMargin != 0 && margin.topMargin == 0 ? Gravity.BOTTOM : Gravity.TOP);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(MASK_COLOR);
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).lightShape != null) {
                infos.get(i).lightShape.shape(canvas, clearPaint, rects.get(i));
            }
        }
        canvas.restoreToCount(layer);
    }
}
