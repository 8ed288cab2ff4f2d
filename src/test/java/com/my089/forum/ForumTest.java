package com.my089.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.bbs.BBSReplyRecordActivity;
import com.my089.activity.bbs.BBSSearchActivity;
import com.my089.activity.bbs.BBSTopicActivity;
import com.my089.activity.bbs.MyBBsActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.ForumApi;
import com.my089.server.Store;
import com.my089.support.AppTestBase;
import com.rockerhieu.emojicon.view.EmojiKeyboardLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J57 to J59: the forum tab, a thread with its replies, vote, praise and favourite, a new topic,
 * the search and the user's own lists.
 */
public class ForumTest extends AppTestBase {

    @Test
    public void repliesUnderAThreadWithAnEmojiFromTheKeyboard() {
        Store.User user = user();
        MainActivity main = openForum();
        BBSReplyRecordActivity thread = openThread(main, "欢迎来到社区");
        assertTrue(visibleTexts(thread).contains("请文明发言，友善交流。"));

        EmojiKeyboardLayout keyboard = thread.findViewById(R.id.emojiKeyboardLayout_bbs_replyRecord_reply);
        keyboard.getEditText().setText("说得好");
        clickText(keyboard, "\uD83D\uDE0A"); // the emoji toggle opens the panel
        GridView panel = (GridView) keyboard.getChildAt(1);
        panel.performItemClick(null, 0, 0);
        waitForRequest("/BBSReply", () -> keyboard.getSendButton().performClick());
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("说得好[em:1f600]", thread(user, "欢迎来到社区").replies.get(0).get("SubjectContent"));

        pass(500);
        waitForRequest("/BBSReplyRecord", () -> pass(500));
        assertTrue(visibleTexts(thread).contains("说得好\uD83D\uDE00"));
        assertTrue(visibleTexts(thread).contains("沙发"));
    }

