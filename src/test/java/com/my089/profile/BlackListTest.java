/*
 * Checks the blacklist screen in three ways: a stored defaulter appears after the screen's own
 * refresh, the search screen finds it by part of the name, and pull-ups load pages of ten until
 * the server has no more. shown counts only the adapter's own items, leaving out the pull header
 * and footer.
 */
package com.my089.profile;

import android.widget.HeaderViewListAdapter;

import com.my089.R;
import com.my089.activity.account.blacklist.BlackListActivity;
import com.my089.activity.account.blacklist.BlackListSearchActivity;
import com.my089.activity.main.MainActivity;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The blacklist of defaulters, page by page, and its search by name. */
public class BlackListTest extends ProfileTestBase {

    @Test
    public void listsTheDefaultersAndOpensTheSearch() {
        logIn();
        store().profile.addDefaulter("赵*明");
        MainActivity main = openAccountGrid(R.string.str_blacklist);
        BlackListActivity list = follow(main, BlackListActivity.class);
        pass(1000); // the list refreshes itself after 300 ms
        waitUntil(() -> visibleTexts(pullList(list, R.id.listview_blacklist)).contains("赵*明"));

        click(list, R.id.imgBtn_top_menu_right_other);
        BlackListSearchActivity search = follow(list, BlackListSearchActivity.class);
        type(search, R.id.edt_blacklist_search, "赵");
        waitForRequest("/user/GetBlackList/", () -> click(search, R.id.txt_blacklist_search));
        // The search returns only the matching name, so the result list holds that single row.
        assertEquals(List.of("赵*明"), visibleTexts(search.findViewById(R.id.listview_search)));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilThereIsNoMore() {
        logIn();
        // Starting from the defaulters already in the store makes the total exactly 12, which
        // gives one page of 10 and one of 2.
        for (int i = store().profile.defaulters.size(); i < 12; i++) {
            store().profile.addDefaulter("借款人" + i);
        }
        BlackListActivity list = launch(BlackListActivity.class);
        pass(1000);
        waitUntil(() -> shown(list) == 10);

        PullToRefreshListView pull = list.findViewById(R.id.listview_blacklist);
        list.onPullUpToRefresh(pull);
        waitUntil(() -> shown(list) == 12);
        list.onPullUpToRefresh(pull);
        // The third page is empty, so the screen shows its no-more-data toast and the count stays
        // at 12.
        waitUntil(() -> list.getString(R.string.str_xlistview_error_not_data_over).equals(toast()));
        assertEquals(12, shown(list));
    }

    /** The defaulters the list holds (its adapter wrapped by the pull header and footer). */
    private static int shown(BlackListActivity list) {
        return ((HeaderViewListAdapter) pullList(list, R.id.listview_blacklist).getAdapter()).getWrappedAdapter().getCount();
    }
}
