package com.my089.money;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.server.MoneyApi;
import com.my089.server.Store;
import com.my089.support.AppTestBase;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the money tests do: set up a user who may move money, open the account tab and its grid,
 * type and click, pick in the dialog on top, read toasts and dialogs.
 */
abstract class MoneyTestBase extends AppTestBase {

    /** The trade password of the users that logIn() makes. */
    static final String TRADE_PASSWORD = "trade123";
    private static long lastClick;

    /** Logs a new user in (real name and trade password set) whose risk level is known, with balance yuan. */
    Store.User verifiedUser(String balance) {
        Store.User user = logIn();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens that the login went on to are not followed
        }
        store().invest.risk(user).level = 3;
        if (new BigDecimal(balance).signum() != 0) {
            store().move(user, new BigDecimal(balance), "recharge", "充值");
        }
        return user;
    }

    /** Gives the user a bound card of the bank with this id. */
    MoneyApi.Card bindCard(Store.User user, String bankId, String account) {
        MoneyApi.Card card = new MoneyApi.Card();
        card.ubid = "9" + store().money.cardsOf(user).size();
        card.bankId = bankId;
        card.account = account;
        card.provinceId = "11";
        card.cityId = "1101";
        card.branchId = bankId + "110101";
        card.branchName = "北京分行营业部";
        card.state = "2";
        store().money.cardsOf(user).add(card);
        return card;
    }

    /** Follows the screen that `from` starts, once an answer of the server has made it start one. */
    @Override
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null);
        return super.follow(from, type);
    }

    /** Starts the main screen and taps the my-account tab, once the account has loaded. */
    MainActivity openAccountTab() {
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(3).performClick();
        later(400);
        waitUntil(() -> main.findViewById(R.id.txt_account_usableAmount) != null
                && !"---".equals(((TextView) main.findViewById(R.id.txt_account_usableAmount)).getText().toString()));
        return main;
    }

    /** Taps the cell of the account grid whose label is the string labelId. */
    static void tapGrid(Activity main, int labelId) {
        GridView grid = main.findViewById(R.id.gradview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (visibleTexts(cell).contains(main.getString(labelId))) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no grid cell " + main.getString(labelId));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view; a click on the same id within 500 ms would be dropped (DoubleClick), so it waits that out. */
    static void click(Activity activity, int id) {
        waitOutDoubleClick();
        activity.findViewById(id).performClick();
    }

    static void waitOutDoubleClick() {
        long wait = lastClick + 550 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastClick = System.currentTimeMillis();
    }

    /** Runs the main looper for 300 ms of real time: the answers of the requests made so far arrive. */
    void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    /** Lets the time pass that screens wait before they load (postDelayed). */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialog on top, which must be showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return dialog;
    }

    /** Taps the option with this text in the list of the picker or spinner dialog on top. */
    static void pick(String text) {
        ListView list = find(dialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /** Taps the view of the dialog on top that has this id. */
    static void clickInDialog(int id) {
        waitOutDoubleClick();
        dialog().findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
