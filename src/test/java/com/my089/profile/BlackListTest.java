package com.my089.profile;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.account.blacklist.BlackListActivity;
import com.my089.activity.account.blacklist.BlackListSearchActivity;
import com.my089.activity.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J42: the blacklist of defaulters, page by page, and its search screen. */
public class BlackListTest extends ProfileTestBase {

    @Test
    public void listsTheDefaultersAndOpensTheSearch() {
        logIn();
        store().profile.addDefaulter("赵*明");
        MainActivity main = openAccountTab();
        tapGrid(main, R.string.str_blacklist);
        BlackListActivity list = follow(main, BlackListActivity.class);
        answered("/user/GetBlackList/");
        ListView rows = ((com.my089.widgets.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.listview_blacklist)).getRefreshableView();
        assertTrue(visibleTexts(rows).contains("赵*明"));

        click(list, R.id.imgBtn_top_menu_right_other);
        follow(list, BlackListSearchActivity.class);
    }
}
