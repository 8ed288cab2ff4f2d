package com.my089.reward;

import android.app.Activity;

import com.my089.support.AppTestBase;

/**
 * What the reward tests do besides AppTestBase's: wait for a text to show.
 */
abstract class RewardTestBase extends AppTestBase {

    /** Waits until the screen shows text somewhere in its window. */
    void waitForText(Activity activity, String text) {
        waitUntil(() -> {
            pass(100); // lists lay out their rows on the next frame
            return findText(activity.getWindow().getDecorView(), text) != null;
        });
    }
}
