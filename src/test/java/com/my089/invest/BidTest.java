/*
 * Robolectric tests that bid on a project's detail page against the test server's store. Each test
 * logs in with logIn, funds the user with readyToBid and opens a project by title with
 * openProject, then acts on the page and checks both the screen and the store's User and Project
 * objects. Accepted bids go through submitBid, which waits for the buy request and then the status
 * poll. Refused bids use the local bid helper, which waits only for the buy request. Amounts are
 * compared with compareTo, so a scale difference such as 8000 against 8000.00 still counts as
 * equal.
 */
package com.my089.invest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.investment.ToubiaoRecordActivity;
import com.my089.activity.investment.redpacket.RedPacketSelectActivity;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.server.InvestApi;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Bidding on a project from its detail page: the bid takes the balance and the amount left
 * and shows in the bid records; bids the server refuses leave both as they were; the red packet
 * lowers what is paid; the expected earnings come from the amount typed.
 */
public class BidTest extends InvestTestBase {

    @Test
    public void bidsAndSeesTheBidInTheRecords() {
        Store.User user = logIn();
        readyToBid(user, "10000");
        TouziPageDetailActivity detail = openProject("经营周转借款");
        type(detail, R.id.editTxt_touzi_details_buy, "2000");
        submitBid(() -> click(detail, R.id.btn_touzi_details_buy));

        assertTrue(dialogTexts().contains(detail.getString(R.string.str_touzi_details_buy_success_msg)));
        // The 10000 funded by readyToBid minus the 2000 bid leaves 8000.
        assertEquals(0, user.balance.compareTo(new BigDecimal("8000")));
        // The same 2000 comes off the project's amount left, which then stands at 48000.
        assertEquals(0, project("经营周转借款").rest.compareTo(new BigDecimal("48000")));

        clickText(detail.findViewById(R.id.rowViewGroup_touzi_details_other), detail.getString(R.string.str_touzi_details_toubiaoRecord));
        ToubiaoRecordActivity records = follow(detail, ToubiaoRecordActivity.class);
        pass(400);
        waitUntil(() -> visibleTexts(records).contains("2000.00元"));
        // The records show the bidder's phone masked: the first three digits, four stars, then the
        // rest from index 7; an 11-digit number such as 13800000001 becomes 138****0001.
        assertTrue(visibleTexts(records).contains(user.phone.substring(0, 3) + "****" + user.phone.substring(7)));
    }

    @Test
    public void refusedBidsLeaveBalanceAndAmountLeft() {
        Store.User user = logIn();
        readyToBid(user, "3000");
        TouziPageDetailActivity detail = openProject("短期周转（天标）");
        // A 5000 bid against a balance of 3000: the server refuses it, so the status poll that
        // submitBid waits for never happens.
        bid(detail, "5000");
        assertEquals("可用余额不足，请先充值", toast());
        assertEquals(0, user.balance.compareTo(new BigDecimal("3000")));
        assertEquals(0, project("短期周转（天标）").rest.compareTo(new BigDecimal("10000")));
        // The refused bid leaves no bid record on the project as well as no change in money.
        assertTrue(project("短期周转（天标）").bids.isEmpty());
    }

    @Test
    public void fullProjectShowsItsStateAndCannotBeBought() {
        readyToBid(logIn(), "10000");
        TouziPageDetailActivity detail = openProject("周转借款（已满标）");
        // The buy button shows the project's state text instead of a buy label; the toast at 325
        // is that state text joined to a string resource.
        waitUntil(() -> "正在还款".equals(text(detail, R.id.btn_touzi_details_buy)));
        assertEquals(View.GONE, detail.findViewById(R.id.linLayout_taouzi_details_buy).getVisibility());
        click(detail, R.id.btn_touzi_details_buy);
        assertEquals("正在还款" + detail.getString(R.string.str_touzi_details_buy_error_guoqi_end), toast());
    }

    @Test
    public void directedProjectNeedsItsPassword() {
        readyToBid(logIn(), "10000");
        InvestApi.Project directed = project("定向出借项目");
        TouziPageDetailActivity detail = openProject(directed.title);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relLayout_touzi_details_password).getVisibility());
        type(detail, R.id.editTxt_touzi_details_buy, "1000");
        // The click is not wrapped in waitForRequest, so the toast for the empty password is
        // checked straight away.
        click(detail, R.id.btn_touzi_details_buy);
        assertEquals(detail.getString(R.string.str_touzi_details_buy_error_passwordNull), toast());
        // Typing the password the store set for this project lets the same click go through.
        type(detail, R.id.editTxt_touzi_details_password, directed.password);
        submitBid(() -> click(detail, R.id.btn_touzi_details_buy));
        assertEquals(1, directed.bids.size());
    }

    @Test
    public void redPacketLowersWhatIsPaid() {
        Store.User user = logIn();
        readyToBid(user, "10000");
        InvestApi.Packet packet = store().invest.givePacket(user, "50", "1000");
        TouziPageDetailActivity detail = openProject("经营周转借款");
        assertTrue(visibleTexts(detail).contains("1个可用"));
        type(detail, R.id.editTxt_touzi_details_buy, "2000");
        click(detail, R.id.selectRedPacketLl);
        RedPacketSelectActivity packets = follow(detail, RedPacketSelectActivity.class);
        waitUntil(() -> visibleTexts(packets).contains("50元出借红包"));
        clickText(packets, "50元出借红包");
        returnResult(detail, packets);
        // The shown payment is the 2000 typed minus the 50 packet, 1950.00.
        assertTrue(visibleTexts(detail).contains("1950.00 元"));

        submitBid(() -> click(detail, R.id.btn_touzi_details_buy));
        // Only the reduced payment leaves the balance: 10000 - 1950 = 8050.
        assertEquals(0, user.balance.compareTo(new BigDecimal("8050")));
        assertTrue(packet.used);
    }

    @Test
    public void showsTheExpectedEarningsOfTheLargestBid() {
        readyToBid(logIn(), "10000");
        TouziPageDetailActivity detail = openProject("车辆抵押借款");
        click(detail, R.id.txt_touzi_details_buy_bestAmount);
        // Lets the page's timers run after the best-amount tap fills in the largest bid, before
        // the earnings text is polled.
        pass(600);
        waitUntil(() -> visibleTexts(detail).contains("210.00元(未扣除出借服务费)"));
    }

    @Test
    public void netValueProjectShowsBorrowerBidsAndRepaymentsInTabs() {
        // No logIn here, so openProject's balance wait ends at once because isLoggedIn is false.
        TouziPageDetailActivity detail = openProject("净值借款");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.tabLayout)).getChildAt(0);
        TextView repaid = detail.findViewById(R.id.txt_borrower_info_payoff);
        // Waits for both the repaid count of 2 and the three tabs before tapping, because the tab
        // strip fills in only after the server answers.
        waitUntil(() -> "2".equals(repaid.getText().toString()) && tabs.getChildCount() == 3);
        // The third tab, index 2, lists the repayments whose amount is checked next.
        click(tabs.getChildAt(2));
        waitUntil(() -> visibleTexts(detail).contains("3493.33元"));
        assertTrue(visibleTexts(detail).contains("周转借款（已满标）"));
    }

    private void bid(TouziPageDetailActivity detail, String amount) {
        type(detail, R.id.editTxt_touzi_details_buy, amount);
        waitForRequest("/TouziBuy", () -> click(detail, R.id.btn_touzi_details_buy));
    }
}
