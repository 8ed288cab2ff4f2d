package com.my089.session;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.my089.support.AppTestBase;

/**
 * Base of the session tests: the app as the launcher leaves it, and what the tests do on a
 * screen besides AppTestBase's (draw a gesture).
 */
abstract class SessionTestBase extends AppTestBase {

    @Override
    protected boolean opensScreensDirectly() {
        return true;
    }

    /**
     * Draws path (the points 1 to 9 of the 3 x 3 grid, row by row, e.g. "1235") on the gesture
     * lines layer that the screen put into its container.
     */
    static void draw(Activity activity, int containerId, String path) {
        pass(1000); // the last drawing's lines are cleared
        View lines = ((ViewGroup) activity.findViewById(containerId)).getChildAt(1);
        float block = lines.getWidth() / 3f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < path.length(); i++) {
            int point = path.charAt(i) - '1';
            float x = (point % 3 + 0.5f) * block;
            float y = (point / 3 + 0.5f) * block;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lines.dispatchTouchEvent(MotionEvent.obtain(start, start + i, action, x, y, 0));
        }
        lines.dispatchTouchEvent(MotionEvent.obtain(start, start + path.length(), MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
