package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/**
 * Stand-in for the HighLight library's position callback (not served by any registry): fills
 * the tip's margins from the highlighted view's rectangle in the overlay and its distances to
 * the overlay's right and bottom edges. offset is a gap that subclasses add.
 */
public abstract class OnBaseCallback {

    protected float offset;

    public OnBaseCallback() {
    }

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
