package com.my089.home;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.MoreActivity;
import com.my089.support.AppTestBase;

/**
 * What the home and message tests do besides AppTestBase's: open the more page.
 */
public abstract class HomeTestBase extends AppTestBase {

    /** The more page, reached from the account tab's top-right button. */
    protected MoreActivity openMore(MainActivity main) {
        openTab(main, 3);
        waitOutDoubleClick();
        main.findViewById(R.id.imgBtn_top_menu_accountMore).performClick();
        return follow(main, MoreActivity.class);
    }
}
