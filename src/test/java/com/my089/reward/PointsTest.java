/*
 * Covers the points screen opened from the account grid, and the red-coin fee settings behind it.
 * openPoints() waits for the exchange button to be enabled before returning. The exchange turns 30
 * points into 3.00 red coins, and the records tabs list both sides. The server checks the points
 * again on exchange. The two fee-deduction switches follow deduction[0] and deduction[1] in the
 * reward account, and a refused change puts the switch back to the server's value.
 */
package com.my089.reward;

import android.widget.CompoundButton;

import com.my089.R;
import com.my089.activity.integralmanage.IntegralManageActivity;
import com.my089.activity.integralmanage.RedCoinsServerExchangeActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.StandInServer;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Points exchanged for red coins, their records, the red coins' fee deductions. */
public class PointsTest extends RewardTestBase {

    IntegralManageActivity openPoints() {
        MainActivity main = openAccountGrid(R.string.str_integral_management);
        IntegralManageActivity points = follow(main, IntegralManageActivity.class);
        // The button may not exist yet, so it is checked for null before isEnabled.
        waitUntil(() -> points.findViewById(R.id.btn_exchange) != null && points.findViewById(R.id.btn_exchange).isEnabled());
        return points;
    }

    @Test
    public void exchangesPointsForRedCoinsAndListsTheRecords() {
        Store.User user = logIn();
        store().reward.addPoints(user, 45, "签到", "连续签到");
        // 3 red coins already held, so the sum after the exchange can be checked.
        store().profile.redCoins.put(user.id, new BigDecimal("3"));
        IntegralManageActivity points = openPoints();
        assertEquals("45.00分", text(points, R.id.txt_surplusExchangeIntegral));
        assertEquals("3.00点", text(points, R.id.txt_useablecoins));

        type(points, R.id.edt_exchangeNumber, "30");
        click(points, R.id.btn_exchange);
        // 30 points give 3.00 red coins, ten points each; 3 + 3 = 6 held, and 45 - 30 = 15 points
        // left.
        waitUntil(() -> dialogShows("兑换成功，获得3.00红币"));
        assertEquals(0, new BigDecimal("6").compareTo(store().profile.redCoins.get(user.id)));
        waitUntil(() -> "15.00分".equals(text(points, R.id.txt_surplusExchangeIntegral)));

        click(points, R.id.btn_redcoins_exchange);
        waitForText(points, "积分兑换");
        // The red-coin record row: the amount, the source, the 6.00 held after, then the kind.
        assertEquals(List.of("+3.00元", "平台", "6.00", "积分兑换"), visibleTexts(row(points.getWindow().getDecorView(), "积分兑换")).subList(0, 4));
        click(points, R.id.btn_integralinfo);
        waitForText(points, "-30");
        assertTrue(visibleTexts(row(points.getWindow().getDecorView(), "-30")).contains("兑换"));
    }

    @Test
    public void pointsSpentElsewhereMeanAnExchangeRefusedByTheServer() {
        Store.User user = logIn();
        store().reward.addPoints(user, 45, "签到", "连续签到");
        IntegralManageActivity points = openPoints();
        // Set after the screen loaded: the screen still shows 45, but the server has only 5 left,
        // fewer than the 30 asked for.
        store().reward.account(user).pointsUsed = new BigDecimal("40"); // another device exchanged them
        type(points, R.id.edt_exchangeNumber, "30");
        click(points, R.id.btn_exchange);
        waitUntil(() -> dialogShows("可兑换积分不足"));
        // No red-coin entry was ever created for the user, so the map still holds nothing for this
        // id.
        assertEquals(null, store().profile.redCoins.get(user.id));
    }

    @Test
    public void theFeeDeductionSwitchesAreKeptByTheServer() {
        Store.User user = logIn();
        // deduction[0] is shown on the loan management switch, which is awaited below.
        store().reward.account(user).deduction[0] = true;
        IntegralManageActivity points = openPoints();
        click(points, R.id.imgBtn_top_menu_right_other);
        RedCoinsServerExchangeActivity fees = follow(points, RedCoinsServerExchangeActivity.class);
        CompoundButton loan = fees.findViewById(R.id.switch_button_borrow_manage);
        waitUntil(loan::isChecked);
        CompoundButton withdraw = fees.findViewById(R.id.switch_button_withdraw_fee);
        withdraw.performClick();
        // Turning on the withdraw switch sets deduction[1] and leaves deduction[0] as it was.
        waitUntil(() -> store().reward.account(user).deduction[1]);
        assertTrue(store().reward.account(user).deduction[0]);
    }

    @Test
    public void aRefusedSwitchShowsAgainWhatTheServerKept() {
        Store.User user = logIn();
        store().reward.account(user).deduction[1] = true;
        // Every switch change now fails with a 400 and this message.
        server.route("/HomeRedCurrencyDeductionSwitch", call -> {
            throw new StandInServer.Failure(400, "设置失败，请稍后再试");
        });
        IntegralManageActivity points = openPoints();
        click(points, R.id.imgBtn_top_menu_right_other);
        RedCoinsServerExchangeActivity fees = follow(points, RedCoinsServerExchangeActivity.class);
        CompoundButton withdraw = fees.findViewById(R.id.switch_button_withdraw_fee);
        waitUntil(withdraw::isChecked);
        // The click turns the switch off; after the refusal it must show on again, the value the
        // server kept.
        withdraw.performClick();
        waitUntil(withdraw::isChecked);
    }
}
