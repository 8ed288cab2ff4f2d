/*
 * Walks two recharge paths from the account tab: adding a new card and paying, and paying with an
 * already bound card after an SMS check. In both, the payment order is left unpaid, so each test
 * asserts the unpaid message and a balance of zero. The first test also reads the single stored
 * order.
 */
package com.my089.money;

import com.my089.R;
import com.my089.activity.chongzhi.PayActivity;
import com.my089.activity.chongzhi.PayAddBankCardActivity;
import com.my089.activity.chongzhi.PayConfirmNormalActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recharge. The payment goes to the outside payment service, whose stand-in leaves every
 * order unpaid: the recharge ends in the app's unpaid result and the balance stays.
 */
public class RechargeTest extends MoneyTestBase {

    @Test
    public void rechargeWithANewCardEndsUnpaid() {
        // A zero balance skips the recharge record in verifiedUser, so any change to the balance
        // could only come from this recharge.
        Store.User user = verifiedUser("0");
        MainActivity main = openAccountTab();
        waitForRequest("/ChongzhiUserAvailableBandcards", () -> click(main, R.id.btn_account_deposit));
        PayAddBankCardActivity pay = follow(main, PayAddBankCardActivity.class);
        waitForRequest("/ChongzhiUserBandcards", () -> click(pay, R.id.spinner_chongzhi_payAdd_bank));
        pick("中国工商银行");
        type(pay, R.id.editTxt_chongzhi_payAdd_bankcard, "6222020200112233");
        type(pay, R.id.editTxt_chongzhi_payAdd_tel, user.phone);
        type(pay, R.id.editTxt_chongzhi_payAdd_amount, "500");
        // Waiting for the payment request to be sent means the result dialog and the stored order
        // are in place before the assertions read them.
        waitForRequest("/LLPayer", () -> click(pay, R.id.btn_chongzhi_pay_add_ok));

        assertTrue(dialogTexts().stream().anyMatch(text -> text.startsWith("未支付")));
        assertEquals(0, user.balance.signum());
        // The store starts with no orders, so the first value of the map is this recharge, and its
        // amount comes back as text with two decimals.
        Map<String, Object> order = store().money.orders.values().iterator().next();
        assertEquals("500.00", order.get("money_order"));
        assertEquals("unpaid", order.get("state"));
    }

    @Test
    public void protocolPaymentChecksTheSmsCodeBeforePaying() {
        Store.User user = verifiedUser("0");
        // With a bound card, the deposit button opens PayActivity instead of the add-card screen
        // that the first test reaches.
        bindCard(user, "4", "6228480012345678");
        MainActivity main = openAccountTab();
        waitForRequest("/ChongzhiUserAvailableBandcards", () -> click(main, R.id.btn_account_deposit));
        PayActivity pay = follow(main, PayActivity.class);
        type(pay, R.id.editTxt_chongzhi_pay_amount, "200");
        click(pay, R.id.btn_chongzhi_pay_ok);
        PayConfirmNormalActivity confirm = waitForRequest("/ComPayBank", () -> follow(pay, PayConfirmNormalActivity.class));

        // Typing 111111 when the stored code is 000000, and 000000 otherwise, guarantees that the
        // entered code differs from the real one.
        type(confirm, R.id.editTxt_chongzhi_pay_confirm_captcha, "000000".equals(store().smsCodes.get(user.phone)) ? "111111" : "000000");
        waitForRequest("/ComCheckPaySms", () -> click(confirm, R.id.btn_chongzhi_pay_confirm_ok));
        assertEquals("短信验证码错误", toast());

        type(confirm, R.id.editTxt_chongzhi_pay_confirm_captcha, store().smsCodes.get(user.phone));
        waitForRequest("/ComCheckPaySms", () -> click(confirm, R.id.btn_chongzhi_pay_confirm_ok));
        assertTrue(toast().startsWith("支付未完成"));
        assertEquals(0, user.balance.signum());
    }
}
