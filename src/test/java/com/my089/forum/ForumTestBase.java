package com.my089.forum;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;
import com.my089.support.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the forum and web page tests do besides AppTestBase's: log in, open the forum tab and its
 * menu.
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
        MainActivity main = openMain();
        waitForRequest("/BBS", () -> {
            openTab(main, 4);
            pass(300);
        });
        return main;
    }

    /** Opens the forum tab's more menu and clicks the item. */
    protected void clickMenu(MainActivity main, String item) {
        main.findViewById(R.id.img_bbs_more).performClick();
        pick(find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class), item);
    }
}
