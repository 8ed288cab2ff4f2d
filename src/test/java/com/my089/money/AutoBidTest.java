/*
 * Drives auto-bid rule editing. openRules grants the user a one-day VIP window and passes the
 * trade password dialog to reach the rule list; addRule launches the rule screen from the intent
 * the list asked to start. Tests then save through a confirming dialog and check the rules or the
 * switch state kept in store().money, while counts of server requests show whether a change was
 * sent again. waitForRequest wraps each action whose request must be answered before the next
 * step.
 */
package com.my089.money;

import com.my089.R;
import com.my089.activity.account.autobid.AutoBidActivity;
import com.my089.activity.account.autobid.AutoBidListActivity;
import com.my089.activity.account.autobid.AutoBidSetInfoActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;
import com.my089.widgets.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Automatic bidding behind the trade password: add a rule, switch it all on. */
public class AutoBidTest extends MoneyTestBase {

    @Test
    public void addsARuleAfterTheTradePassword() {
        Store.User user = verifiedUser("10000");
        AutoBidListActivity list = openRules(user);
        AutoBidSetInfoActivity set = addRule(list);
        click(set, R.id.tv_autobid_minrate);
        pick("10%以上");
        click(set, R.id.btn_autobid_save);
        // Saving asks for confirmation first; the left button is what sends AutoBidSaveSet.
        waitForRequest("/AutoBidSaveSet", () -> clickInDialog(R.id.dialogLeftBtn));

        List<Map<String, String>> rules = store().money.rulesOf(user);
        assertEquals(1, rules.size());
        // Picking "10%以上" is stored as a minrate of "10", and the new rule is stored as active.
        assertEquals("10", rules.get(0).get("minrate"));
        assertEquals("1", rules.get(0).get("is_active"));
        assertEquals("保存成功", toast());
    }

    @Test
    public void rateOutOfRangeIsRefused() {
        Store.User user = verifiedUser("10000");
        AutoBidSetInfoActivity set = addRule(openRules(user));
        // A typed rate of 30 is sent to the server, which refuses anything outside 5% to 24%, so
        // no rule is stored.
        type(set, R.id.autobid_edt_set_rate, "30");
        click(set, R.id.btn_autobid_save);
        waitForRequest("/AutoBidSaveSet", () -> clickInDialog(R.id.dialogLeftBtn));

        assertTrue(dialogTexts().contains("协议利率须在5%至24%之间"));
        assertTrue(store().money.rulesOf(user).isEmpty());
    }

    @Test
    public void aReserveThatIsNoNumberIsRefused() {
        Store.User user = verifiedUser("10000");
        AutoBidSetInfoActivity set = addRule(openRules(user));
        click(set, R.id.tv_autobid_minrate);
        pick("10%以上");
        // A lone "." is no number; no request is awaited, and the error dialog is checked right
        // after confirming.
        type(set, R.id.autoBidEdtRemainAmount, ".");
        click(set, R.id.btn_autobid_save);
        clickInDialog(R.id.dialogLeftBtn);

        assertTrue(dialogTexts().contains("请输入正确的保留金额"));
        assertTrue(store().money.rulesOf(user).isEmpty());
    }

    @Test
    public void aPartnerProjectKindAsksForThePartnerConsent() {
        AutoBidSetInfoActivity set = addRule(openRules(verifiedUser("10000")));
        click(set, R.id.rl_autobid_type);
        // Picking this project kind makes save ask UserIsSaveYdy first, and the consent dialog
        // follows its answer.
        pick("定盈宝");
        click(set, R.id.tv_autobid_minrate);
        pick("10%以上");
        waitForRequest("/UserIsSaveYdy", () -> click(set, R.id.btn_autobid_save));
        assertTrue(dialogTexts().contains(set.getString(R.string.str_account_autobid_cooperation_title)));
    }

    @Test
    public void switchingAllOnNeedsTheSignatureAgreement() {
        Store.User user = verifiedUser("10000");
        AutoBidListActivity list = openRules(user);
        SwitchButton all = list.findViewById(R.id.switchbutton1);
        // Without the signature agreement the switch's request is refused and the switch turns
        // back off.
        waitForRequest("/AutoBidAllSwitchState", () -> all.setChecked(true));
        assertFalse(all.isChecked());
        assertFalse(store().money.autoBidOn.contains(user.id));

        click(list, R.id.checkBox_isAgreeElectronSign);
        click(list, R.id.button_submit);
        // the consent switches it on, and the screen asks once more itself
        waitUntil(() -> server.requests().stream().filter("/AutoBidAllSwitchState"::equals).count() == 3);
        settle();
        assertTrue(store().money.autoBidOn.contains(user.id));
        assertTrue(all.isChecked());
    }

    @Test
    public void aFailedSwitchGoesBackWithoutAskingAgain() {
        SwitchButton all = openRules(verifiedUser("10000")).findViewById(R.id.switchbutton1);
        // The route replaces the server's handler, so every switch request fails with that
        // message.
        server.route("/AutoBidAllSwitchState", call -> {
            throw call.fail("系统繁忙");
        });
        waitForRequest("/AutoBidAllSwitchState", () -> all.setChecked(true));
        settle(); // a request sent by the switch going back would be answered by now
        assertFalse(all.isChecked());
        // A count of one shows the switch turning back sent no request of its own.
        assertEquals(1, server.requests().stream().filter("/AutoBidAllSwitchState"::equals).count());
    }

    /** A VIP member's way from the account grid, through the trade password dialog, to the rules. */
    private AutoBidListActivity openRules(Store.User user) {
        long now = System.currentTimeMillis();
        // The VIP window runs from now to 86400000 ms later, which is 24 hours.
        store().profile.vips.put(user.id, new long[] {now, now + 86400000L});
        MainActivity main = openAccountGrid(R.string.str_account_automaticbid);
        AutoBidActivity autoBid = follow(main, AutoBidActivity.class);
        // The set row first asks the server whether a trade password exists before showing the
        // password dialog.
        waitForRequest("/UserCheckIsInputTransPwd", () -> click(autoBid, R.id.rl_autobid_set));
        typeInDialog(R.id.editTxt_account_zhaiquan_transfer_tradePassword, TRADE_PASSWORD);
        // The right button submits the typed password for CheckTranPwd, and only a passed check
        // leads to the rules.
        waitForRequest("/CheckTranPwd", () -> clickInDialog(R.id.dialogRightBtn));
        AutoBidListActivity list = follow(autoBid, AutoBidListActivity.class);
        waitUntil(() -> visibleTexts(list).contains(list.getString(R.string.str_autobid_set_prompt1)));
        return list;
    }

    private AutoBidSetInfoActivity addRule(AutoBidListActivity list) {
        click(list, R.id.imgBtn_top_menu_right_other);
        // The list starts the rule screen for a result, which Robolectric only records, so the
        // test launches it with the same intent; its start sends UserAutoBidAdd, and
        // waitForRequest returns the launched screen.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        return waitForRequest("/UserAutoBidAdd", () -> launch(AutoBidSetInfoActivity.class, add.intent));
    }
}
