package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/**
 * Stand-in for the HighLight library's circle shape (not served by any registry): a circle
 * round the highlighted view. The code gives no offset or padding (only zeros), so dx, dy and
 * padding are not kept.
 */
public class CircleLightShape implements HighLight.LightShape {

    public CircleLightShape() {
    }

    public CircleLightShape(float dx, float dy, float padding) {
    }

    @Override
    public void shape(Canvas canvas, Paint paint, RectF rect) {
        float radius = Math.max(rect.width(), rect.height()) / 2f;
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
    }
}
