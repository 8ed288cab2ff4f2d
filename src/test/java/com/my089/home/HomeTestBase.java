package com.my089.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

    /** The more page, reached from the account tab's top-right button. */
    protected MoreActivity openMore(MainActivity main) {
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(3).performClick();
        idle();
        main.findViewById(R.id.imgBtn_top_menu_accountMore).performClick();
        return follow(main, MoreActivity.class);
    }

    /** Lets the time pass that screens wait before they load (postDelayed). */
    protected void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the clickable view that holds the visible text. */
    protected void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            fail("no clickable \"" + text + "\" in " + visibleTexts(activity));
        }
        view.performClick();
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
