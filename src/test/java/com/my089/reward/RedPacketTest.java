/*
 * Drives the red-packet flow of the welfare center. One usable packet and one spent packet are
 * seeded in the store. The test checks the center's red-packet row and both packets in the list.
 * Using the usable packet should switch the main screen's pager to its second page and finish both
 * the packet list and the center.
 */
package com.my089.reward;

import com.my089.R;
import com.my089.activity.fuli.FuliCenterListActivity;
import com.my089.activity.fuli.RedPacketActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The red packets of the welfare center; using one goes to the invest tab. */
public class RedPacketTest extends RewardTestBase {

    @Test
    public void aUsablePacketLeadsToTheInvestTabAndASpentOneShowsAsUsed() {
        Store.User user = logIn();
        store().invest.givePacket(user, "50", "1000");
        // givePacket returns the packet record, so it can be marked spent in place; with one of
        // the two spent, the center's row below counts 1张.
        store().invest.givePacket(user, "20", "500").used = true;
        MainActivity main = openAccountGrid(R.string.str_account_fuli);
        FuliCenterListActivity center = follow(main, FuliCenterListActivity.class);
        waitForText(center, "1张");
        assertEquals(List.of("红包", "新", "1张"), visibleTexts(row(center.getWindow().getDecorView(), "红包")));
        click(row(center.getWindow().getDecorView(), "红包"));
        RedPacketActivity packets = follow(center, RedPacketActivity.class);
        waitForText(packets, "50元出借红包");
        assertTrue(visibleTexts(row(packets.getWindow().getDecorView(), "50元出借红包")).contains("单笔出借满1000元可用"));
        waitForText(packets, "20元出借红包"); // the next tab's
        assertTrue(visibleTexts(row(packets.getWindow().getDecorView(), "20元出借红包")).contains("已使用"));

        clickText(row(packets.getWindow().getDecorView(), "50元出借红包"), "立即使用");
        // Index 1 is the second pager page, which the class comment calls the invest tab; the
        // packet and center screens must both be closing for the main screen to be back in front.
        assertEquals(1, main.pager.getCurrentItem());
        assertTrue(packets.isFinishing() && center.isFinishing());
    }
}
