/*
 * Exercises withdrawal from the account tab to a bound card. A correct trade password lowers the
 * balance and adds a fund-flow record, and a wrong one changes nothing. An amount over the balance
 * is refused first on the screen and then by the server. The helpers openWithdraw and applyFor
 * carry the steps the tests share: they wait for the withdraw form to be ready, and for the apply
 * request, before moving to the confirm screen.
 */
package com.my089.money;

import android.content.Intent;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.account.withdraw.WithdrawActivity;
import com.my089.activity.account.withdraw.WithdrawConfirmActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw from the account tab to a bound card, confirmed with the trade password. */
public class WithdrawTest extends MoneyTestBase {

    @Test
    public void withdrawalLowersTheBalanceAndShowsInTheFundFlow() {
        Store.User user = verifiedUser("1000");
        bindCard(user, "1", "6222020200112233");
        WithdrawConfirmActivity confirm = applyFor("300");
        assertEquals("300.00" + confirm.getString(R.string.str_amount_unit_chinese), text(confirm, R.id.txt_withdrawDeposit_confirm_amount));
        type(confirm, R.id.editTxt_withdrawDeposit_confirm_tradePassword, TRADE_PASSWORD);
        waitForRequest("/WithdrawDepositConfirm", () -> click(confirm, R.id.btn_withdrawDeposit_confirm_ok));

        assertEquals(confirm.getString(R.string.str_withdrawDeposit_confirm_success), toast());
        // 1000 from verifiedUser minus the 300 withdrawn leaves 700; compareTo is used so that the
        // BigDecimal's scale does not affect the check.
        assertEquals(0, user.balance.compareTo(new BigDecimal("700")));
        Map<String, Object> last = user.records.get(user.records.size() - 1);
        assertEquals("withdraw", last.get("type"));
        // The record keeps the amount as signed text, so a withdrawal of 300 reads -300.
        assertEquals("-300", last.get("amount"));
    }

    @Test
    public void wrongTradePasswordKeepsTheMoney() {
        Store.User user = verifiedUser("1000");
        bindCard(user, "1", "6222020200112233");
        WithdrawConfirmActivity confirm = applyFor("300");
        type(confirm, R.id.editTxt_withdrawDeposit_confirm_tradePassword, "wrong1");
        waitForRequest("/WithdrawDepositConfirm", () -> click(confirm, R.id.btn_withdrawDeposit_confirm_ok));

        assertEquals("交易密码错误", toast());
        assertEquals(0, user.balance.compareTo(new BigDecimal("1000")));
        // The only record is the recharge from verifiedUser, so the refused withdrawal wrote none.
        assertEquals(1, user.records.size());
    }

    @Test
    public void amountOverTheBalanceIsRefused() {
        Store.User user = verifiedUser("1000");
        bindCard(user, "1", "6222020200112233");
        store().profile.redCoins.put(user.id, new BigDecimal("12.5"));
        WithdrawActivity withdraw = openWithdraw();
        // The screen shows the red coins set just above with two decimals, so 12.5 appears as
        // 12.50.
        assertEquals("12.50" + withdraw.getString(R.string.str_amount_unit_chinese), text(withdraw, R.id.txt_withdrawDeposit_useHBAmount));
        type(withdraw, R.id.editTxt_withdrawdeposit_amount, "1000.01");
        click(withdraw, R.id.btn_withdrawDeposit_ok);
        // 1000.01 is one cent above the balance of 1000, so the form refuses it itself and puts an
        // error on the field.
        assertEquals(withdraw.getString(R.string.str_withdraw_deposit_amount_error_max),
                ((TextView) withdraw.findViewById(R.id.editTxt_withdrawdeposit_amount)).getError().toString());

        // Spending 900 outside the screen leaves 100 available, while 300 still reaches the server
        // through the form, and the server refuses it.
        store().move(user, new BigDecimal("-900"), "invest", "出借");
        type(withdraw, R.id.editTxt_withdrawdeposit_amount, "300");
        waitForRequest("/WithdrawDeposit", () -> click(withdraw, R.id.btn_withdrawDeposit_ok));
        assertEquals("提现金额超过可用余额", toast());
        // Draining every started intent checks that neither attempt opened the confirm screen.
        for (Intent next = shadowOf(withdraw).getNextStartedActivity(); next != null; next = shadowOf(withdraw).getNextStartedActivity()) {
            assertNotEquals(WithdrawConfirmActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    private WithdrawActivity openWithdraw() {
        MainActivity main = openAccountTab();
        click(main, R.id.btn_account_withdraw);
        WithdrawActivity withdraw = follow(main, WithdrawActivity.class);
        // Waiting for the OK button to be enabled lets the form finish loading before a test types
        // into it.
        waitUntil(() -> withdraw.findViewById(R.id.btn_withdrawDeposit_ok).isEnabled());
        return withdraw;
    }

    private WithdrawConfirmActivity applyFor(String amount) {
        WithdrawActivity withdraw = openWithdraw();
        type(withdraw, R.id.editTxt_withdrawdeposit_amount, amount);
        waitForRequest("/WithdrawDeposit", () -> click(withdraw, R.id.btn_withdrawDeposit_ok));
        return follow(withdraw, WithdrawConfirmActivity.class);
    }
}
