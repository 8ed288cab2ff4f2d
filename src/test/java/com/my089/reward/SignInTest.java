/*
 * Exercises the daily sign-in and checks the results on the store's reward account as well as on
 * screen. openSign launches the sign screen and waits until the accumulated-day field holds only
 * digits, taken as the sign answer having loaded. makeUp scrolls the calendar to its end, taps a
 * day's icon and confirms the dialog. The tests combine these with store seeding to cover today's
 * sign, a refused second sign from a stale screen, running out of make-up cards and buying one
 * with red coins, and reaching the sign screen from the welfare center's card list.
 */
package com.my089.reward;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my089.R;
import com.my089.activity.fuli.FuliCenterListActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.qiandao.ExchangeSignCardActivity;
import com.my089.activity.qiandao.RepairSignCardActivity;
import com.my089.activity.qiandao.SignActivity;
import com.my089.server.RewardApi;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in from the home tab, the days made up with sign cards, cards bought with red coins. */
public class SignInTest extends RewardTestBase {

    /**
     * Two-digit month, a dot, two-digit day, as the calendar cells show it; computed once when the
     * class loads, from the system clock.
     */
    static final String YESTERDAY = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM.dd"));

    /** The sign screen once its answer has arrived. */
    SignActivity openSign() {
        SignActivity sign = launch(SignActivity.class);
        // Until the sign answer is applied the field is not a plain number, so a digits-only match
        // is the cue that the screen is ready.
        waitUntil(() -> text(sign, R.id.sign_tv_accumulated_day).matches("\\d+"));
        return sign;
    }

    /** Taps the calendar day shown as day (MM.dd) and confirms the make-up. */
    void makeUp(SignActivity sign, String day) {
        RecyclerView calendar = sign.findViewById(R.id.recyclerview);
        // Without this wait getAdapter() on the next line can still be null.
        waitUntil(() -> calendar.getAdapter() != null);
        // RecyclerView only creates views for positions near the visible ones, so without the
        // scroll waitForText could not find a day at the end of the month.
        calendar.scrollToPosition(calendar.getAdapter().getItemCount() - 1); // the last days are further down
        waitForText(sign, day);
        // row finds the calendar cell holding the day's text; the tap must land on its sign_img
        // child, not the cell itself.
        click(row(sign.findViewById(R.id.recyclerview), day).findViewById(R.id.sign_img));
        // The tap raises a dialog, and the make-up only goes ahead once it is confirmed.
        clickInDialog("确认");
    }

    @Test
    public void signsTodayFromTheHomeTabAndMakesUpYesterdayWithTheMonthlyCard() {
        Store.User user = logIn();
        MainActivity main = openMain();
        click(main, R.id.btn_home_qiandao);
        SignActivity sign = follow(main, SignActivity.class);
        waitUntil(() -> "补签卡：1张".equals(text(sign, R.id.sign_tv_cardsum))); // the month's card, taken on the first visit

        // A first sign of the day disables the button and shows one day and one point; the make-up
        // below raises the days to 2 but leaves the points at 1.
        click(sign, R.id.sign_btn_postsign);
        waitUntil(() -> "签到成功".equals(text(sign, R.id.sign_btn_postsign)));
        assertFalse(sign.findViewById(R.id.sign_btn_postsign).isEnabled());
        assertEquals("1", text(sign, R.id.sign_tv_accumulated_day));
        assertEquals("1", text(sign, R.id.sign_tv_accumulated_integer));

        // Spends the only card, the one granted for the month, so the count drops from 1 to 0.
        makeUp(sign, YESTERDAY);
        waitUntil(() -> "2".equals(text(sign, R.id.sign_tv_accumulated_day)));
        assertEquals("补签卡：0张", text(sign, R.id.sign_tv_cardsum));
        RewardApi.Account account = store().reward.account(user);
        assertTrue(account.signs.containsKey(LocalDate.now().minusDays(1)) && account.signs.containsKey(LocalDate.now()));
        // compareTo, not equals, so a point total stored as 1.00 still matches ONE, which has a
        // different scale.
        assertEquals(0, BigDecimal.ONE.compareTo(account.points));
    }

