package com.my089.transfer;

import android.content.Intent;

import com.my089.R;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.server.Store;
import com.my089.server.TransferApi;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J16: buying part of a debt transfer moves that principal to the buyer and the price to the seller.
 */
public class BuyTransferTest extends TransferTestBase {

    @Test
    public void buyingPartOfATransferMovesPrincipalAndMoney() {
        Store.User me = buyer("20000");
        TransferApi.Transfer transfer = debtTransfer();
        Store.User seller = transfer.holding.owner;
        BigDecimal sellerBalance = seller.balance;
        CreditorRightDetailTransferActivity detail = openDebtTransfer(transfer);

        type(detail, R.id.edt_biddingAmount, "5000");
        click(detail, R.id.tv_submitBidding);
        waitForRequest("/ZhaiquanBuy", () -> click(dialogButton(R.id.dialogLeftBtn)));

        assertTrue(dialogTexts().toString(), dialogTexts().contains("购买成功，您已购买「周转借款（已满标）」债权本金5000.00元，支付4950.00元"));
        assertEquals(new BigDecimal("15050.00"), me.balance);
        assertEquals(new BigDecimal("4925.25"), seller.balance.subtract(sellerBalance)); // less the 0.5% fee
        assertEquals(new BigDecimal("5000"), transfer.sold);
        TransferApi.Holding bought = transfer.purchases.get(0);
        assertTrue(bought.owner == me && bought.project == transfer.holding.project);
    }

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
}
