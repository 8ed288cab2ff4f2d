/*
 * Covers the novice tasks screen, opened straight away after its rule request. It checks the red
 * packet paid as red coins and the mystery award paid as a VIP coupon. Task state is read when the
 * screen opens, so the second test opens it again after changing the store. Each reward can be
 * taken once: its button then shows as received and is disabled.
 */
package com.my089.reward;

import android.widget.TextView;

import com.my089.R;
import com.my089.activity.account.AccountDetailsActivity;
import com.my089.activity.invitefriends.InviteFriendsActivity;
import com.my089.activity.xinshoutask.XinshouTaskActivity;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The novice tasks' red packets (red coins) and the mystery award (a VIP coupon). */
public class NoviceTaskTest extends RewardTestBase {

    /**
     * Returns the launched screen only after "/XinshouTaskRule" has been answered.
     */
    XinshouTaskActivity openTasks() {
        return waitForRequest("/XinshouTaskRule", () -> launch(XinshouTaskActivity.class)); // nothing in the app starts it
    }

    @Test
    public void thePhoneAndRealNamePacketIsOpenedOnceIntoRedCoins() {
        Store.User user = logIn();
        XinshouTaskActivity tasks = openTasks();
        assertTrue(tasks.findViewById(R.id.btn_xinshou_task_hongbao).isEnabled());
        click(tasks, R.id.btn_xinshou_task_hongbao);
        clickInDialog(R.id.btn_xinshou_task_hongbao_chai);
        // Waits for the opened packet's dialog to show the amount 5, which is also credited as red
        // coins.
        waitUntil(() -> dialogShows("5"));
        assertEquals("5", ((TextView) dialog().findViewById(R.id.txt_xinshou_task_hongbaoGet_money)).getText().toString());
        assertEquals(0, new BigDecimal("5").compareTo(store().profile.redCoins.get(user.id)));

        clickInDialog(R.id.btn_xinshou_task_hongbaoGet_look);
        follow(tasks, AccountDetailsActivity.class);
        // After the account details have been opened, the packet button changes to the received
        // text and is disabled.
        waitUntil(() -> tasks.getString(R.string.str_xinshou_task_yilingqu).equals(text(tasks, R.id.btn_xinshou_task_hongbao)));
        assertFalse(tasks.findViewById(R.id.btn_xinshou_task_hongbao).isEnabled());
    }

    @Test
    public void theMysteryAwardNeedsEveryTaskAndGivesAVipCoupon() {
        Store.User user = logIn();
        XinshouTaskActivity tasks = openTasks();
        click(tasks, R.id.btn_xinshou_task_tuiguang); // no friend yet: the invite screen
        follow(tasks, InviteFriendsActivity.class);

        // A recharge of 100 then an investment of 100 leaves the balance unchanged but counts as
        // an investment.
        store().move(user, new BigDecimal("100"), "recharge", "充值");
        store().move(user, new BigDecimal("-100"), "invest", "出借");
        Store.User friend = store().register("13800001234", "x");
        friend.idCard = "110101199202020022";
        // A friend with an ID number, registered with this user's username as invite code,
        // completes the invite task.
        store().reward.invited(friend, user.username);
        // Opened again so the screen reads the newly completed tasks.
        tasks = openTasks();
        assertTrue(tasks.findViewById(R.id.btn_xinshou_task_jinagpin).isEnabled());
        click(tasks, R.id.btn_xinshou_task_jinagpin);
        clickInDialog(R.id.btn_xinshou_task_jiangpin_chai);
        waitUntil(() -> dialogShows("30"));
        assertEquals(1, store().profile.coupons(user).size());
        assertEquals("30", store().profile.coupons(user).get(0).get("balance"));
        // The award is recorded as drawn, so it is not paid a second time.
        assertTrue(store().reward.account(user).drawn.contains("award"));
    }
}
