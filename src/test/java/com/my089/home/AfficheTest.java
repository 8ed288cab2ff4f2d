package com.my089.home;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.affiche.AfficheActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reading the platform announcements: the list reached from the home tab, newest first,
 * then one notice as a web page; and the notice that the server pops up as a bulletin.
 */
public class AfficheTest extends HomeTestBase {

    @Test
    public void readAnAnnouncementFromTheHomeTab() {
        store().home.addNotice("春节放假通知", "春节期间暂停提现。");
        MainActivity main = openMain();
        main.findViewById(R.id.txt_home_more).performClick();
        AfficheActivity affiches = follow(main, AfficheActivity.class);
        ListView list = pullList(affiches, R.id.listView_affiche);
        pass(300);
        waitUntil(() -> visibleTexts(list).contains("系统维护通知"));

        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(visibleTexts(list).indexOf("春节放假通知") < visibleTexts(list).indexOf("平台公告"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(openedPage(affiches).endsWith("/AfficheDetails?noticeId=3"));
    }

    /** A notice the server pops up as a bulletin opens from it, and pops up only once. */
    @Test
    public void aBulletinPopsUpOnceAndOpensItsNotice() {
        store().home.bulletinId = (String) store().home.addNotice("利率调整公告", "下月起调整部分产品利率。").get("id");
        MainActivity main = openMain();
        waitUntil(() -> visibleTexts(main).contains("下月起调整部分产品利率。"));
        clickText(main, "查看详情");
        assertEquals(server.url() + "/AfficheDetails?noticeId=3", openedPage(main));

        MainActivity again = openMain();
        waitUntil(() -> visibleTexts(again).contains("利率调整公告"));
        assertFalse(visibleTexts(again).contains("下月起调整部分产品利率。"));
    }
}
