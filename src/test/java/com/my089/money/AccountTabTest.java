package com.my089.money;

import com.my089.R;
import com.my089.activity.account.AccountDetailsActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J20: the my-account tab shows the user's money and leads to the fund overview. */
public class AccountTabTest extends MoneyTestBase {

    @Test
    public void showsTheBalanceAndOpensTheFundOverview() {
        Store.User user = verifiedUser("5000");
        store().move(user, new BigDecimal("-1200.5"), "withdraw", "提现");
        MainActivity main = openAccountTab();
        assertEquals("3799.50", text(main, R.id.txt_account_usableAmount));

        click(main, R.id.txt_account_usableAmount);
        AccountDetailsActivity details = follow(main, AccountDetailsActivity.class);
        waitUntil(() -> "3799.50".equals(text(details, R.id.txt_account_details_keyongBalance)));
        assertEquals("3799.50", text(details, R.id.txt_account_details_accountTotalsum));
    }

    @Test
    public void withdrawWaitsForATradePasswordAndABoundCard() {
        Store.User user = verifiedUser("5000");
        user.tradePassword = "";
        MainActivity main = openAccountTab();
        click(main, R.id.btn_account_withdraw);
        assertTrue(dialogTexts().contains(main.getString(R.string.str_account_error_noTradePassword)));
        clickInDialog(R.id.dialogLeftBtn);

        user.tradePassword = "set";
        main = openAccountTab();
        click(main, R.id.btn_account_withdraw);
        assertTrue(dialogTexts().contains(main.getString(R.string.str_account_error_noBankCard)));
    }

    @Test
    public void automaticBiddingIsForVipMembers() {
        verifiedUser("5000");
        MainActivity main = openAccountGrid(R.string.str_account_automaticbid);
        assertTrue(dialogTexts().contains(main.getString(R.string.str_vip_autobid)));
    }
}
