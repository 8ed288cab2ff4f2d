package com.my089.forum;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;
import com.my089.support.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the forum and web page tests do: log in, open the forum tab and its menu, find and click
 * texts, pick from a list, read the dialog on top.
 */
public abstract class ForumTestBase extends AppTestBase {

    /** A user with a real name (so the forum takes their posts), logged in; the screens the login went on to are dropped. */
    protected Store.User user() {
        waitOutDoubleClick(); // the login button drops a click that comes soon after the last test's
        Store.User user = logIn();
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }
        return user;
    }

    /** The main screen as the launcher leaves it, on its forum tab, with the newest threads loaded. */
    protected MainActivity openForum() {
        MyApplication.getInstance().setAppState(0);
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        waitForRequest("/BBS", () -> {
            tabs.getChildAt(4).performClick();
            pass(300);
        });
        return main;
    }

    /** Opens the forum tab's more menu and clicks the item. */
    protected void clickMenu(MainActivity main, String item) {
        main.findViewById(R.id.img_bbs_more).performClick();
        pick(find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class), item);
    }

    /** Picks the option of the picker dialog on top. */
    protected void pick(String option) {
        pick(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), option);
    }

    private void pick(ListView list, String option) {
        for (int i = 0; i < list.getCount(); i++) {
            if (option.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        fail("no option " + option);
    }

    protected static String dialogTexts() {
        return String.join(" ", visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** Lets the time pass that screens wait before they load (postDelayed). */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** DoubleClick drops a second click on a view within 500 ms of real time. */
    protected static void waitOutDoubleClick() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view that shows the text: the list row or the clickable view that holds it. */
    protected static void clickText(View root, String text) {
        View view = findText(root, text);
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.isClickable()) {
                view.performClick();
                return;
            }
        }
        fail("no \"" + text + "\" to click in " + visibleTexts(root));
    }

    protected static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
