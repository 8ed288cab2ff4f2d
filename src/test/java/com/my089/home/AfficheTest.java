package com.my089.home;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.affiche.AfficheActivity;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reading the platform announcements (J3): the list reached from the home tab, newest first,
 * then one notice as a web page.
 */
public class AfficheTest extends HomeTestBase {

    @Test
    public void readAnAnnouncementFromTheHomeTab() {
        store().home.addNotice("春节放假通知", "春节期间暂停提现。");
        MainActivity main = openMain();
        main.findViewById(R.id.txt_home_more).performClick();
        AfficheActivity affiches = follow(main, AfficheActivity.class);
        ListView list = ((PullToRefreshListView) affiches.findViewById(R.id.listView_affiche)).getRefreshableView();
        pass(300);
        waitUntil(() -> visibleTexts(list).contains("系统维护通知"));

        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(visibleTexts(list).indexOf("春节放假通知") < visibleTexts(list).indexOf("平台公告"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(openedPage(affiches).endsWith("/AfficheDetails?noticeId=3"));
    }
}
