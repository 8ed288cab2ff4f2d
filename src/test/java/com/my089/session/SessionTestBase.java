package com.my089.session;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.support.AppTestBase;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Base of the session tests: the app as the launcher leaves it, and what the tests do on a
 * screen (type, click, draw a gesture, read the last message).
 */
abstract class SessionTestBase extends AppTestBase {

    /** The state WelcomeActivity sets; without it each screen restarts the app from the launcher. */
    @Before
    public void startedFromTheLauncher() {
        MyApplication.getInstance().setAppState(0);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view, 0.6 s after the last click at the earliest (BaseActivity drops quicker repeats). */
    static void click(Activity activity, int id) {
        long wait = lastClick + 600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        activity.findViewById(id).performClick();
        lastClick = System.currentTimeMillis();
    }

    private static long lastClick;

    /**
     * Draws path (the points 1 to 9 of the 3 x 3 grid, row by row, e.g. "1235") on the gesture
     * lines layer that the screen put into its container.
     */
    static void draw(Activity activity, int containerId, String path) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the last drawing's lines are cleared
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

    /** The text of the last toast shown. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
