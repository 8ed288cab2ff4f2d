/*
 * Covers the seller's side of debt transfers in ZhaiquanListActivity and the pages it opens. The
 * tests put part of a holding on sale with a discount rate and trade password, get refused with a
 * wrong password, cancel an offer, and read the record tabs after part of an offer is bought.
 * Holdings and offers are made directly in the store, and the pages are driven as a user would
 * drive them. Results are read back from the holding's open offer and the transfer's state. The
 * helpers rows and openTransferOut open a list tab or the transfer-out page and wait until an
 * expected amount shows.
 */
package com.my089.transfer;

import android.content.Intent;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.account.zhaiquan.TransferRecordActivity;
import com.my089.activity.account.zhaiquan.ZhaiquanListActivity;
import com.my089.activity.account.zhaiquan.ZhaiquanTransferActivity;
import com.my089.activity.account.zhaiquan.ZhaiquanTransferCancelActivity;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.activity.main.MainActivity;
import com.my089.newnet.result.AccountZhaiquanTransferInfoEntity;
import com.my089.newnet.result.AccountZhaiquanTransferRecordInfoEntity;
import com.my089.newnet.result.AccountZhaiquanTransferableInfoEntity;
import com.my089.server.InvestApi;
import com.my089.server.Store;
import com.my089.server.TransferApi;
import com.my089.utils.MD5;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My creditor rights list the holdings that may be transferred; one goes on sale at a discount.
 */
public class MyCreditorRightsTest extends TransferTestBase {

    @Test
    public void transfersOutPartOfAHolding() {
        Store.User me = buyer("0");
        TransferApi.Holding holding = debtHolding(me, "20000");
        MainActivity main = openAccountGrid(R.string.str_account_creditorrights);
        ZhaiquanListActivity list = follow(main, ZhaiquanListActivity.class);
        pass(400);
        ListView rows = pullList(list, R.id.listView_account_zhaiquan);
        waitUntil(() -> visibleTexts(rows).contains("20000.00"));

        tapRow(rows, item -> item instanceof AccountZhaiquanTransferableInfoEntity, R.id.btn_account_zhaiquan_list_item_transferable_transfer);
        ZhaiquanTransferActivity transfer = follow(list, ZhaiquanTransferActivity.class);
        waitUntil(() -> visibleTexts(transfer).contains("20000.00"));
        // Offers 15000 of the 20000 holding at rate -1, which the cancel test shows as a price 1%
        // below par.
        transferOut(transfer, "15000", "-1", TRADE_PASSWORD);
        waitUntil(() -> "转让申请已提交".equals(toast()));
        assertEquals(new BigDecimal("15000"), holding.open.corpus);
        assertEquals(new BigDecimal("-1"), holding.open.dpRate);
        assertTrue(transfer.isFinishing()); // back to the list, which reloads
    }

    @Test
    public void aWrongTradePasswordKeepsTheHoldingOffSale() {
        Store.User me = buyer("0");
        TransferApi.Holding holding = debtHolding(me, "8000");
        ZhaiquanTransferActivity transfer = openTransferOut(holding);
        transferOut(transfer, "8000", "0", "wrong123");
        waitUntil(() -> dialogTexts().contains("交易密码错误"));
        // With the password refused, the holding has no open offer.
        assertNull(holding.open);
    }

    @Test
    public void cancellingTakesTheTransferOffSale() {
        Store.User me = buyer("0");
        TransferApi.Holding holding = debtHolding(me, "20000");
        // The offer is made in the store directly, without going through the transfer-out page.
        TransferApi.Transfer onSale = transfers().offer(holding, new BigDecimal("15000"), new BigDecimal("-1"));
        ZhaiquanListActivity list = launch(ZhaiquanListActivity.class);
        ListView rows = rows(list, R.id.btn_account_zhaiquan_transfer, "15000.00");
        tapRow(rows, item -> item instanceof AccountZhaiquanTransferInfoEntity, R.id.btn_account_zhaiquan_list_item_transfer_cancel);
        ZhaiquanTransferCancelActivity cancel = follow(list, ZhaiquanTransferCancelActivity.class);
        waitUntil(() -> visibleTexts(cancel).contains("14850.00")); // its price at 1% below par
        click(cancel, R.id.btn_account_zhaiquan_transfer_cancel_ok);
        clickInDialog(R.id.dialogLeftBtn);
        waitUntil(() -> "已取消转让".equals(toast()));
        // A cancelled offer takes state "3", and the holding's open offer is cleared with it.
        assertEquals("3", onSale.state);
        assertNull(holding.open);
    }

