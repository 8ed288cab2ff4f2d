/*
 * Checks the fund-flow screen in three ways: records are listed newest first with their amount and
 * the resulting balance, the income-and-spending tab splits the same records, and a failed page
 * load is retried by the next pull-up. Records are written straight into the store with move, then
 * the list is pulled and counted through rows.
 */
package com.my089.money;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.traderecord.TradeRecordActivity;
import com.my089.server.MoneyApi;
import com.my089.server.StandInServer;
import com.my089.server.Store;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fund flow, newest first, and the same records as income and spending. */
public class TradeRecordTest extends MoneyTestBase {

    @Test
    public void showsTheFundFlowNewestFirst() {
        Store.User user = verifiedUser("1000");
        store().move(user, new BigDecimal("-200"), "withdraw", "提现 尾号2233");
        MainActivity main = openAccountGrid(R.string.str_account_transactionRecords);
        TradeRecordActivity records = follow(main, TradeRecordActivity.class);
        pass(400);
        ListView list = pullList(records, R.id.listView_traderecord);
        // There are two rows: the recharge from verifiedUser and the withdrawal of 200, which
        // leaves 1000 - 200 = 800 as the balance on the newest row.
        waitUntil(() -> rows(list) == 2);
        String unit = records.getString(R.string.str_amount_unit_chinese);
        List<String> newest = visibleTexts(row(list, 0));
        assertTrue(newest.toString(), newest.contains("提现 尾号2233") && newest.contains("200.00" + unit) && newest.contains("800.00" + unit));

        waitForRequest("/TraderecordRevenueExpenditureSearch", () -> click(records, R.id.btn_traderecord_revenueExpenditureSearch));
        waitUntil(() -> rows(list) == 2);
        // In this tab the withdrawal, being newest, comes first under spending, and the recharge
        // comes second under income.
        assertTrue(visibleTexts(row(list, 0)).contains(records.getString(R.string.str_traderecord_revenueExpenditureSearch_zhi)));
        assertTrue(visibleTexts(row(list, 1)).contains(records.getString(R.string.str_traderecord_revenueExpenditureSearch_shou)));
    }

    /** A page that fails to load is asked for again by the next pull-up, not skipped. */
    @Test
    public void aPageThatFailedComesWithTheNextPullUp() {
        Store.User user = verifiedUser("1000");
        for (int i = 1; i <= 10; i++) {
            store().move(user, new BigDecimal("-10"), "withdraw", "提现 " + i);
        }
        TradeRecordActivity records = launch(TradeRecordActivity.class);
        pass(400);
        ListView list = pullList(records, R.id.listView_traderecord);
        // Ten rows make one full page: the recharge plus ten withdrawals give eleven records, so
        // one is left for the next page.
        waitUntil(() -> rows(list) == 10);

        PullToRefreshListView pull = records.findViewById(R.id.listView_traderecord);
        server.route("/TraderecordBankrollStream", call -> {
            throw new StandInServer.Failure(500, "服务器繁忙");
        });
        waitForRequest("/TraderecordBankrollStream", () -> records.onPullUpToRefresh(pull));
        // The failing route has to be replaced before the second pull-up, or the retry would fail
        // as well.
        new MoneyApi(server); // the money routes answer again
        waitForRequest("/TraderecordBankrollStream", () -> records.onPullUpToRefresh(pull));
        // 10 + 1 = 11: the eleventh record can only arrive if the second pull-up asks for page two
        // again.
        assertEquals(11, rows(list));
    }
}
