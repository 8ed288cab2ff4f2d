/*
 * Checks the purchase flow on CreditorRightDetailTransferActivity: an amount is typed, submitted
 * and confirmed in the dialog, and then balances, the sold amount and the purchases are read
 * straight from the store's objects. It covers a partial buy, a buy over the balance, buying the
 * rest, which ends the transfer, and a seller opening his own transfer.
 */
package com.my089.transfer;

import android.view.View;

import com.my089.R;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.server.Store;
import com.my089.server.TransferApi;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Buying part of a debt transfer moves that principal to the buyer and the price to the seller.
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
        clickInDialog(R.id.dialogLeftBtn);
        // The transfer sells below par, so 5000 of principal costs 4950.00, and the buyer's 20000
        // drops to 15050.00.
        waitUntil(() -> dialogTexts().contains("购买成功，您已购买「周转借款（已满标）」债权本金5000.00元，支付4950.00元"));
        assertEquals(new BigDecimal("15050.00"), me.balance);
        // The seller gets the 4950 price less 24.75, which is 0.5% of it, so his balance rises by
        // 4925.25 over the value read before the buy.
        assertEquals(new BigDecimal("4925.25"), seller.balance.subtract(sellerBalance)); // less the 0.5% fee
        assertEquals(new BigDecimal("5000"), transfer.sold);
        TransferApi.Holding bought = transfer.purchases.get(0);
        assertTrue(bought.owner == me && bought.project == transfer.holding.project);
    }

    @Test
    public void refusesAPurchaseOverTheBalance() {
        Store.User me = buyer("3000");
        TransferApi.Transfer transfer = debtTransfer();
        CreditorRightDetailTransferActivity detail = openDebtTransfer(transfer);
        type(detail, R.id.edt_biddingAmount, "5000");
        click(detail, R.id.tv_submitBidding);
        clickInDialog(R.id.dialogLeftBtn);
        waitUntil(() -> "可用余额不足，请先充值".equals(toast()));
        // Once the purchase is refused, neither the buyer's balance nor the transfer's sold amount
        // has moved.
        assertEquals(new BigDecimal("3000"), me.balance);
        assertEquals(0, transfer.sold.signum());
    }

    @Test
    public void buyingAllThatIsLeftEndsTheTransfer() {
        buyer("20000");
        TransferApi.Transfer transfer = debtTransfer();
        CreditorRightDetailTransferActivity detail = openDebtTransfer(transfer);
        click(detail, R.id.tv_theMost); // all that is left, as the balance allows
        // The buyer's 20000 covers the whole remainder, so the field holds all 10000.00 still on
        // sale.
        assertEquals("10000.00", text(detail, R.id.edt_biddingAmount));
        click(detail, R.id.tv_submitBidding);
        waitForRequest("/ZhaiquanBuy", () -> clickInDialog(R.id.dialogLeftBtn));

        // State "2" and a null open offer on the holding are what a sold-out transfer leaves, and
        // reopening the page shows 转让结束.
        assertEquals("2", transfer.state);
        assertNull(transfer.holding.open);
        assertTrue(visibleTexts(openDebtTransfer(transfer)).contains("转让结束"));
    }

    @Test
    public void theSellerSeesHisOwnTransferAndCannotBuyIt() {
        Store.User me = buyer("20000");
        // Offering the buyer's own 20000 holding at a zero rate makes him the seller of the page
        // he opens.
        TransferApi.Transfer mine = transfers().offer(debtHolding(me, "20000"), new BigDecimal("20000"), BigDecimal.ZERO);
        CreditorRightDetailTransferActivity detail = openDebtTransfer(mine);
        assertTrue(visibleTexts(detail).contains("我的债权"));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_loginBidding).getVisibility());
    }
}
