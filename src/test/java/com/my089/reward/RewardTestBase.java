package com.my089.reward;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.my089.support.AppTestBase;

/**
 * What the reward tests do besides AppTestBase's: find the list row that shows a text, wait for
 * a text to show.
 */
abstract class RewardTestBase extends AppTestBase {

    /** The list row (child of a list or recycler view) under root that shows text. */
    static View row(View root, String text) {
        View view = findText(root, text);
        while (view != null && !(view.getParent() instanceof AbsListView)
                && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in " + visibleTexts(root));
        }
        return view;
    }

    /** Waits until the screen shows text somewhere in its window. */
    void waitForText(Activity activity, String text) {
        waitUntil(() -> {
            pass(100); // lists lay out their rows on the next frame
            return findText(activity.getWindow().getDecorView(), text) != null;
        });
    }
}