    @Test
    public void aSecondSignTheSameDayIsRefusedAndGivesNoPoints() {
        Store.User user = logIn();
        SignActivity first = openSign();
        SignActivity second = openSign();
        // Both screens loaded while the day was still unsigned; signing through the second leaves
        // the first one stale.
        click(second, R.id.sign_btn_postsign);
        waitUntil(() -> "签到成功".equals(text(second, R.id.sign_btn_postsign)));

        click(first, R.id.sign_btn_postsign); // its page still shows the day unsigned
        waitUntil(() -> "今日已签到，明天再来吧".equals(toast()));
        assertEquals(0, BigDecimal.ONE.compareTo(store().reward.account(user).points));
    }

    @Test
    public void withoutCardsTheMakeUpLeadsToBuyingOneWithRedCoins() {
        Store.User user = logIn();
        // The first seven characters of the ISO date are the year-month, yyyy-MM, so openSign
        // grants no free card and the make-up finds none.
        store().reward.account(user).monthCard = LocalDate.now().toString().substring(0, 7); // this month's card is taken
        // 15 coins buy one card; the balance check below leaves 5, so a card costs 10 here and a
        // second one cannot be afforded.
        store().profile.redCoins.put(user.id, new BigDecimal("15"));
        SignActivity sign = openSign();
        makeUp(sign, YESTERDAY);
        waitUntil(() -> dialogShows("您的补签卡已用完，可通过红币进行兑换"));
        clickInDialog("去兑换");

        ExchangeSignCardActivity exchange = follow(sign, ExchangeSignCardActivity.class);
        waitUntil(() -> text(exchange, R.id.exchange_tv_tips).contains("您当前有15.00红币"));
        click(exchange, R.id.exchange_btn_post);
        // The confirm dialog reports how many exchanges remain this month before any coins are
        // spent.
        assertTrue(dialogShows("您本月还能兑换3次"));
        clickInDialog("确认");
        waitUntil(() -> dialogShows("兑换成功，补签卡已经发放至您的账户中"));
        assertEquals(0, new BigDecimal("5").compareTo(store().profile.redCoins.get(user.id)));
        // 5 red coins are too few for the next card: the page says so and the button stays off
        waitUntil(() -> !exchange.findViewById(R.id.exchange_btn_post).isEnabled());
        assertTrue(text(exchange, R.id.exchange_tv_tips).startsWith("红币不足"));

        // The success dialog's button leads from the exchange screen to a new sign screen, which
        // follow expects.
        clickInDialog("去补签");
        SignActivity again = follow(exchange, SignActivity.class);
        makeUp(again, YESTERDAY);
        // The bought card is spent by this make-up, so the count returns to 0 and the store gains
        // yesterday's sign.
        waitUntil(() -> "补签卡：0张".equals(text(again, R.id.sign_tv_cardsum)));
        assertTrue(store().reward.account(user).signs.containsKey(LocalDate.now().minusDays(1)));
    }

    @Test
    public void theWelfareCentersSignCardsListTheUsableOnesThatLeadToSigning() {
        logIn();
        SignActivity first = openSign(); // takes the month's card
        waitUntil(() -> "补签卡：1张".equals(text(first, R.id.sign_tv_cardsum)));
        FuliCenterListActivity center = launch(FuliCenterListActivity.class);
        waitForText(center, "1张");
        click(row(center.getWindow().getDecorView(), "补签卡"));
        RepairSignCardActivity cards = follow(center, RepairSignCardActivity.class);
        waitForText(cards, "可使用(1)");
        waitForText(cards, "每月赠送补签卡");
        View card = row(cards.getWindow().getDecorView(), "每月赠送补签卡");
        assertTrue(visibleTexts(card).contains("平台赠送"));
        clickText(card, "立即使用");
        // The card's button starts SignActivity; Robolectric's shadow only records the started
        // intent, so the class name is read from it.
        assertEquals(SignActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }
}
