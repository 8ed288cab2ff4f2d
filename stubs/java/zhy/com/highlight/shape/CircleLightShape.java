package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/**
 * Stand-in for the HighLight library's circle shape (not served by any registry): a circle
 * round the highlighted view, its centre moved by dx/dy and its radius grown by padding.
 */
public class CircleLightShape implements HighLight.LightShape {

    private final float dx;
    private final float dy;
    private final float padding;

    public CircleLightShape() {
        this(0, 0, 0);
    }

    public CircleLightShape(float dx, float dy, float padding) {
        this.dx = dx;
        this.dy = dy;
        this.padding = padding;
    }

    @Override
    public void shape(Canvas canvas, Paint paint, RectF rect) {
        float radius = Math.max(rect.width(), rect.height()) / 2f + padding;
        canvas.drawCircle(rect.centerX() + dx, rect.centerY() + dy, radius, paint);
    }
}