    @Test
    public void aSecondVoteAndASecondPraiseAreRefused() {
        Store.User user = user();
        BBSReplyRecordActivity thread = openThread(openForum(), "你最常用的功能是哪个？");
        waitUntil(() -> visibleTexts(thread).contains("社区交流"));
        ((ViewGroup) findText(thread.getWindow().getDecorView(), "社区交流").getParent()).getChildAt(0).performClick();
        waitForRequest("/BBSVoteSubmit", () -> thread.findViewById(R.id.btn_bbs_vote_ok).performClick());
        waitForRequest("/BBSVoteInfo", () -> assertEquals("投票成功", dialogTexts()));
        assertTrue(visibleTexts(thread).contains("1票(100%)"));
        ShadowDialog.getLatestDialog().dismiss();

        waitOutDoubleClick();
        waitForRequest("/BBSVoteSubmit", () -> thread.findViewById(R.id.btn_bbs_vote_ok).performClick());
        assertEquals("您已经投过票了", dialogTexts());
        assertEquals(1, forum().threads.get(1).vote.ballots.values().stream().mapToInt(java.util.Set::size).sum());

        View praise = thread.findViewById(R.id.img_bbs_replayRecord_floorhost_praise);
        waitForRequest("/BBSPraise", praise::performClick);
        assertEquals("1", ((TextView) thread.findViewById(R.id.txt_bbs_replayRecord_floorhost_praise)).getText().toString());
        waitForRequest("/BBSPraise", () -> thread.findViewById(R.id.img_bbs_replayRecord_floorhost_trample).performClick());
        assertEquals("您已经评价过该帖子", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) thread.findViewById(R.id.txt_bbs_replayRecord_floorhost_trample)).getText().toString());
        assertTrue(thread(user, "你最常用的功能是哪个？").flowers.contains(user.id));
    }

    @Test
    public void aFavouriteShowsInMyFavouritesUntilItIsRemoved() {
        Store.User user = user();
        MainActivity main = openForum();
        BBSReplyRecordActivity thread = openThread(main, "欢迎来到社区");
        Dialog menu = openThreadMenu(thread);
        waitForRequest("/BBsFocus", () -> clickText(menu.getWindow().getDecorView(), "收藏"));
        assertEquals("成功收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(thread(user, "欢迎来到社区").fans.contains(user.id));

        clickMenu(main, "我的收藏");
        MyBBsActivity favourites = follow(main, MyBBsActivity.class);
        waitForRequest("/MyFocus", () -> pass(500));
        assertTrue(visibleTexts(favourites).contains("欢迎来到社区"));

        menu.show();
        waitForRequest("/DelBBsFocus", () -> clickText(menu.getWindow().getDecorView(), "取消收藏"));
        assertFalse(thread(user, "欢迎来到社区").fans.contains(user.id));
    }

    @Test
    public void postsATopicThatTheForumListsFirst() {
        Store.User user = user();
        MainActivity main = openForum();
        clickMenu(main, "发帖");
        BBSTopicActivity topic = follow(main, BBSTopicActivity.class);
        ((EditText) topic.findViewById(R.id.editTxt_bbsTopic_title)).setText("定投一年的心得");
        ((EditText) topic.findViewById(R.id.editTxt_bbsTopic_content)).setText("坚持 就是胜利\n分享给大家");
        waitForRequest("/BBSCommunity", () -> topic.findViewById(R.id.spinner_bbsTopic_community).performClick());
        pick("投资交流");
        waitForRequest("/BBSTopic", () -> topic.findViewById(R.id.btn_bbsTopic_publish).performClick());

        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        ForumApi.Thread posted = thread(user, "定投一年的心得");
        assertEquals(user.id, posted.authorId);
        assertEquals("坚持&nbsp;就是胜利<br/>分享给大家", posted.content);
        assertTrue(topic.isFinishing());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitForRequest("/BBS", () -> pass(500));
        assertEquals("定投一年的心得", firstRowTitle(main));
    }

    @Test
    public void aCircleOnlyTheStaffPostInRefusesTheTopic() {
        user();
        BBSTopicActivity topic = launch(BBSTopicActivity.class);
        ((EditText) topic.findViewById(R.id.editTxt_bbsTopic_title)).setText("标题");
        ((EditText) topic.findViewById(R.id.editTxt_bbsTopic_content)).setText("内容");
        waitForRequest("/BBSCommunity", () -> topic.findViewById(R.id.spinner_bbsTopic_community).performClick());
        pick("平台公告");
        topic.findViewById(R.id.btn_bbsTopic_publish).performClick();
        idle();
        assertTrue(dialogTexts().contains("您没有在该版块发帖的权限"));
        assertEquals(2, forum().threads.size());
    }

    @Test
    public void searchFindsTheThreadAndRemembersTheWord() {
        user();
        MainActivity main = openForum();
        clickMenu(main, "搜索");
        BBSSearchActivity search = follow(main, BBSSearchActivity.class);
        ((EditText) search.findViewById(R.id.editTxt_bbs_search)).setText("投票");
        waitForRequest("/BBSSearch", () -> search.findViewById(R.id.txt_bbs_search_cancel).performClick());
        assertTrue(visibleTexts(search).contains("你最常用的功能是哪个？"));
        assertFalse(visibleTexts(search).contains("欢迎来到社区"));
        clickText(search.getWindow().getDecorView(), "你最常用的功能是哪个？");
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(forum().threads.get(1).id, opened.getStringExtra("BundleKey_bbsDataName"));

        ((EditText) search.findViewById(R.id.editTxt_bbs_search)).setText("投");
        idle();
        assertTrue(visibleTexts(search).contains("投票"));
    }

    // ---- what the tests do on the screens

    /** A user with a real name (so the forum takes their posts), logged in; the screens the login went on to are dropped. */
    private Store.User user() {
        Store.User user = logIn();
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }
        return user;
    }

    /** The main screen on its forum tab, with the newest threads loaded. */
    private MainActivity openForum() {
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        waitForRequest("/BBS", () -> {
            tabs.getChildAt(4).performClick();
            pass(300);
        });
        return main;
    }

    /** Opens the thread from the forum list. */
    private BBSReplyRecordActivity openThread(MainActivity main, String title) {
        clickText(main.getWindow().getDecorView(), title);
        BBSReplyRecordActivity thread = follow(main, BBSReplyRecordActivity.class);
        waitForRequest("/BBSReplyRecord", () -> pass(500));
        return thread;
    }

    private Dialog openThreadMenu(BBSReplyRecordActivity thread) {
        thread.findViewById(R.id.imgBtn_top_menu_right_other).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the forum tab's more menu and clicks the item. */
    private void clickMenu(MainActivity main, String item) {
        main.findViewById(R.id.img_bbs_more).performClick();
        pick(find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class), item);
    }

    private String firstRowTitle(MainActivity main) {
        ListView list = ((com.my089.widgets.pulltorefresh.PullToRefreshListView) main.findViewById(R.id.listView_bbs)).getRefreshableView();
        return ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.txt_bbs_title)).getText().toString();
    }

    /** Picks the option of the picker dialog on top. */
    private void pick(String option) {
        pick(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), option);
    }

    private void pick(ListView list, String option) {
        for (int i = 0; i < list.getCount(); i++) {
            if (option.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        fail("no option " + option);
    }

    private String dialogTexts() {
        return String.join(" ", visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private ForumApi forum() {
        return store().forum;
    }

    private ForumApi.Thread thread(Store.User user, String title) {
        return forum().threads.stream().filter(t -> t.title.equals(title)).findFirst().orElseThrow(AssertionError::new);
    }

    private void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** DoubleClick drops a second click on a view within 500 ms of real time. */
    private void waitOutDoubleClick() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view that shows the text: the clickable view or list row that holds it. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.isClickable()) {
                view.performClick();
                return;
            }
        }
        fail("no \"" + text + "\" to click in " + visibleTexts(root));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