    @Test
    public void theRecordOfATransferShowsWhatSold() {
        // The seller is a separately registered account, so the buyer set up next is a different
        // user, and logInAs can switch back to the seller later. The password is stored as its
        // 32-character MD5 hash.
        Store.User seller = store().register("13800000009", MD5.md5(PASSWORD, 32));
        seller.username = "seller9";
        TransferApi.Transfer sale = transfers().offer(debtHolding(seller, "20000"), new BigDecimal("20000"), new BigDecimal("-1"));
        buyer("10000");
        CreditorRightDetailTransferActivity detail = openDebtTransfer(sale);
        type(detail, R.id.edt_biddingAmount, "5000");
        click(detail, R.id.tv_submitBidding);
        // 5000 of principal at 1% below par costs 4950.00, the amount the buyer's record row is
        // then found by.
        waitForRequest("/ZhaiquanBuy", () -> clickInDialog(R.id.dialogLeftBtn));
        // the rows label the holding's yearly rate and its term as such
        InvestApi.Project project = sale.holding.project;
        // The expected texts are built from the project itself: a rate of 12, for example, becomes
        // "12.00%", and the term gets 天 when the project counts in days, otherwise 个月.
        String rate = project.rate.setScale(2) + "%", term = project.term + (project.days ? "天" : "个月");
        ListView bought = rows(launch(ZhaiquanListActivity.class), R.id.btn_account_zhaiquan_transfereeRecord, "4950.00");
        List<String> purchase = visibleTexts(row(bought, "4950.00"));
        // On the buyer's row, the label right after the rate names it as the actual yearly rate.
        assertEquals("实际年化收益率", purchase.get(purchase.indexOf(rate) + 1));

        logInAs(seller);
        ZhaiquanListActivity list = launch(ZhaiquanListActivity.class);
        ListView rows = rows(list, R.id.btn_account_zhaiquan_transferRecord, "20000.00");
        List<String> sold = visibleTexts(row(rows, "20000.00"));
        // On the seller's row, the last four texts pair the rate and the term with their labels,
        // and the rate is labelled as the expected yearly rate.
        assertEquals(List.of(rate, "预期年化收益率", term, "期限"), sold.subList(sold.size() - 4, sold.size()));
        tapRow(rows, item -> item instanceof AccountZhaiquanTransferRecordInfoEntity, R.id.btn_account_zhaiquan_list_item_transferRecord_details);
        TransferRecordActivity record = follow(list, TransferRecordActivity.class);
        List<String> texts = visibleTexts(record);
        // The record detail shows the 5000 of principal sold, the 4950 paid and the -1.00% rate.
        assertTrue(texts.toString(), texts.contains("5000.00") && texts.contains("4950.00") && texts.contains("-1.00%"));
    }

    /** Taps the tab of the creditor-right list, once its first tab has loaded, and waits until its rows show text. */
    ListView rows(ZhaiquanListActivity list, int tab, String text) {
        // Waiting for the transferable-list request lets the first tab finish loading before
        // another tab is tapped.
        waitForRequest("/AccountZhaiquanTransferable", () -> pass(400));
        click(list, tab);
        ListView rows = pullList(list, R.id.listView_account_zhaiquan);
        waitUntil(() -> visibleTexts(rows).contains(text));
        return rows;
    }

    /**
     * Launches the transfer-out page directly with the holding id and its project id as extras. It
     * then waits until the principal shows with two decimals, so a holding of 8000 waits for
     * "8000.00".
     */
    ZhaiquanTransferActivity openTransferOut(TransferApi.Holding holding) {
        Intent intent = new Intent(app, ZhaiquanTransferActivity.class);
        intent.putExtra("bundle_key_account_zhaiquan_bid_id", holding.id);
        intent.putExtra("BUNDLE_SID", holding.project.id);
        ZhaiquanTransferActivity transfer = launch(ZhaiquanTransferActivity.class, intent);
        waitUntil(() -> visibleTexts(transfer).contains(holding.principal.setScale(2).toPlainString()));
        return transfer;
    }
}
