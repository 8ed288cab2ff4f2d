package com.my089.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.InvestApi;
import com.my089.server.Store;
import com.my089.server.TransferApi;
import com.my089.support.AppTestBase;
import com.my089.utils.MD5;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the transfer tests do: log a user in who may buy, open the invest tab's sub-tabs, tap rows,
 * type and click, read the dialog or toast on top, and look at the holdings the server keeps.
 */
abstract class TransferTestBase extends AppTestBase {

    /** The trade password of the users that logIn() makes. */
    static final String TRADE_PASSWORD = "trade123";
    private long lastClick;

    /** Logs user, who exists already, in through the login screen, with the password PASSWORD. */
    Store.User logInAs(Store.User user) {
        user.password = MD5.md5(PASSWORD, 32);
        LoginActivity login = launch(LoginActivity.class);
        ((TextView) login.findViewById(R.id.editTxt_login_username)).setText(user.username);
        ((TextView) login.findViewById(R.id.editTxt_login_password)).setText(PASSWORD);
        waitForRequest("/Login", () -> login.findViewById(R.id.btn_login_ok).performClick());
        return user;
    }

    /** A logged-in user with money and the consents a purchase needs. */
    Store.User buyer(String balance) {
        Store.User user = logIn();
        store().move(user, new BigDecimal(balance), "recharge", "充值");
        InvestApi.Risk risk = store().invest.risk(user);
        risk.revealAgreed = true;
        risk.signAgreed = true;
        risk.level = 3;
        return user;
    }

    /** Gives user a holding of amount in the loan project that repays (a bid of it, as the server keeps those). */
    TransferApi.Holding debtHolding(Store.User user, String amount) {
        TransferApi.Holding h = new TransferApi.Holding();
        h.id = "9" + (transfers().holdings.size() + 1);
        h.type = "0";
        h.owner = user;
        h.project = store().invest.projects.values().stream().filter(p -> !p.plan.isEmpty()).findFirst().get();
        h.principal = new BigDecimal(amount);
        transfers().holdings.put(h.id, h);
        return h;
    }

    /** Starts the main screen, taps the my-account tab and then the cell of its grid labelled labelId. */
    MainActivity openAccountGrid(int labelId) {
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(3).performClick();
        GridView grid = main.findViewById(R.id.gradview);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (visibleTexts(cell).contains(main.getString(labelId))) {
                click(cell);
                return main;
            }
        }
        throw new AssertionError("no grid cell " + main.getString(labelId));
    }

    /** The debt transfer that the server opens with. */
    TransferApi.Transfer debtTransfer() {
        return transfers().transfers.values().stream().filter(t -> t.holding.project != null).findFirst().get();
    }

    /** The detail of the transfer, opened as its row in the transfer list opens it. */
    CreditorRightDetailTransferActivity openDebtTransfer(TransferApi.Transfer transfer) {
        Intent intent = new Intent(app, CreditorRightDetailTransferActivity.class);
        intent.putExtra("LimitCategory", "2");
        intent.putExtra("SUBSTITUTION_SUBJECT_ID", transfer.holding.project.id);
        intent.putExtra("BundleKey_zhaiquanEntityName", transfer.id);
        CreditorRightDetailTransferActivity detail = launch(CreditorRightDetailTransferActivity.class, intent);
        waitUntil(() -> visibleTexts(detail).contains(transfer.holding.project.title));
        return detail;
    }

    TransferApi transfers() {
        return store().transfer;
    }

    /** Starts the main screen, taps the invest tab and then its sub-tab with this button id. */
    MainActivity openInvestSubTab(int buttonId) {
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(1).performClick();
        later(400);
        waitUntil(() -> main.findViewById(buttonId) != null);
        click(main.findViewById(buttonId));
        later(400);
        return main;
    }

    /** Lets time pass on the main looper: the lists post their first refresh 300 ms after showing. */
    static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Clicks the view; the app drops a second click on the same view within half a second. */
    void click(View view) {
        long wait = lastClick + 600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        idle();
    }

    void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        type(activity.findViewById(id), text);
    }

    static void type(View view, String text) {
        ((TextView) view).setText(text);
    }

    /** Taps the row of the list whose item passes test: on its view clickId, or as a finger on the row. */
    static void tapRow(ListView list, java.util.function.Predicate<Object> test, int clickId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (test.test(list.getAdapter().getItem(i))) {
                View row = list.getAdapter().getView(i, null, list);
                if (clickId == 0) {
                    list.performItemClick(row, i, i);
                } else {
                    row.findViewById(clickId).performClick();
                }
                return;
            }
        }
        throw new AssertionError("no such row in " + visibleTexts(list));
    }

    /** The view with this id in the dialog shown last. */
    static View dialogButton(int id) {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
    }

    /** The texts of the dialog shown last (none before the first). */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? java.util.Collections.emptyList() : visibleTexts(dialog.getWindow().getDecorView());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
