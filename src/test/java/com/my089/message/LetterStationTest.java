/*
 * Tests the letter inbox against the store's message service. Letters are sent straight into the
 * store, the screen is opened from the account tab's message icon, and the checks read both the
 * list's visible texts and the store's letter maps, which the app changes through its requests. A
 * "欢迎加入" letter is in the user's box without being sent here, so the tests wait for it as the sign
 * that the list has loaded.
 */
package com.my089.message;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.letterstation.LetterStationActivity;
import com.my089.activity.letterstation.LetterStationDetailsActivity;
import com.my089.activity.main.MainActivity;
import com.my089.home.HomeTestBase;
import com.my089.server.Store;
import com.my089.widgets.XListView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-station messages: the account tab's message icon opens the user's letters, newest
 * first; a tapped letter opens and counts as read; letters can be deleted one by one or
 * selected, and all marked read.
 */
public class LetterStationTest extends HomeTestBase {

    /**
     * Tab index 3 holds the account page with the message icon; the pass lets 200 ms go by before
     * the caller starts waiting on the list.
     */
    private LetterStationActivity openLetters() {
        MainActivity main = openMain();
        openTab(main, 3);
        main.findViewById(R.id.imgView_account_stationInfo).performClick();
        LetterStationActivity letters = follow(main, LetterStationActivity.class);
        pass(200);
        return letters;
    }

    @Test
    public void aTappedLetterOpensAndCountsAsRead() {
        Store.User user = logIn();
        Map<String, Object> letter = store().message.send(user, "还款提醒", "您的借款将于明日到期。");
        LetterStationActivity letters = openLetters();
        XListView list = letters.findViewById(R.id.listView_letterstation);
        waitUntil(() -> visibleTexts(list).contains("欢迎加入"));
        // Newest first: the letter sent in this test must sit above the welcome letter.
        assertTrue(visibleTexts(list).indexOf("还款提醒") < visibleTexts(list).indexOf("欢迎加入"));

        View row = row(list, "还款提醒");
        // The tap is a real down/up pair at the row's centre, with the up 50 ms after the down, so
        // it goes through the list's own touch handling rather than performItemClick.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        LetterStationDetailsActivity details = follow(letters, LetterStationDetailsActivity.class);
        TextView title = details.findViewById(R.id.txt_letterStation_details_msgTitle);
        // The store flips is_read to "1" only once the app reports the read, and the title fills
        // in only after the details load, so both are awaited together.
        waitUntil(() -> "1".equals(letter.get("is_read")) && title.getText().length() > 0);
        assertEquals("还款提醒", title.getText().toString());
        WebView body = details.findViewById(R.id.cordova_webview_letterStationDetails);
        // The body is shown through loadDataWithBaseURL, so the shadow's last call holds the
        // letter text as sent.
        assertEquals("您的借款将于明日到期。", shadowOf(body).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void lettersAreDeletedOneOrSeveralAtATimeAndAllMarkedRead() {
        Store.User user = logIn();
        store().message.send(user, "投标成功", "您已成功出借 100 元。");
        store().message.send(user, "还款提醒", "您的借款将于明日到期。");
        store().message.send(user, "生日祝福", "祝您生日快乐。");
        // The box holds four letters, the three sent plus the welcome letter, and later checks
        // read its size as letters are deleted.
        List<Map<String, Object>> box = store().message.box(user);
        LetterStationActivity letters = openLetters();
        XListView list = letters.findViewById(R.id.listView_letterstation);
        waitUntil(() -> visibleTexts(list).contains("欢迎加入"));

        // The delete holder inside one row removes just that letter, so the box goes from four to
        // three.
        row(list, "生日祝福").findViewById(R.id.relLayout_letterStation_details_slideView_merge_delete_holder).performClick();
        waitUntil(() -> box.size() == 3 && !visibleTexts(list).contains("生日祝福"));

        // Lets time pass before the next click on the screen.
        waitOutDoubleClick();
        clickText(letters, letters.getString(R.string.str_letterStation_edit));
        // In edit mode an item click selects the row; the position is the row's child index,
        // looked up again for each call.
        list.performItemClick(row(list, "还款提醒"), list.indexOfChild(row(list, "还款提醒")), 0);
        list.performItemClick(row(list, "投标成功"), list.indexOfChild(row(list, "投标成功")), 0);
        letters.findViewById(R.id.img_letterstation_delete).performClick();
        clickInDialog(R.id.txt_delete);
        // The two selected letters go in one delete, leaving only the welcome letter of the four.
        waitUntil(() -> box.size() == 1);
        assertEquals("欢迎加入", box.get(0).get("title"));

        waitUntil(() -> {
            // Each round passes time so the delayed reload can run before the list is read again.
            pass(50); // the list reloads 100 ms after the delete
            return !visibleTexts(list).contains("投标成功");
        });
        waitOutDoubleClick();
        clickText(letters, letters.getString(R.string.str_letterStation_edit));
        clickText(letters, "全部已读");
        // "全部已读" marks every letter read, so the one left flips to "1".
        waitUntil(() -> "1".equals(box.get(0).get("is_read")));
    }
}
