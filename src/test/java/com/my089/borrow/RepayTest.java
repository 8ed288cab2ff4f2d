/*
 * Drives the borrowing-management screen over subjects placed straight into the Store by published
 * and lend. Each test opens the screen on a tab, acts on the first list row through its icon,
 * answers the dialog and waits for the request, then checks balances, project state and repayment
 * plan in the Store. The helpers read rows through the list's wrapped adapter and tell an empty
 * view apart from real rows.
 */
package com.my089.borrow;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.activity.borrowingmanage.BorrowingmanageRepaymentInfoActivity;
import com.my089.server.InvestApi;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My borrowings: closing a subject early and paying it off; withdrawing and deleting one
 * nobody bid on; a payoff the balance can't cover.
 */
public class RepayTest extends BorrowTestBase {

    @Test
    public void closesEarlyThenPaysOffAndTheLenderIsPaid() {
        Store.User user = borrower("1000");
        // A 6000 subject open for bids, as publishing leaves it.
        InvestApi.Project project = published(user, "90", "6000");
        // Half funded: 3000 bid, 3000 still open.
        lend(project, "3000");
        Store.User lender = project.bids.get(0).user;
        // Tab 2 lists subjects still open for bids.
        BorrowingmanageActivity manage = openBorrowings(2);
        clickRowIcon(manage, R.id.imgView_borrowingmanage_bidding_delete);
        // Closing early disburses what was bid so far.
        waitForRequest("/BorrowingmanageAdvanceBreakBid", () -> clickInDialog("确定结标"));
        assertTrue(toasted("已提前结标，借款3000.00元已到账"));
        // 1000 balance plus the 3000 disbursed.
        assertEquals(0, new BigDecimal("4000").compareTo(user.balance));
        // Closing creates the repayment plan, here three periods.
        assertEquals(3, project.plan.size());

        click(manage, R.id.btn_borrowingmanage_repayment);
        // The repayment tab lists the closed subject as its one row.
        waitUntil(() -> rows(manage) == 1);
        clickRowIcon(manage, R.id.imgView_borrowingmanage_repayment_huan);
        BorrowingmanageRepaymentInfoActivity info = follow(manage, BorrowingmanageRepaymentInfoActivity.class);
        // Paying off costs 3090.00: the 3000 borrowed plus 90.
        waitUntil(() -> text(info, R.id.txt_borrowingmanage_repaymentInfo_notBenxi).equals("¥3090.00"));
        click(info, R.id.btn_borrowingmanage_repaymentInfo_payoff);
        waitForRequest("/BorrowingmanageRepaymentFullamount", () -> clickInDialog("确定还款"));
        // Advancing time lets the screen send the refetch after paying.
        waitForRequest("/BorrowingmanageRepaymentGet", () -> pass(600));
        assertTrue(toasted("还款成功，本次还款3090.00元"));
        // 4000 minus the 3090 paid off.
        assertEquals(0, new BigDecimal("910").compareTo(user.balance));
        // The lender spent the 3000 recharged on the bid, so the balance is exactly the payoff
        // received.
        assertEquals(0, new BigDecimal("3090").compareTo(lender.balance));
        // A paid-off project ends in state 7.
        assertEquals("7", project.state);
    }

    @Test
    public void withdrawsASubjectNobodyBidOnThenDeletesIt() {
        Store.User user = borrower("0");
        InvestApi.Project project = published(user, "90", "6000");
        BorrowingmanageActivity manage = openBorrowings(2);
        clickRowIcon(manage, R.id.imgView_borrowingmanage_bidding_delete);
        waitForRequest("/BorrowingmanageCancelBid", () -> clickInDialog("确定撤回"));
        // Withdrawn subjects get state -2 and leave the investable projects.
        assertEquals("-2", project.state);
        assertFalse(store().invest.projects.containsKey(project.id));
        // The bidding list reloads after the withdrawal.
        answered("/BorrowingmanageBidding");

        // The same first row now offers deletion through the same icon.
        clickRowIcon(manage, R.id.imgView_borrowingmanage_bidding_delete);
        waitForRequest("/BorrowingmanageDelete", () -> clickInDialog("确定删除"));
        assertTrue(toasted("删除成功"));
        // Deleting removes the subject from the borrowing store too.
        assertTrue(store().borrow.subjects.isEmpty());
    }

