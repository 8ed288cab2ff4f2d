/*
 * Covers the experience money listed in the welfare center. It goes from the center to the list,
 * opens the rate explanation, uses the real-name gift, and is refused a second use. Interest is
 * paid into the balance when the money is used. A user whose real name is cleared is sent to the
 * real-name form instead, and the balance is not touched.
 */
package com.my089.reward;

import android.view.View;

import com.my089.R;
import com.my089.activity.fuli.FuliCenterListActivity;
import com.my089.activity.fuli.FuliTiyanjinListActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.security.realname.RealnameActivity;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The experience money that the real name earns, used once for its interest. */
public class ExperienceMoneyTest extends RewardTestBase {

    @Test
    public void theRealNameGiftIsUsedOnceAndItsInterestPaid() {
        Store.User user = logIn();
        FuliCenterListActivity center = launch(FuliCenterListActivity.class);
        // The real-name gift of 5000 shows up in the center's total; the list is opened only after
        // that text appears.
        waitForText(center, "5000元");
        click(row(center.getWindow().getDecorView(), "体验金"));
        FuliTiyanjinListActivity golds = follow(center, FuliTiyanjinListActivity.class);
        waitForText(golds, "实名认证奖励");
        View root = golds.getWindow().getDecorView();
        assertEquals("8%", text(golds, R.id.txt_fuli_tiyanjin_list_rate));
        assertEquals("3天", text(golds, R.id.txt_fuli_tiyanjin_list_qixian));
        // The top-right button explains how the money earns interest.
        click(golds, R.id.imgBtn_top_menu_right_other); // the explanation
        waitUntil(() -> dialogShows("体验金按年化8%计息，期限3天"));
        dialog().dismiss();

        clickText(row(root, "实名认证奖励"), "立即使用");
        // 5000 × 8% = 400 a year; 400 × 3 / 365 ≈ 3.2877, shown and paid as 3.29.
        waitUntil(() -> dialogShows("体验金使用成功，预计收益(元)：3.29")); // 5000 yuan, 8% a year, 3 days
        // The user had no balance before, so the whole balance is the interest just paid.
        assertEquals(0, new BigDecimal("3.29").compareTo(user.balance));

        // the list keeps showing it as usable; a second use is refused by the server
        clickInDialog(golds.getString(R.string.str_iknow));
        clickText(row(root, "实名认证奖励"), "立即使用");
        // Polls the toast, since the refusal arrives only after the server answers.
        waitUntil(() -> "该体验金已使用".equals(toast()));
        // The balance is still 3.29, so no second interest was paid.
        assertEquals(0, new BigDecimal("3.29").compareTo(user.balance));
    }

    @Test
    public void withoutRealNameTheUseLeadsToTheRealNameCheck() {
        Store.User user = logIn();
        // Clearing both fields after logIn makes the account answer report no real name.
        user.realName = "";
        user.idCard = "";
        // Gives a 1000 gift so there is something to use; the total shown becomes 1000.
        store().reward.giveGold(user, "1000", "活动奖励");
        MainActivity main = openAccountGrid(R.string.str_account_fuli); // the account answer tells the app there is no real name
        FuliCenterListActivity center = follow(main, FuliCenterListActivity.class);
        waitForText(center, "1000元");
        click(row(center.getWindow().getDecorView(), "体验金"));
        FuliTiyanjinListActivity golds = follow(center, FuliTiyanjinListActivity.class);
        waitForText(golds, "活动奖励");
        clickText(row(golds.getWindow().getDecorView(), "活动奖励"), "立即使用");
        assertTrue(dialogShows(golds.getString(R.string.str_fuliCenter_tiyanjin_noRealname)));
        clickInDialog(golds.getString(R.string.str_fuliCenter_tiyanjin_realname));
        follow(golds, RealnameActivity.class);
        // Nothing was used, so the balance stays at zero.
        assertEquals(0, user.balance.signum());
    }
}
