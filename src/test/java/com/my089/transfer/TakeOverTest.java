/*
 * Drives a displacement transfer's detail screen the way a buyer does. Each test opens the first
 * transfer whose holding names a subject, using the extras its list row sends. It types an amount
 * and submits. Then it checks the success dialog and, for the first test, the buyer's balance, the
 * new holding and the principal left unsold, all read from the server store.
 */
package com.my089.transfer;

import android.content.Intent;

import com.my089.R;
import com.my089.activity.investment.displacetransfer.DisplaceTransferDetailActivity;
import com.my089.server.Store;
import com.my089.server.TransferApi;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Taking over part of a displacement transfer at its premium makes a holding of the subject.
 */
public class TakeOverTest extends TransferTestBase {

    @Test
    public void takesOverPartOfADisplacementTransfer() {
        Store.User me = buyer("5000");
        // Transfers whose holding carries a subject are displacement transfers; debt transfers
        // carry a project instead.
        TransferApi.Transfer transfer = transfers().transfers.values().stream().filter(t -> t.holding.subject != null).findFirst().get();
        DisplaceTransferDetailActivity detail = openDisplaceTransfer(transfer);

        type(detail, R.id.edt_biddingAmount, "2000");
        click(detail, R.id.tv_submitBidding);
        // The purchase completes asynchronously, so the dialog is polled for rather than read
        // right after the click.
        waitUntil(() -> dialogTexts().contains("购买成功，您已购买「置换优选一号」债权本金2000.00元，支付2010.00元"));
        // 5000 less the 2010.00 paid leaves 2990.00, which is the 2000.00 of principal plus the
        // extra 10.00 the dialog reports.
        assertEquals(new BigDecimal("2990.00"), me.balance);
        // Taking the first purchase assumes the store records none on this transfer before this
        // test.
        TransferApi.Holding mine = transfer.purchases.get(0);
        assertTrue(mine.owner == me && mine.subject == transfer.holding.subject && "3".equals(mine.type));
        assertEquals(new BigDecimal("18000"), transfer.corpus.subtract(transfer.sold));
    }

    /** A packet that the amount typed does not reach (though the transfer's price would) does not hold the purchase up. */
    @Test
    public void aPacketTheAmountDoesNotReachIsNotOffered() {
        Store.User me = buyer("5000");
        // The packet is given before the screen opens, so the packet list that the submit requests
        // includes it.
        store().invest.givePacket(me, "50", "5000");
        TransferApi.Transfer transfer = transfers().transfers.values().stream().filter(t -> t.holding.subject != null).findFirst().get();
        DisplaceTransferDetailActivity detail = openDisplaceTransfer(transfer);

        type(detail, R.id.edt_biddingAmount, "2000");
        // The click is made inside waitForRequest, so the test goes on only once the red packet
        // list has been fetched.
        waitForRequest("/loan/redPacketList/", () -> click(detail, R.id.tv_submitBidding));
        waitUntil(() -> dialogTexts().contains("购买成功，您已购买「置换优选一号」债权本金2000.00元，支付2010.00元"));
    }

    /** The transfer's detail, opened as its row in the transfer list opens it. */
    DisplaceTransferDetailActivity openDisplaceTransfer(TransferApi.Transfer transfer) {
        Intent intent = new Intent(app, DisplaceTransferDetailActivity.class);
        intent.putExtra("SUBSTITUTION_SUBJECT_ID", transfer.holding.subject.id);
        intent.putExtra("SUBSTITUTION_TID", transfer.id);
        intent.putExtra("SUBSTITUTION_ZHIHUAN_TOUZI_LOADSOURCE", "3");
        DisplaceTransferDetailActivity detail = launch(DisplaceTransferDetailActivity.class, intent);
        // Waiting for the subject's title ensures the detail has loaded before an amount is typed
        // into it.
        waitUntil(() -> visibleTexts(detail).contains(transfer.holding.subject.title));
        return detail;
    }
}
