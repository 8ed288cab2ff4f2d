/*
 * Replaces the Spinner's touch handling with a plain tap detector. Every touch event is consumed
 * and never passed to Spinner itself. A tap is reported through OnSpinnerClickListener only while
 * the view is enabled.
 */
package com.my089.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

public class CustomizeSpinner extends Spinner {

    private boolean moved = false;
    private OnSpinnerClickListener clickListener;
    private android.graphics.Point downPoint = new android.graphics.Point();

    public interface OnSpinnerClickListener {
        void onSpinnerClick();
    }

    public CustomizeSpinner(Context context) {
        super(context);
    }

    public CustomizeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizeSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void notifySpinnerClick() {
        if (clickListener != null) {
            if (isEnabled()) {
                clickListener.onSpinnerClick();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = x;
                downPoint.y = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Any move event sets the flag, but only vertical distance decides below whether
                // the gesture still counts as a tap.
                moved = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // A drift of more than 20 px up or down cancels the tap. Example: down at y
                    // 100 and up at y 115 is a tap; up at y 130 is not.
                    if (y - downPoint.y > 20 || downPoint.y - y > 20) {
                        // 移动大于20像素不算
                    } else {
                        notifySpinnerClick();
                    }
                    // The flag is cleared on each up so the next gesture starts fresh.
                    moved = false;
                } else {
                    notifySpinnerClick();
                }
                return true;
            default:
                break;
        }
        return true;
    }

    public void setOnSpinnerClickListener(OnSpinnerClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
