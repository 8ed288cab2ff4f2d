package com.my089.home;

import android.app.Activity;
import android.content.Intent;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.MoreActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.support.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the home and message tests do besides AppTestBase's: open the more page, read the web
 * page a click opened.
 */
public abstract class HomeTestBase extends AppTestBase {

    /** The more page, reached from the account tab's top-right button. */
    protected MoreActivity openMore(MainActivity main) {
        openTab(main, 3);
        waitOutDoubleClick();
        main.findViewById(R.id.imgBtn_top_menu_accountMore).performClick();
        return follow(main, MoreActivity.class);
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
