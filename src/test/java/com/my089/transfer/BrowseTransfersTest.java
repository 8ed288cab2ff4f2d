/*
 * Drives the invest tab's creditor-right list. One test checks that the loaded rows carry the
 * transfers' titles and amounts, and that tapping a row whose transfer type is "1" opens its
 * detail page. The other runs the search page with a single type ticked and checks that the
 * refreshed list keeps only the matching subject. Both start from buyer and the sub-tab opened on
 * MainActivity, then wait on list text, since the list fills in asynchronously.
 */
package com.my089.transfer;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.activity.investment.turn.ZqTurnBean;
import com.my089.activity.investment.turn.ZqTurnSearchActivity;
import com.my089.activity.main.MainActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The invest tab's creditor-right sub-tab lists the transfers on sale; a row opens its transfer.
 */
public class BrowseTransfersTest extends TransferTestBase {

    @Test
    public void listsTheTransfersOnSaleAndOpensOne() {
        buyer("1000");
        MainActivity main = openInvestSubTab(R.id.btn_investment_creditorright);
        ListView list = pullList(main, R.id.zqTurnFragmentRecyclerView);
        // The adapter is null until the first page arrives, so checking it first keeps the wait
        // from throwing before the list has data.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        List<String> texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("周转借款（已满标）") && texts.contains("置换优选一号")
                && texts.contains("10000.00") && texts.contains("20000.00"));

        // The predicate chooses the row by its bean's transfer type, and R.id.ll_zq_turn is the
        // view in that row that gets tapped.
        tapRow(list, item -> item instanceof ZqTurnBean.IncreaseInterestListBean
                && "1".equals(((ZqTurnBean.IncreaseInterestListBean) item).getTransferType()), R.id.ll_zq_turn);
        CreditorRightDetailTransferActivity detail = follow(main, CreditorRightDetailTransferActivity.class);
        waitUntil(() -> visibleTexts(detail).contains("周转借款（已满标）"));
        assertTrue(visibleTexts(detail).contains("-1.00%"));
    }

    @Test
    public void theSearchKeepsTheChosenTypeOnly() {
        buyer("1000");
        MainActivity main = openInvestSubTab(R.id.btn_investment_creditorright);
        ListView list = pullList(main, R.id.zqTurnFragmentRecyclerView);
        waitUntil(() -> visibleTexts(list).contains("周转借款（已满标）"));
        click(main, R.id.txt_top_menu_search);
        ZqTurnSearchActivity search = follow(main, ZqTurnSearchActivity.class);
        click(search, R.id.checkBox_touzi_search_zhaiquan_biddingType_zhi);
        click(search, R.id.btn_touzi_search_zhaiquan_ok);
        assertTrue(search.isFinishing());

        // The search page has only finished with its result; returnResult hands that result to
        // MainActivity, and the pause lets the reload begin before the list is read.
        returnResult(main, search);
        pass(400);
        waitUntil(() -> !visibleTexts(list).contains("周转借款（已满标）"));
        assertTrue(visibleTexts(list).contains("置换优选一号"));
        assertTrue(visibleTexts(main.findViewById(R.id.linLayout_zhaiquan_search_item)).contains("置换"));
    }
}
