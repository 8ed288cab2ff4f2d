package com.my089.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.MoreActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.support.AppTestBase;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the home and message tests do: open the main screen as the start leaves it, click the
 * row that shows a text, read the web page a click opened.
 */
public abstract class HomeTestBase extends AppTestBase {

    /** The main screen after the start (WelcomeActivity marks the app as running). */
    protected MainActivity openMain() {
        ((MyApplication) app).setAppState(0);
        return launch(MainActivity.class);
    }

    /** Clicks the tab of the bottom bar (0 home ... 4 forum). */
    protected void openTab(MainActivity main, int tab) {
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(tab).performClick();
        idle();
    }

    /** The more page, reached from the account tab's top-right button. */
    protected MoreActivity openMore(MainActivity main) {
        openTab(main, 3);
        waitOutDoubleClick();
        main.findViewById(R.id.imgBtn_top_menu_accountMore).performClick();
        return follow(main, MoreActivity.class);
    }

    /** DoubleClick drops a second click on a view within 500 ms of real time (the last test's too). */
    protected void waitOutDoubleClick() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the time pass that screens wait before they load (postDelayed). */
    protected void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the view that shows the text: the clickable view or list row that holds it. */
    protected void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.isClickable()) {
                view.performClick();
                return;
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        fail("no \"" + text + "\" to click in " + visibleTexts(activity));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The URL of the web page that the last click on from opened. */
    protected String openedPage(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(CordovaWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("BundleKey_web_url");
    }
}
