package com.my089.transfer;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.account.zhaiquan.ZhaiquanTransferActivity;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;
import com.my089.server.TransferApi;
import com.my089.support.AppTestBase;

import java.math.BigDecimal;

/**
 * What the transfer tests do besides AppTestBase's: log a user in who may buy, open the invest
 * tab's sub-tabs, tap rows, fill the transfer-out form, and look at the holdings and subjects the
 * server keeps.
 */
abstract class TransferTestBase extends AppTestBase {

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

    /** The displacement subject with this title. */
    TransferApi.Subject subject(String title) {
        return transfers().subjects.values().stream().filter(s -> s.title.equals(title)).findFirst().get();
    }

    /** Fills the transfer-out form with the principal and the discount rate, and confirms it with the trade password. */
    static void transferOut(ZhaiquanTransferActivity transfer, String principal, String discount, String tradePassword) {
        type(transfer, R.id.edit_account_zhaiquan_transfer_original_principal_truth, principal);
        type(transfer, R.id.editTxt_account_zhaiquan_transfer_discount_price, discount);
        click(transfer, R.id.btn_account_zhaiquan_transfer_ok);
        typeInDialog(R.id.editTxt_account_zhaiquan_transfer_tradePassword, tradePassword);
        clickInDialog(R.id.dialogRightBtn);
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
}
