package com.my089.forum;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.support.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the forum and web page tests do besides AppTestBase's: open the forum tab and its menu.
 */
public abstract class ForumTestBase extends AppTestBase {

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
