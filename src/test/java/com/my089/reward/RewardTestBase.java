package com.my089.reward;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.support.AppTestBase;
import com.my089.utils.DoubleClick;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the reward tests do: open the account tab and its grid, find the list row or the dialog
 * button that shows a text and tap it, read toasts.
 */
abstract class RewardTestBase extends AppTestBase {

    /** Starts the main screen and taps the my-account tab, once the account has loaded. */
    MainActivity openAccountTab() {
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(3).performClick();
        waitUntil(() -> main.findViewById(R.id.txt_account_usableAmount) != null
                && !"---".equals(((TextView) main.findViewById(R.id.txt_account_usableAmount)).getText().toString()));
        return main;
    }

    /** Taps the cell of the account grid whose label is the string labelId. */
    static void tapGrid(Activity main, int labelId) {
        GridView grid = main.findViewById(R.id.gradview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (visibleTexts(cell).contains(main.getString(labelId))) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no grid cell " + main.getString(labelId));
    }

    /** The visible text view under root that shows text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row (child of a list or recycler view) under root that shows text. */
    static View row(View root, String text) {
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof AbsListView)
                && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in " + visibleTexts(root));
        }
        return view;
    }

    /** Taps the view that shows text under root (or the nearest clickable view around it). */
    static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " in " + visibleTexts(root));
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Clicks as a user who did not just click (the app drops fast double clicks). */
    static void tap(View view) {
        DoubleClick.isFastDoubleClick(View.NO_ID, 0);
        view.performClick();
    }

    static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog on top, which must be showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return dialog;
    }

    /** Whether a dialog shows a text that contains part. */
    static boolean dialogShows(String part) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && visibleTexts(dialog.getWindow().getDecorView()).toString().contains(part);
    }

    /** Lets the screen draw what it was given (lists lay out their rows on the next frame). */
    void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until the screen shows text somewhere in its window. */
    void waitForText(Activity activity, String text) {
        waitUntil(() -> {
            frames();
            return find(activity.getWindow().getDecorView(), text) != null;
        });
    }
}
