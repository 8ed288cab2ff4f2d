/*
 * Drives the asset-limit loan from the borrow tab to a published subject, against the in-memory
 * Store the app talks to. The test seeds a granted limit for the logged-in borrower, follows each
 * screen the app starts, fills the form, and waits for each server request its tap sends. It then
 * reads the subject back from the Store to check what the app submitted.
 */
package com.my089.borrow;

import android.view.View;

import com.my089.R;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.activity.financing.FinancingBeginActivity;
import com.my089.activity.financing.FinancingConfirmationActivity;
import com.my089.activity.financing.FinancingInputReleaseActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.BorrowApi;
import com.my089.server.InvestApi;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The generic flow, reached from the borrow tab's asset-limit row once the platform granted
 * the user an asset limit.
 */
public class AssetLoanTest extends BorrowTestBase {

    @Test
    public void publishesASubjectOnAGrantedAssetLimit() {
        // A zero balance, so the usable amount shown comes from the asset limit rather than from
        // funds.
        Store.User user = borrower("0");
        BorrowApi.Limit limit = new BorrowApi.Limit();
        limit.id = "L1";
        limit.amount = new BigDecimal("20000");
        // The limit is keyed by the user's id, so only this borrower sees it.
        store().borrow.assetLimits.put(user.id, List.of(limit));
        MainActivity main = openBorrowTab();
        // The row is shown only once the limits have loaded, so clicking earlier would hit a
        // hidden view.
        waitUntil(() -> main.findViewById(R.id.rl_zi).getVisibility() == View.VISIBLE);
        click(main, R.id.rl_zi);

        FinancingBeginActivity begin = follow(main, FinancingBeginActivity.class);
        // The limit of 20000 is shown with two decimals.
        waitUntil(() -> "20000.00".equals(text(begin, R.id.txt_financing_useablemoeny)));
        click(begin, R.id.btn_financing_begin);
        FinancingInputReleaseActivity form = follow(begin, FinancingInputReleaseActivity.class);
        // Both spinners are filled from the server; the use is preselected and the time no longer
        // shows its placeholder, so the form is ready to submit.
        waitUntil(() -> "短期周转".equals(text(form, R.id.spinner_financing_use))
                && !text(form, R.id.spinner_financing_effective_time).startsWith("请选择"));
        type(form, R.id.edt_financing_money, "8000");
        type(form, R.id.edt_financing_rate, "18");
        // A rate of 18 is above 16, so the submit opens a confirmation dialog instead of sending
        // the request at once.
        click(form, R.id.btn_financing_begin);
        // above 16% the user is asked first, with the limit filled in
        assertTrue(dialogShows("您输入的年利率超过16%，借款将进行人工审核"));
        // The create request goes out when 继续 is tapped.
        waitForRequest("/FinancingCreateSubject", () -> clickInDialog("继续"));

        FinancingConfirmationActivity confirm = follow(form, FinancingConfirmationActivity.class);
        waitUntil(() -> "8000.00元".equals(text(confirm, R.id.txt_financing_money)));
        type(confirm, R.id.edt_trade_password, TRADE_PASSWORD);
        // Publishing requires the trade password entered on the confirmation screen.
        waitForRequest("/FinancingPublishSubject", () -> click(confirm, R.id.btn_financing_begin));
        // The left button of the success dialog leads to the borrowing-management screen followed
        // next.
        clickInDialog(confirm.getString(R.string.str_financing_success_left));
        follow(confirm, BorrowingmanageActivity.class);

        // Only one subject exists, so the first one in the store is the one just published.
        BorrowApi.Subject subject = store().borrow.subjects.values().iterator().next();
        InvestApi.Project project = subject.project;
        // The asset-limit flow files its project under category 110 and remembers which limit it
        // used.
        assertEquals("110", project.category);
        assertEquals("L1", subject.draft.limitId);
        // compareTo rather than equals, since BigDecimal equals also compares scale and 8000
        // differs from 8000.00 there.
        assertEquals(0, new BigDecimal("8000").compareTo(project.amount));
        assertEquals(0, new BigDecimal("18").compareTo(project.rate));
    }
}
