/*
 * Tests binding a withdrawal card and checking it by SMS, refusing a card already bound, and
 * unbinding with the trade password. fillCard walks the bank, province, city and branch pickers,
 * each loaded by its own request, then types the number twice; saveCard saves it and goes on to
 * the SMS check page. The assertions read each card's state from store().money: "1" once saved and
 * "2" once checked by SMS. store().smsCodes supplies the code the server sent to the user's phone.
 */
package com.my089.money;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.account.withdraw.bankcard.BankcardBindingActivity;
import com.my089.activity.account.withdraw.bankcard.BankcardBindingAuthenticationActivity;
import com.my089.activity.account.withdraw.bankcard.BankcardBindingAuthenticationTelActivity;
import com.my089.activity.account.withdraw.bankcard.BankcardUnbindingActivity;
import com.my089.activity.account.withdraw.bankcard.BankcardsActivity;
import com.my089.server.MoneyApi;
import com.my089.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bind a withdrawal card, check it by SMS, unbind it with the trade password. */
public class BankcardTest extends MoneyTestBase {

    @Test
    public void bindAndCheckACard() {
        Store.User user = verifiedUser("0");
        BankcardBindingAuthenticationTelActivity check = saveCard("6222020200112233");
        // Saved but not yet checked by SMS, the card holds state "1".
        MoneyApi.Card card = store().money.cardsOf(user).get(0);
        assertEquals("1", card.state);

        waitForRequest("/BankcardBindingTelAuthenticationBankcardGetCaptcha",
                () -> click(check, R.id.btn_account_bankcardBindingAuthenticationTel_captcha));
        // The code the store recorded for the user's phone when the captcha was requested.
        type(check, R.id.editTxt_account_bankcardBindingAuthenticationTel_captcha, store().smsCodes.get(user.phone));
        waitForRequest("/BankcardBindingTelAuthenticationBankcard",
                () -> click(check, R.id.btn_account_bankcardBindingAuthenticationTel_ok));

        assertEquals(check.getString(R.string.str_account_bankcard_binding_authentication_tel_success), toast());
        assertEquals("2", card.state);
        assertEquals("1", card.bankId);
        assertEquals("中国工商银行北京市分行营业部", card.branchName);
    }

    @Test
    public void wrongCodeLeavesTheCardUnchecked() {
        Store.User user = verifiedUser("0");
        BankcardBindingAuthenticationTelActivity check = saveCard("6222020200112233");
        waitForRequest("/BankcardBindingTelAuthenticationBankcardGetCaptcha",
                () -> click(check, R.id.btn_account_bankcardBindingAuthenticationTel_captcha));
        String code = store().smsCodes.get(user.phone);
        // The typed code surely differs from the sent one: if the sent code is 123456, 654321 is
        // typed, else 123456.
        type(check, R.id.editTxt_account_bankcardBindingAuthenticationTel_captcha, code.equals("123456") ? "654321" : "123456");
        waitForRequest("/BankcardBindingTelAuthenticationBankcard",
                () -> click(check, R.id.btn_account_bankcardBindingAuthenticationTel_ok));

        assertEquals("验证码错误", toast());
        assertEquals("1", store().money.cardsOf(user).get(0).state);
    }

    @Test
    public void aCardIsBoundOnlyOnce() {
        Store.User other = store().register("13800001111", "x");
        // Another user already holds this card number in state "2", the state a card reaches after
        // the SMS check.
        bindCard(other, "2", "6222020200112233");
        Store.User user = verifiedUser("0");
        BankcardBindingActivity binding = fillCard("6222020200112233");
        waitForRequest("/BankcardBindingSave", () -> click(binding, R.id.btn_account_bankcardBinding_ok));
        assertEquals("该银行卡已被绑定", toast());
        // The refusal stores no card for the second user.
        assertTrue(store().money.cardsOf(user).isEmpty());
    }

    @Test
    public void unbindingNeedsTheTradePassword() {
        Store.User user = verifiedUser("0");
        // Bound in state "1", as after saving without the SMS check.
        bindCard(user, "1", "6222020200112233");
        BankcardsActivity cards = launch(BankcardsActivity.class);
        ListView list = cards.findViewById(R.id.listview_account_bankcards);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // getView builds row 0 off-screen only to reach its unbind button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_account_bankcards_list_item_unBinding).performClick();
        BankcardUnbindingActivity unbinding = follow(cards, BankcardUnbindingActivity.class);

        type(unbinding, R.id.editTxt_account_bankcardUnbinding_tradePassword, "wrong1");
        waitForRequest("/BankcardUnbinding", () -> click(unbinding, R.id.btn_account_bankcardUnbinding_ok));
        assertEquals("交易密码错误", toast());
        // A wrong trade password leaves the card bound.
        assertEquals(1, store().money.cardsOf(user).size());

        type(unbinding, R.id.editTxt_account_bankcardUnbinding_tradePassword, TRADE_PASSWORD);
        waitForRequest("/BankcardUnbinding", () -> click(unbinding, R.id.btn_account_bankcardUnbinding_ok));
        assertEquals(unbinding.getString(R.string.str_account_bankcard_unbinding_success), toast());
        assertTrue(store().money.cardsOf(user).isEmpty());
    }

    /** From the card list: add a card, pick its bank and branch, type its number twice. */
    private BankcardBindingActivity fillCard(String number) {
        BankcardsActivity cards = launch(BankcardsActivity.class);
        waitForRequest("/IsCanBankcardBinding", () -> click(cards, R.id.relLayout_account_bankcards_add));
        BankcardBindingActivity binding = follow(cards, BankcardBindingActivity.class);
        waitForRequest("/Banks", () -> click(binding, R.id.spinner_account_bankcardBinding_bank));
        pick("中国工商银行");
        waitForRequest("/Citys", () -> click(binding, R.id.spinner_account_bankcardBinding_city_province));
        pick("北京市");
        // The city list is loaded again by Citys for the chosen province, so each picker waits on
        // its own request.
        waitForRequest("/Citys", () -> click(binding, R.id.spinner_account_bankcardBinding_city_city));
        pick("北京市");
        waitForRequest("/Subbranch", () -> click(binding, R.id.spinner_account_bankcardBinding_bankSubbranch));
        pick("中国工商银行北京市分行营业部");
        type(binding, R.id.editTxt_account_bankcardBinding_bankcardNumber, number);
        type(binding, R.id.editTxt_account_bankcardBinding_confirmBankcardNumber, number);
        return binding;
    }

    private BankcardBindingAuthenticationTelActivity saveCard(String number) {
        BankcardBindingActivity binding = fillCard(number);
        waitForRequest("/BankcardBindingSave", () -> click(binding, R.id.btn_account_bankcardBinding_ok));
        BankcardBindingAuthenticationActivity authentication = follow(binding, BankcardBindingAuthenticationActivity.class);
        click(authentication, R.id.btn_account_bankcardBindingAuthentication_tel);
        return follow(authentication, BankcardBindingAuthenticationTelActivity.class);
    }
}
