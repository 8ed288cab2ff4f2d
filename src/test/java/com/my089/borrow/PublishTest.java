package com.my089.borrow;

import com.my089.R;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.activity.financing.FinancingJingZhiBiaoActivity;
import com.my089.activity.financing.FinancingJingZhiBiaoConfirmActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.BorrowApi;
import com.my089.server.InvestApi;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * J28: publishing a net-value subject from the borrow tab, and the rules it rests on.
 */
public class PublishTest extends BorrowTestBase {

    @Test
    public void publishesANetValueSubjectThatInvestorsSee() {
        Store.User user = borrower("10000");
        MainActivity main = openBorrowTab();
        click(main, R.id.rl_jing);
        FinancingJingZhiBiaoActivity form = follow(main, FinancingJingZhiBiaoActivity.class);
        waitUntil(() -> "9000.00".equals(text(form, R.id.txt_user_financing_useful)));
        type(form, R.id.edt_financing_money, "5000");
        type(form, R.id.edt_financing_rate, "10");
        waitForRequest("/FinancingCreateSubject", () -> click(form, R.id.btn_financing_begin));

        FinancingJingZhiBiaoConfirmActivity confirm = follow(form, FinancingJingZhiBiaoConfirmActivity.class);
        waitUntil(() -> "5000.00元".equals(text(confirm, R.id.financing_confirm_money_jing)));
        assertEquals("短期周转借款", text(confirm, R.id.financing_confirm_jingzhibiao_title));
        type(confirm, R.id.financing_confirm_psd, TRADE_PASSWORD);
        waitForRequest("/FinancingPublishSubject", () -> click(confirm, R.id.btn_financing_confirm));
        clickInDialog(confirm.getString(R.string.str_financing_success_left));
        follow(confirm, BorrowingmanageActivity.class);

        BorrowApi.Subject subject = store().borrow.subjects.values().iterator().next();
        InvestApi.Project project = subject.project;
        assertSame(user, subject.user);
        assertEquals(0, new BigDecimal("5000").compareTo(project.amount));
        assertEquals("90", project.category);
        assertSame(project, store().invest.projects.get(project.id));
        assertTrue(store().borrow.drafts.isEmpty());
    }
}