    @Test
    public void aPayoffBeyondTheBalanceFailsAndPaysNothing() {
        Store.User user = borrower("0");
        InvestApi.Project project = published(user, "90", "6000");
        // Fully funded, so closing disburses all 6000 to the borrower.
        lend(project, "6000");
        store().borrow.close(project);
        Store.User lender = project.bids.get(0).user;
        BorrowingmanageActivity manage = openBorrowings(0);
        assertEquals(0, new BigDecimal("6000").compareTo(user.balance));
        // Withdrawing 1000 leaves 5000, less than the payoff.
        store().move(user, new BigDecimal("-1000"), "withdraw", "提现");
        waitForRequest("/BorrowingmanageRepayment", () -> click(manage, R.id.btn_borrowingmanage_repayment));
        clickRowIcon(manage, R.id.imgView_borrowingmanage_repayment_huan);
        BorrowingmanageRepaymentInfoActivity info = follow(manage, BorrowingmanageRepaymentInfoActivity.class);
        answered("/BorrowingmanageRepaymentFullamountInfo");
        click(info, R.id.btn_borrowingmanage_repaymentInfo_payoff);
        waitForRequest("/BorrowingmanageRepaymentFullamount", () -> clickInDialog("确定还款"));
        waitForRequest("/BorrowingmanageRepaymentGet", () -> pass(600));
        // The payoff is refused with the failure message.
        assertEquals(info.getString(R.string.str_borrowingmanage_repayment_menuRepaymentFullamount_payoff_fail), toast());
        // A failed payoff moves no money: the borrower keeps 5000 and the lender, whose recharge
        // went into the bid, has nothing.
        assertEquals(0, new BigDecimal("5000").compareTo(user.balance));
        assertEquals(0, lender.balance.signum());
        // No period of the plan is marked paid.
        assertTrue(project.plan.stream().allMatch(period -> period.paid == 0));
    }

    /**
     * Same setup as the failing payoff, to watch the button around the request.
     */
    @Test
    public void thePayoffButtonIsOffUntilThePayoffFails() {
        Store.User user = borrower("0");
        InvestApi.Project project = published(user, "90", "6000");
        lend(project, "6000");
        store().borrow.close(project);
        store().move(user, new BigDecimal("-1000"), "withdraw", "提现");
        BorrowingmanageActivity manage = openBorrowings(0);
        waitForRequest("/BorrowingmanageRepayment", () -> click(manage, R.id.btn_borrowingmanage_repayment));
        clickRowIcon(manage, R.id.imgView_borrowingmanage_repayment_huan);
        BorrowingmanageRepaymentInfoActivity info = follow(manage, BorrowingmanageRepaymentInfoActivity.class);
        answered("/BorrowingmanageRepaymentFullamountInfo");
        View payoff = info.findViewById(R.id.btn_borrowingmanage_repaymentInfo_payoff);
        click(payoff);
        waitForRequest("/BorrowingmanageRepaymentFullamount", () -> clickInDialog("确定还款"));
        // The button is disabled while the payoff is pending.
        assertFalse(payoff.isEnabled());
        waitForRequest("/BorrowingmanageRepaymentGet", () -> pass(600));
        // It is enabled again once the refetch after the failure has arrived.
        assertTrue(payoff.isEnabled());
    }

    /** Opens my borrowings on the tab, once its first page has loaded. */
    BorrowingmanageActivity openBorrowings(int tab) {
        android.content.Intent intent = new android.content.Intent(app, BorrowingmanageActivity.class);
        // Selects the tab the screen opens on; 0 and 2 are used here.
        intent.putExtra("bundle_key_borrowManageIndex_flag", tab);
        BorrowingmanageActivity manage = launch(BorrowingmanageActivity.class, intent);
        // Advances time so the screen can send its first page request.
        pass(400);
        waitUntil(() -> rows(manage) > 0);
        return manage;
    }

    /** The rows of the list: none while it shows its empty view. */
    static int rows(Activity manage) {
        MyBaseAdapter adapter = adapter(manage);
        // The adapter may be missing before loading and keeps a placeholder row in null-data mode,
        // so both count as no rows.
        return adapter == null || adapter.isNullDataMode() ? 0 : adapter.getCount();
    }

    static MyBaseAdapter adapter(Activity manage) {
        ListView list = pullList(manage, R.id.listView_borrowingmanage);
        // The pull list adds header views, so ListView wraps the adapter in a
        // HeaderViewListAdapter; the app's adapter is the wrapped one.
        return list.getAdapter() == null ? null : (MyBaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Clicks the icon of the first row. */
    void clickRowIcon(Activity manage, int id) {
        // Builds a fresh view for row 0 from the adapter, so the test does not depend on which
        // rows are on screen.
        View icon = adapter(manage).getView(0, null, null).findViewById(id);
        // The icon must be visible, so the row really offers this action.
        assertEquals(View.VISIBLE, icon.getVisibility());
        click(icon);
    }
}
