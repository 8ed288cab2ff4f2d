/*
 * Drives the investment-manage screen for one verified user who holds a bid in a full project that
 * is repaying and a bid in a project still raising, and checks each tab's rows. The default tab
 * lists the unpaid repayment periods. The collections tab and the bidding tab each reload through
 * their own request and show one project.
 */
package com.my089.money;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.investmanage.InvestmanageActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.InvestApi;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertTrue;

/** My investments by their state: periods to collect, projects repaying, bids still raising. */
public class InvestmanageTest extends MoneyTestBase {

    @Test
    public void listsTheBidsByTheirState() {
        Store.User user = verifiedUser("10000");
        InvestApi.Project repaying = project("周转借款（已满标）");
        // Giving the project's first bid to this user is what ties the repaying project and its
        // plan to this account.
        repaying.bids.get(0).user = user;
        InvestApi.Project raising = project("经营周转借款");
        InvestApi.Bid bid = new InvestApi.Bid();
        bid.id = "B1";
        bid.user = user;
        bid.project = raising;
        bid.amount = new BigDecimal("5000");
        raising.bids.add(bid);
        // Lowering rest by the bid's amount keeps the project's remaining sum in step with the
        // bids it holds.
        raising.rest = raising.rest.subtract(bid.amount);

        MainActivity main = openAccountGrid(R.string.str_account_investmentManager);
        InvestmanageActivity manage = follow(main, InvestmanageActivity.class);
        pass(400);
        ListView list = pullList(manage, R.id.listView_investmanage);
        // The test expects two periods of the plan to be paid already, so a 12-period plan gives
        // 10 rows, and the first unpaid one reads 3/12.
        int unpaid = repaying.plan.size() - 2;
        waitUntil(() -> rows(list) == unpaid);
        assertTrue(visibleTexts(row(list, 0)).contains("3/" + repaying.plan.size() + manage.getString(R.string.str_borrowingmanage_repaymentDetails_periods)));

        waitForRequest("/InvestmanageMakecollections", () -> click(manage, R.id.btn_investmanage_makeCollections));
        waitUntil(() -> rows(list) == 1);
        assertTrue(visibleTexts(row(list, 0)).contains(repaying.title));

        waitForRequest("/InvestmanageBidding", () -> click(manage, R.id.btn_investmanage_bidding));
        waitUntil(() -> rows(list) == 1);
        assertTrue(visibleTexts(row(list, 0)).contains(raising.title));
        assertTrue(visibleTexts(row(list, 0)).contains("5000.00" + manage.getString(R.string.str_amount_unit_chinese)));
    }
}
