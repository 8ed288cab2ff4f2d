/*
 * Drives the forum screens against the forum data in the in-memory Store, which the tests find
 * seeded with two threads: a welcome thread and a vote thread. Each test opens the forum tab or a
 * forum screen, acts through views, dialogs and menus, waits for the request each action sends,
 * and checks both what is shown and what ForumApi holds. The private helpers open threads, cast
 * votes, open the thread menu and look up threads by title.
 */
package com.my089.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.bbs.BBSReplyRecordActivity;
import com.my089.activity.bbs.BBSSearchActivity;
import com.my089.activity.bbs.BBSTopicActivity;
import com.my089.activity.bbs.MyBBsActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.ForumApi;
import com.my089.server.Store;
import com.rockerhieu.emojicon.view.EmojiKeyboardLayout;

import org.junit.Test;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum tab, a thread with its replies, vote, praise and favourite, a new topic,
 * the search and the user's own lists.
 */
public class ForumTest extends ForumTestBase {

    @Test
    public void repliesUnderAThreadWithAnEmojiFromTheKeyboard() {
        // Replying needs a logged-in user.
        logIn();
        MainActivity main = openForum();
        BBSReplyRecordActivity thread = openThread(main, "欢迎来到社区");
        // The welcome thread's body is shown once its reply record has loaded.
        assertTrue(visibleTexts(thread).contains("请文明发言，友善交流。"));

        EmojiKeyboardLayout keyboard = thread.findViewById(R.id.emojiKeyboardLayout_bbs_replyRecord_reply);
        keyboard.getEditText().append("说得好");
        clickText(keyboard, "\uD83D\uDE0A"); // the emoji toggle opens the panel
        // The emoji grid is the keyboard layout's second child once the panel is open.
        GridView panel = (GridView) keyboard.getChildAt(1);
        // Picks the first emoji of the panel.
        panel.performItemClick(null, 0, 0);
        waitForRequest("/BBSReply", () -> keyboard.getSendButton().performClick());
        assertEquals("回复成功", toast());
        // The emoji is stored as an [em:...] token with its code point in hex.
        assertEquals("说得好[em:1f600]", thread("欢迎来到社区").replies.get(0).get("SubjectContent"));

        waitForRequest("/BBSReplyRecord", () -> pass(500)); // the thread refreshes 500 ms after the reply
        // Shown again, the token is turned back into the emoji character.
        assertTrue(visibleTexts(thread).contains("说得好\uD83D\uDE00"));
        // The first reply is labelled 沙发.
        assertTrue(visibleTexts(thread).contains("沙发"));
    }

    @Test
    public void aSecondVoteAndASecondPraiseAreRefused() {
        Store.User user = logIn();
        BBSReplyRecordActivity thread = openThread(openForum(), "你最常用的功能是哪个？");
        // The vote's options are shown after the thread's data has loaded.
        waitUntil(() -> visibleTexts(thread).contains("社区交流"));
        vote(thread, "社区交流");
        assertTrue(dialogShows("投票成功"));
        // The only ballot counts as one vote and 100%.
        waitUntil(() -> visibleTexts(thread).contains("1票(100%)"));
        dialog().dismiss();

        waitOutDoubleClick();
        vote(thread, "投资理财");
        // The second vote of the same user is refused.
        assertTrue(dialogShows("您已经投过票了"));
        // Sums the voters of every option: still one, so the refused vote was not stored.
        assertEquals(1, thread("你最常用的功能是哪个？").vote.ballots.values().stream().mapToInt(Set::size).sum());

        View praise = thread.findViewById(R.id.img_bbs_replayRecord_floorhost_praise);
        waitForRequest("/BBSPraise", praise::performClick);
        // The praise count goes from 0 to 1.
        assertEquals("1", text(thread, R.id.txt_bbs_replayRecord_floorhost_praise));
        waitForRequest("/BBSPraise", () -> thread.findViewById(R.id.img_bbs_replayRecord_floorhost_trample).performClick());
        // Praise and trample share one request; after either, the other is refused.
        assertEquals("您已经评价过该帖子", toast());
        assertEquals("0", text(thread, R.id.txt_bbs_replayRecord_floorhost_trample));
        // The praise is recorded by the user's id.
        assertTrue(thread("你最常用的功能是哪个？").flowers.contains(user.id));
    }

    @Test
    public void theBestTabListsTheEssenceThreadsOnly() {
        MainActivity main = openForum();
        assertTrue(visibleTexts(main).contains("你最常用的功能是哪个？"));
        // The essence tab lists only threads marked as best, so the vote thread disappears.
        waitForRequest("/BBSForBest", () -> clickText(main, "精华"));
        assertTrue(visibleTexts(main).contains("欢迎来到社区"));
        assertFalse(visibleTexts(main).contains("你最常用的功能是哪个？"));
    }

    @Test
    public void aTabChosenWhileAnotherLoadsListsItsOwnThreads() {
        MainActivity main = openForum();
        waitForRequest("/BBSForBest", () -> {
            main.findViewById(R.id.radiobtn_bbs_best).performClick();
            // Switching tab while the best threads are still on their way.
            main.findViewById(R.id.radiobtn_bbs_newReply).performClick(); // before the best threads arrive
        });
        settle();
        // After the late answer arrives the list still shows the newest-reply threads of the tab
        // chosen last.
        assertTrue(visibleTexts(main).contains("你最常用的功能是哪个？"));
    }

