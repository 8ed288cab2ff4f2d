package com.my089.money;

import com.my089.server.MoneyApi;
import com.my089.server.Store;
import com.my089.support.AppTestBase;

import java.math.BigDecimal;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the money tests do besides AppTestBase's: set up a user who may move money, with a bound
 * card.
 */
abstract class MoneyTestBase extends AppTestBase {

    /** Logs a new user in (real name and trade password set) whose risk level is known, with balance yuan. */
    Store.User verifiedUser(String balance) {
        Store.User user = logIn();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens that the login went on to are not followed
        }
        store().invest.risk(user).level = 3;
        if (new BigDecimal(balance).signum() != 0) {
            store().move(user, new BigDecimal(balance), "recharge", "充值");
        }
        return user;
    }

    /** Gives the user a bound card of the bank with this id. */
    MoneyApi.Card bindCard(Store.User user, String bankId, String account) {
        MoneyApi.Card card = new MoneyApi.Card();
        card.ubid = "9" + store().money.cardsOf(user).size();
        card.bankId = bankId;
        card.account = account;
        card.provinceId = "11";
        card.cityId = "1101";
        card.branchId = bankId + "110101";
        card.branchName = "北京分行营业部";
        card.state = "2";
        store().money.cardsOf(user).add(card);
        return card;
    }
}
