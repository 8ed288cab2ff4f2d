package com.my089.borrow;

import com.my089.activity.main.MainActivity;
import com.my089.server.BorrowApi;
import com.my089.server.InvestApi;
import com.my089.server.Store;
import com.my089.support.AppTestBase;

import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * What the borrowing and salary-loan tests do besides AppTestBase's: set up a borrower and the
 * subjects lent on, open the borrow tab, look for a toast.
 */
public abstract class BorrowTestBase extends AppTestBase {

    @Override
    protected boolean opensScreensDirectly() {
        return true;
    }

    /** Logs a new user in: real name checked, trade password set, e-signature agreed, balance yuan. */
    protected Store.User borrower(String balance) {
        Store.User user = logIn();
        user.realName = "王小明";
        user.idCard = "110101199001011234";
        store().invest.risk(user).signAgreed = true;
        store().move(user, new BigDecimal(balance), "recharge", "充值");
        return user;
    }

    /** A subject of the user that is open for bids, as publishing it leaves it. */
    protected InvestApi.Project published(Store.User user, String category, String amount) {
        InvestApi.Project project = store().invest.add("个人消费借款", category, user, 0, 3, false, "12", amount);
        BorrowApi.Subject subject = new BorrowApi.Subject();
        subject.user = user;
        subject.project = project;
        subject.draft = new BorrowApi.Draft();
        subject.draft.category = category;
        store().borrow.subjects.put(project.id, subject);
        return project;
    }

    /** Another user who lends: bids amount on the project as the invest screens would. */
    protected void lend(InvestApi.Project project, String amount) {
        Store.User lender = store().register("1370000" + (1000 + store().users.size()), "x");
        store().move(lender, new BigDecimal(amount), "recharge", "充值");
        InvestApi.Bid bid = new InvestApi.Bid();
        bid.user = lender;
        bid.project = project;
        bid.amount = new BigDecimal(amount);
        project.bids.add(bid);
        store().invest.bids.put("b" + store().invest.bids.size(), bid);
        store().move(lender, bid.amount.negate(), "invest", "出借" + project.title);
        project.rest = project.rest.subtract(bid.amount);
    }

    /** Starts the main screen and taps its borrow tab. */
    protected MainActivity openBorrowTab() {
        MainActivity main = openMain();
        openTab(main, 2);
        return main;
    }

    /** Whether a toast with this text was shown. */
    protected static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }
}
