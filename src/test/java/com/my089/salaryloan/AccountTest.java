/*
 * Tests the salary-loan account screens against the store. In the first test a borrower approved
 * for 50000 has a 20000 subject funded and closed. The account should then show the remaining
 * credit line and the balance, and pay the intermediary fee out of that balance. The second test
 * pages the list of paid fees by pulling up. The third uploads a photo proving the loan's use and
 * deletes it. shown() counts the fees behind the pull list's header and footer.
 */
package com.my089.salaryloan;


import android.widget.HeaderViewListAdapter;

import com.my089.R;
import com.my089.activity.gongxindai.gxdaccount.GxdAccountActivity;
import com.my089.activity.gongxindai.gxdaccount.UsageOfLoanActivity;
import com.my089.activity.gongxindai.intermediaryfee.IntermediaryActivity;
import com.my089.borrow.BorrowTestBase;
import com.my089.server.InvestApi;
import com.my089.server.SalaryLoanApi;
import com.my089.server.Store;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The salary-loan account after a salary-loan subject was paid out, paying its
 * intermediary fee, and the photos that prove the loan's use.
 */
public class AccountTest extends BorrowTestBase {

    @Test
    public void showsTheCreditLineAndPaysTheIntermediaryFee() {
        Store.User user = borrower("0");
        store().salaryLoan.approve(user, "50000");
        InvestApi.Project project = published(user, "210", "20000");
        lend(project, "20000");
        store().borrow.close(project);

        GxdAccountActivity account = launch(GxdAccountActivity.class);
        // Available is the approved 50000 less the 20000 paid out, 30000, and the share shown
        // below is 30000 / 50000 = 60%.
        waitUntil(() -> "30000.00".equals(text(account, R.id.tv_availableAmount)));
        assertEquals("50000.00", text(account, R.id.tv_totalAmount));
        assertEquals("账户余额： 20000.00元", text(account, R.id.tv_accountGxdAmount));
        assertEquals("60%", text(account, R.id.tv_scaleAvailableAmount));

        click(account, R.id.rl_gxdAccountMiddleRepayment);
        IntermediaryActivity fees = follow(account, IntermediaryActivity.class);
        waitUntil(() -> visibleTexts(fees).contains("400.00"));
        assertTrue(visibleTexts(fees).contains("待缴纳合计：400.00元"));
        click(fees, R.id.btn_intermediaryFee_submit);
        assertTrue(dialogTexts().contains("确定从账户余额中缴纳400.00元居间服务费吗？"));
        // Confirming the dialog sends the repay request; the toast and the balances below are read
        // after it.
        waitForRequest("/paidLoan/intermediaryFeeRepay", () -> clickInDialog("确定"));
        assertEquals("还款成功", toast());
        // The 20000 paid out less the 400.00 fee leaves 19600.
        assertEquals(0, new BigDecimal("19600").compareTo(user.balance));
        // paid is nonzero once the fee is settled; the seeded fees in the next test set it to a
        // millisecond time.
        assertNotEquals(0, store().salaryLoan.fees.get(user.id).get(0).paid);
    }

    @Test
    public void pullingUpThePaidFeesShowsEachFeeOnce() {
        Store.User user = borrower("0");
        // Twelve paid fees fill a first page of 10 and a second page of 2, so a pull-up past the
        // second page must add nothing.
        for (int i = 0; i < 12; i++) {
            SalaryLoanApi.Fee fee = new SalaryLoanApi.Fee();
            fee.title = "工薪贷" + i;
            fee.amount = new BigDecimal("10000");
            fee.fee = new BigDecimal("200");
            fee.paid = System.currentTimeMillis();
            store().salaryLoan.fees.computeIfAbsent(user.id, id -> new ArrayList<>()).add(fee);
        }
        IntermediaryActivity fees = launch(IntermediaryActivity.class);
        answered("/paidLoan/intermediaryFeeRepayList");
        // Switching to the paid tab requests the first page, which holds 10 of the 12 fees.
        waitForRequest("/paidLoan/intermediaryFeeRepayList", () -> click(fees, R.id.btn_repayment_already));
        assertEquals(10, shown(fees));

        PullToRefreshListView pull = fees.findViewById(R.id.rv_intermediaryFee);
        waitForRequest("/paidLoan/intermediaryFeeRepayList", () -> fees.onPullUpToRefresh(pull));
        assertEquals(12, shown(fees));
        // A pull-up after the last page must not append the last two fees again, so the count
        // stays at 12.
        waitForRequest("/paidLoan/intermediaryFeeRepayList", () -> fees.onPullUpToRefresh(pull));
        assertEquals(12, shown(fees));
    }

    @Test
    public void keepsThePhotosThatProveTheLoansUse() {
        Store.User user = borrower("0");
        GxdAccountActivity account = launch(GxdAccountActivity.class);
        click(account, R.id.rl_gxdAccountUsageOfLoan);
        UsageOfLoanActivity usage = follow(account, UsageOfLoanActivity.class);
        answered("/paidLoan/queryLoanUseImg");
        click(usage, R.id.img_add);
        waitForRequest("/paidLoan/saveLoanUseImg", () -> pickImage(usage));
        // The list is kept by reference: the delete below is checked by this same list becoming
        // empty.
        List<String> saved = store().salaryLoan.application(user).useImages;
        assertEquals(1, saved.size());
        // The saved entry is a key into the store's images, which ties it to the uploaded file.
        assertTrue(store().salaryLoan.images.containsKey(saved.get(0)));

        // The delete control exists only once the uploaded image is shown on the page.
        waitUntil(() -> usage.findViewById(R.id.img_delete) != null);
        waitForRequest("/paidLoan/delLoanUseImg", () -> click(usage, R.id.img_delete));
        assertTrue(saved.isEmpty());
    }

    /** The fees the list holds (its adapter wrapped by the pull header and footer). */
    private static int shown(IntermediaryActivity fees) {
        // HeaderViewListAdapter wraps the list's own adapter with the pull header and footer; the
        // wrapped count leaves those out and equals the number of fees.
        return ((HeaderViewListAdapter) pullList(fees, R.id.rv_intermediaryFee).getAdapter()).getWrappedAdapter().getCount();
    }
}
