package com.my089.transfer;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;
import com.my089.server.TransferApi;
import com.my089.support.AppTestBase;
import com.my089.utils.MD5;

import java.math.BigDecimal;

/**
 * What the transfer tests do besides AppTestBase's: log a user in who may buy, open the invest
 * tab's sub-tabs, tap rows, reach into the dialog on top, and look at the holdings the server keeps.
 */
abstract class TransferTestBase extends AppTestBase {

    /** Logs user, who exists already, in through the login screen, with the password PASSWORD. */
    Store.User logInAs(Store.User user) {
        user.password = MD5.md5(PASSWORD, 32);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.editTxt_login_username, user.username);
        type(login, R.id.editTxt_login_password, PASSWORD);
        waitForRequest("/Login", () -> login.findViewById(R.id.btn_login_ok).performClick());
        return user;
    }

    /** A logged-in user with money and the consents a purchase needs. */
    Store.User buyer(String balance) {
        Store.User user = logIn();
        readyToBid(user, balance);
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
        MainActivity main = openMain();
        openTab(main, 3);
        GridView grid = main.findViewById(R.id.gradview);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        tapGrid(main, labelId);
        return main;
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
        MainActivity main = openMain();
        openTab(main, 1);
        pass(400); // the lists post their first refresh 300 ms after showing
        waitUntil(() -> main.findViewById(buttonId) != null);
        click(main, buttonId);
        pass(400);
        return main;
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

    /** The view with this id in the dialog on top. */
    static View dialogButton(int id) {
        return dialog().findViewById(id);
    }
}
