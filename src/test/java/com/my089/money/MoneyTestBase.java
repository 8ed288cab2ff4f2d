package com.my089.money;

import android.view.View;
import android.widget.ListView;

import com.my089.server.MoneyApi;
import com.my089.server.Store;
import com.my089.support.AppTestBase;

import java.math.BigDecimal;

/**
 * What the money tests do besides AppTestBase's: set up a user who may move money, with a bound
 * card; count and read the rows of data of a list.
 */
abstract class MoneyTestBase extends AppTestBase {

    /** Logs a new user in (real name and trade password set) whose risk level is known, with balance yuan. */
    Store.User verifiedUser(String balance) {
        Store.User user = logIn();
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

    /** The rows of data: the list's adapter wraps the pull-to-refresh header. */
    static int rows(ListView list) {
        int count = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null && !(list.getAdapter().getItem(i) instanceof Integer)) {
                count++;
            }
        }
        return count;
    }

    /** The row of data at index (see rows). */
    static View row(ListView list, int index) {
        int seen = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null && !(list.getAdapter().getItem(i) instanceof Integer) && seen++ == index) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + index);
    }
}
