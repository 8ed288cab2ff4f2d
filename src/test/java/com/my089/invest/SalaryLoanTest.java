/*
 * Drives the salary-loan flow through the test base's helpers and then checks the store's
 * server-side state. The first test logs in, funds the user, taps the project in the invest tab,
 * bids from its detail page and reads the user's balance and the project's bids back from the
 * store. The second test opens the detail page straight from an intent while logged out and
 * follows the page's login link. The store's projects and users are shared server state: the UI
 * changes them through requests, and the assertions read them afterwards.
 */
package com.my089.invest;

import android.content.Intent;

import com.my089.R;
import com.my089.activity.gongxindai.gxd_project_detail.GxdProjectDetailActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.InvestApi;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A salary-loan project opens its own detail page from the list, and lending on it takes
 * the balance and the amount left; without a login the page sends the user to log in.
 */
public class SalaryLoanTest extends InvestTestBase {

    @Test
    public void lendsOnASalaryLoanProject() {
        Store.User user = logIn();
        // The balance set here is what the detail page must show, as 5000.00, before the bid is
        // typed.
        readyToBid(user, "5000");
        MainActivity main = openInvestTab();
        tapProject(main, "工薪贷借款");
        GxdProjectDetailActivity detail = follow(main, GxdProjectDetailActivity.class);
        waitUntil(() -> visibleTexts(detail).contains("可用余额: 5000.00元"));
        assertTrue(visibleTexts(detail).contains("12个月"));

        type(detail, R.id.edt_biddingAmount, "1500");
        // submitBid wraps the click so the bid request is handled before the success text is
        // checked.
        submitBid(() -> click(detail, R.id.tv_submitBidding));
        assertTrue(visibleTexts(detail).contains(detail.getString(R.string.str_touzi_details_buy_success_leftBtn)));
        InvestApi.Project project = project("工薪贷借款");
        // The 1500 bid comes off both sides: 5000 − 1500 leaves 3500 here, and the project's rest
        // drops by 1500 to 18500; compareTo ignores scale, which BigDecimal.equals would not.
        assertEquals(0, user.balance.compareTo(new BigDecimal("3500")));
        assertEquals(0, project.rest.compareTo(new BigDecimal("18500")));
        assertEquals(user, project.bids.get(0).user);
    }

    @Test
    public void asksToLogInFirst() {
        Intent intent = new Intent(app, GxdProjectDetailActivity.class);
        // The project id goes in under the extra key the detail page reads, so the page loads that
        // project without the list.
        intent.putExtra("BundleKey_subjectIdName", project("小额消费借款").id);
        GxdProjectDetailActivity detail = launch(GxdProjectDetailActivity.class, intent);
        waitUntil(() -> visibleTexts(detail).contains("小额消费借款"));
        clickText(detail, "立即登录");
        follow(detail, LoginActivity.class);
    }
}
