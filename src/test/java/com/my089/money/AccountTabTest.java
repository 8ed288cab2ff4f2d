/*
 * Checks the account tab and the fund overview against money moved in the store. The first test
 * sets up a withdrawal, a frozen bid, a lender's share in a project under repayment, a loan being
 * repaid and red coins, then reads each formatted amount. The other tests check the dialogs that
 * block withdrawal without a trade password or a bound card, and auto bidding for a user who is
 * not a VIP.
 */
package com.my089.money;

import com.my089.R;
import com.my089.activity.account.AccountDetailsActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.InvestApi;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The my-account tab shows the user's money and leads to the fund overview. */
public class AccountTabTest extends MoneyTestBase {

    @Test
    public void showsTheBalanceAndOpensTheFundOverview() {
        Store.User user = verifiedUser("5000");
        // The usable balance traces as 5000 − 1200.5 − 2200 = 1599.50.
        store().move(user, new BigDecimal("-1200.5"), "withdraw", "提现");
        // 2200 bid on a project still raising, the bid of a project being repaid, a loan of 9000 being repaid, red coins
        store().move(user, new BigDecimal("-2200"), "invest", "出借");
        store().invest.bidOn(project("经营周转借款"), user, new BigDecimal("2200"));
        // Making the user the lender of the full project's first bid gives the user a share in a
        // project under repayment.
        project("周转借款（已满标）").bids.get(0).user = user;
        InvestApi.Project loan = store().invest.add("个人消费借款", "50", user, 0, 3, false, "12", "9000");
        // The loan is set fully raised before it is closed, so closing it puts it into repayment.
        loan.rest = BigDecimal.ZERO;
        store().borrow.close(loan);
        store().profile.redCoins.put(user.id, new BigDecimal("88.8"));
        MainActivity main = openAccountTab();
        assertEquals("1599.50", text(main, R.id.txt_account_usableAmount));

        click(main, R.id.txt_account_usableAmount);
        AccountDetailsActivity details = follow(main, AccountDetailsActivity.class);
        waitUntil(() -> "1599.50".equals(text(details, R.id.txt_account_details_keyongBalance)));
        // the balance, the frozen bid and the principal of the 4 unpaid periods of 3333.33
        assertEquals("17132.82", text(details, R.id.txt_account_details_accountTotalsum));
        String unit = details.getString(R.string.str_amount_unit_chinese);
        assertEquals("2200.00" + unit, text(details, R.id.txt_account_details_dongjieTotalsum));
        // 13333.32 at 9.6% a year for one day
        assertEquals("3.51" + unit, text(details, R.id.txt_account_details_yujiTomorrowProceeds));
        // 9000 and 3 months' interest at 12%
        assertEquals("9270.00" + unit, text(details, R.id.txt_account_details_daihuanTotalsum));
        assertEquals("88.80" + unit, text(details, R.id.txt_account_details_hongbiBalance));
    }

    @Test
    public void withdrawWaitsForATradePasswordAndABoundCard() {
        Store.User user = verifiedUser("5000");
        // An empty trade password makes withdraw show the no-trade-password dialog; the left
        // button closes it.
        user.tradePassword = "";
        MainActivity main = openAccountTab();
        click(main, R.id.btn_account_withdraw);
        assertTrue(dialogTexts().contains(main.getString(R.string.str_account_error_noTradePassword)));
        clickInDialog(R.id.dialogLeftBtn);

        user.tradePassword = "set";
        // The tab is opened again so the app reads the user's new trade password, after which the
        // missing card is the next thing reported.
        main = openAccountTab();
        click(main, R.id.btn_account_withdraw);
        assertTrue(dialogTexts().contains(main.getString(R.string.str_account_error_noBankCard)));
    }

    @Test
    public void automaticBiddingIsForVipMembers() {
        // No VIP entry is stored for this user, so the grid item shows the VIP dialog.
        verifiedUser("5000");
        MainActivity main = openAccountGrid(R.string.str_account_automaticbid);
        assertTrue(dialogTexts().contains(main.getString(R.string.str_vip_autobid)));
    }
}