    @Test
    public void aFavouriteShowsInMyFavouritesUntilItIsRemoved() {
        Store.User user = logIn();
        MainActivity main = openForum();
        BBSReplyRecordActivity thread = openThread(main, "欢迎来到社区");
        openThreadMenu(thread);
        // 收藏 in the thread menu sends the favourite request.
        waitForRequest("/BBsFocus", () -> clickInDialog("收藏"));
        assertEquals("成功收藏", toast());
        // Favourites are recorded by the user's id among the thread's fans.
        assertTrue(thread("欢迎来到社区").fans.contains(user.id));

        clickMenu(main, "我的收藏");
        MyBBsActivity favourites = follow(main, MyBBsActivity.class);
        // The favourites screen sends its request after a delay.
        waitForRequest("/MyFocus", () -> pass(500));
        assertTrue(visibleTexts(favourites).contains("欢迎来到社区"));

        // The thread screen is still open; its menu now offers 取消收藏.
        openThreadMenu(thread);
        waitForRequest("/DelBBsFocus", () -> clickInDialog("取消收藏"));
        assertFalse(thread("欢迎来到社区").fans.contains(user.id));
    }

    @Test
    public void postsATopicThatTheForumListsFirst() {
        Store.User user = logIn();
        MainActivity main = openForum();
        clickMenu(main, "发帖");
        BBSTopicActivity topic = follow(main, BBSTopicActivity.class);
        type(topic, R.id.editTxt_bbsTopic_title, "定投一年的心得");
        // A space and a line break, to see how the content is encoded.
        type(topic, R.id.editTxt_bbsTopic_content, "坚持 就是胜利\n分享给大家");
        waitForRequest("/BBSCommunity", () -> topic.findViewById(R.id.spinner_bbsTopic_community).performClick());
        pick("投资交流");
        waitForRequest("/BBSTopic", () -> topic.findViewById(R.id.btn_bbsTopic_publish).performClick());

        assertEquals("发帖成功", toast());
        ForumApi.Thread posted = thread("定投一年的心得");
        assertEquals(user.id, posted.authorId);
        // Spaces are sent as &nbsp; and line breaks as <br/>.
        assertEquals("坚持&nbsp;就是胜利<br/>分享给大家", posted.content);
        assertTrue(topic.isFinishing());
        // Hands the topic screen's OK result back to the main screen, which reloads the forum
        // list.
        waitForRequest("/BBS", () -> shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null));
        // The new topic is listed first.
        assertEquals("定投一年的心得", firstRowTitle(main));
    }

    @Test
    public void aCircleOnlyTheStaffPostInRefusesTheTopic() {
        logIn();
        BBSTopicActivity topic = launch(BBSTopicActivity.class);
        type(topic, R.id.editTxt_bbsTopic_title, "标题");
        type(topic, R.id.editTxt_bbsTopic_content, "内容");
        waitForRequest("/BBSCommunity", () -> topic.findViewById(R.id.spinner_bbsTopic_community).performClick());
        pick("平台公告");
        click(topic, R.id.btn_bbsTopic_publish);
        // Posting in this circle is refused before any request.
        assertTrue(dialogShows("您没有在该版块发帖的权限"));
        // Still the two threads the forum started with.
        assertEquals(2, forum().threads.size());
    }

    @Test
    public void searchFindsTheThreadAndRemembersTheWord() {
        logIn();
        MainActivity main = openForum();
        clickMenu(main, "搜索");
        BBSSearchActivity search = follow(main, BBSSearchActivity.class);
        type(search, R.id.editTxt_bbs_search, "投票");
        // With a word typed, this button sends the search.
        waitForRequest("/BBSSearch", () -> search.findViewById(R.id.txt_bbs_search_cancel).performClick());
        assertTrue(visibleTexts(search).contains("你最常用的功能是哪个？"));
        assertFalse(visibleTexts(search).contains("欢迎来到社区"));
        clickText(search, "你最常用的功能是哪个？");
        Intent opened = shadowOf(search).getNextStartedActivity();
        // The opened thread carries the id of the vote thread, the second of the two.
        assertEquals(forum().threads.get(1).id, opened.getStringExtra("BundleKey_bbsDataName"));

        type(search, R.id.editTxt_bbs_search, "投");
        idle();
        // Typing a prefix offers the word searched before.
        assertTrue(visibleTexts(search).contains("投票"));
    }

    // ---- what the tests do on a thread

    /** Opens the thread from the forum list. */
    private BBSReplyRecordActivity openThread(MainActivity main, String title) {
        clickText(main, title);
        BBSReplyRecordActivity thread = follow(main, BBSReplyRecordActivity.class);
        waitForRequest("/BBSReplyRecord", () -> pass(500));
        return thread;
    }

    /** Checks the option of the thread's vote and clicks the vote button. */
    private void vote(BBSReplyRecordActivity thread, String option) {
        ((ViewGroup) findText(thread.getWindow().getDecorView(), option).getParent()).getChildAt(0).performClick();
        // With the option checked, the vote button sends the ballot.
        waitForRequest("/BBSVoteSubmit", () -> thread.findViewById(R.id.btn_bbs_vote_ok).performClick());
    }

    private void openThreadMenu(BBSReplyRecordActivity thread) {
        // The top bar's right button opens the thread menu.
        click(thread, R.id.imgBtn_top_menu_right_other);
    }

    private String firstRowTitle(MainActivity main) {
        ListView list = pullList(main, R.id.listView_bbs);
        // Skips the list's header views so that the first real row is read.
        return ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.txt_bbs_title)).getText().toString();
    }

    private ForumApi forum() {
        return store().forum;
    }

    private ForumApi.Thread thread(String title) {
        // Fails the test with AssertionError when no thread has this title.
        return forum().threads.stream().filter(t -> t.title.equals(title)).findFirst().orElseThrow(AssertionError::new);
    }
}
