/*
 * Draws a pill-shaped toggle over CompoundButton, which keeps the checked state, toggles it on
 * click and notifies its listener. onMeasure asks for a 50 by 30 dp box unless the parent imposes
 * a size. onDraw repaints the whole control from isChecked and isEnabled each time, so a state
 * change shows once the view is redrawn. One Paint and one RectF are reused across draws, so each
 * draw resets colour and alpha before use.
 */
package com.my089.widgets.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换开/关，并通知 OnCheckedChangeListener。开时轨道为主题色、圆钮在右，关时轨道为灰色、圆钮在左。
 */
public class SwitchButton extends CompoundButton {

    /**
     * Track colours; both are fully opaque, which matters because setColor also sets the paint's
     * alpha.
     */
    private static final int ON_COLOR = Color.parseColor("#5599ff");
    private static final int OFF_COLOR = Color.parseColor("#cccccc");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this a plain click would not reach CompoundButton's toggle, since its default
        // view may not be clickable.
        setClickable(true);
        // Removes the default button background so that only the track drawn in onDraw shows.
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts the dp default to pixels: at density 2 the wish is 100 by 60 px, which
        // resolveSize keeps under an AT_MOST spec that allows it, caps at a smaller AT_MOST bound
        // and replaces under EXACTLY.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height is both the corner radius of the track, which gives round ends, and the
        // centre line of the thumb.
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setAlpha(255);
        // setColor also resets alpha to the colour's own, full here, so the disabled dimming must
        // come after this line.
        paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        if (!isEnabled()) {
            // Disabled switches draw the track at half opacity; the thumb is unaffected because
            // its setColor restores full alpha.
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(track, radius, radius, paint);

        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from the right edge when on and from the left edge
        // when off.
        float thumbX = isChecked() ? getWidth() - radius : radius;
        // The thumb is slightly smaller than the track's half height: for a height of 60 px the
        // radius is 30 and the thumb 24, leaving a 6 px ring of track colour.
        canvas.drawCircle(thumbX, radius, radius - height / 10, paint);
    }
}
