/*
 * Exercises the displacement center reached from the account grid. A 12000 holding of a subject is
 * placed directly in the store, and the test checks the summed principal and interest on
 * SubstitutionActivity and the monthly plan in ZhihuanAndTouziZhaiquanguanli. It then follows the
 * path from the center to transferring part of the holding out. Each step follows the activity
 * started by the one before and waits on visible text, since the pages load asynchronously.
 */
package com.my089.transfer;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.account.zhaiquan.ZhaiquanListActivity;
import com.my089.activity.account.zhaiquan.ZhaiquanTransferActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.substitution.SubstitutionActivity;
import com.my089.activity.substitution.ZhihuanAndTouziZhaiquanguanli;
import com.my089.newnet.result.DisplaceCanTransferListEntity;
import com.my089.server.Store;
import com.my089.server.TransferApi;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The collection center sums what the displacement holdings will bring and lists each month's collection.
 */
public class CollectionCenterTest extends TransferTestBase {

    @Test
    public void showsWhatTheHoldingsWillBring() {
        Store.User me = buyer("0");
        transfers().hold(me, subject("置换优选二号"), new BigDecimal("12000"), "2");
        MainActivity main = openAccountGrid(R.string.str_account_substitution);
        SubstitutionActivity center = follow(main, SubstitutionActivity.class);
        // 13224.00 is the 12000 principal plus the 1224.00 interest.
        waitUntil(() -> visibleTexts(center).contains("13224.00"));
        click(center, R.id.ll_substitution_daishouzhaiquan_benxi);
        assertTrue(visibleTexts(center).contains("1224.00")); // the interest to come: 12 months at 10.2%

        click(center, R.id.rl_substitution_center_touzi_zhaiquan_guanli);
        ZhihuanAndTouziZhaiquanguanli plan = follow(center, ZhihuanAndTouziZhaiquanguanli.class);
        pass(400);
        ListView rows = pullList(plan, R.id.listView_investmanage);
        // 1/12 is the first of the twelve monthly rows, each bringing 1224 / 12 = 102.00.
        waitUntil(() -> visibleTexts(rows).contains("1/12"));
        List<String> texts = visibleTexts(rows);
        assertTrue(texts.toString(), texts.contains("置换优选二号") && texts.contains("102.00"));
        assertEquals(10 + 2, rows.getAdapter().getCount()); // a page of ten months, between the list's header and footer
    }

    @Test
    public void transfersOutADisplacementHoldingFromTheCenter() {
        Store.User me = buyer("0");
        // Any subject will do here, so the first one in the store's subjects map is taken.
        TransferApi.Holding holding = transfers().hold(me, transfers().subjects.values().iterator().next(), new BigDecimal("12000"), "2");
        SubstitutionActivity center = follow(openAccountGrid(R.string.str_account_substitution), SubstitutionActivity.class);
        click(center, R.id.rl_substitution_center_touzi_zhaiquan_zh);
        ZhaiquanListActivity list = follow(center, ZhaiquanListActivity.class);
        pass(400);
        ListView rows = pullList(list, R.id.listView_account_zhaiquan);
        waitUntil(() -> visibleTexts(rows).contains("12000.00"));
        tapRow(rows, item -> item instanceof DisplaceCanTransferListEntity.CanTransferList, R.id.btn_account_zhaiquan_list_item_transferable_transfer);

        ZhaiquanTransferActivity transfer = follow(list, ZhaiquanTransferActivity.class);
        waitUntil(() -> visibleTexts(transfer).contains("12000.00"));
        transferOut(transfer, "2000", "0.5", TRADE_PASSWORD); // the part above the last full 10000
        // The offer is made asynchronously, so the test waits for the holding's open offer to
        // exist before reading its principal and rate.
        waitUntil(() -> holding.open != null);
        assertEquals(new BigDecimal("2000"), holding.open.corpus);
        assertEquals(new BigDecimal("0.5"), holding.open.dpRate);
    }
}
