/*
 * Drives the net-value and salary-loan publish flows, both through FinancingJingZhiBiaoActivity
 * and its confirmation screen. Each test logs a borrower in with a chosen balance, reaches the
 * form either from a screen or directly by intent, waits with loaded until limits and choices have
 * arrived, then submits and publishes. Results are checked in the Store: the subject, its project
 * among the investable ones, drafts, and the category each flow assigns.
 */
package com.my089.borrow;

import android.content.Intent;
import android.view.View;

import com.my089.R;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.activity.financing.FinancingJingZhiBiaoActivity;
import com.my089.activity.financing.FinancingJingZhiBiaoConfirmActivity;
import com.my089.activity.gongxindai.product_introduction.ProductIntroductionActivity;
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
 * Publishing a net-value subject from the borrow tab, a salary-loan subject once its credit
 * line is approved, and the limit and the trade password they rest on.
 */
public class PublishTest extends BorrowTestBase {

    @Test
    public void publishesANetValueSubjectThatInvestorsSee() {
        // With a balance of 10000 the form offers 9000.00; the next test shows the same ratio,
        // 1000 giving 900.00.
        Store.User user = borrower("10000");
        MainActivity main = openBorrowTab();
        click(main, R.id.rl_jing);
        FinancingJingZhiBiaoActivity form = follow(main, FinancingJingZhiBiaoActivity.class);
        loaded(form, "9000.00");
        type(form, R.id.edt_financing_money, "5000");
        type(form, R.id.edt_financing_rate, "10");
        // Creating the subject stores a draft; the confirmation screen then loads it.
        waitForRequest("/FinancingCreateSubject", () -> click(form, R.id.btn_financing_begin));

        FinancingJingZhiBiaoConfirmActivity confirm = follow(form, FinancingJingZhiBiaoConfirmActivity.class);
        waitUntil(() -> "5000.00元".equals(text(confirm, R.id.financing_confirm_money_jing)));
        // The title is the preselected use with 借款 appended.
        assertEquals("短期周转借款", text(confirm, R.id.financing_confirm_jingzhibiao_title));
        type(confirm, R.id.financing_confirm_psd, TRADE_PASSWORD);
        waitForRequest("/FinancingPublishSubject", () -> click(confirm, R.id.btn_financing_confirm));
        clickInDialog(confirm.getString(R.string.str_financing_success_left));
        follow(confirm, BorrowingmanageActivity.class);

        BorrowApi.Subject subject = store().borrow.subjects.values().iterator().next();
        InvestApi.Project project = subject.project;
        assertSame(user, subject.user);
        assertEquals(0, new BigDecimal("5000").compareTo(project.amount));
        // Net-value subjects are filed under category 90.
        assertEquals("90", project.category);
        // The published project is the same object investors list, so bidders see it.
        assertSame(project, store().invest.projects.get(project.id));
        // Publishing consumes the draft, leaving none behind.
        assertTrue(store().borrow.drafts.isEmpty());
    }

    @Test
    public void refusesAnAmountOverTheLimitAndAWrongTradePassword() {
        borrower("1000");
        // Opens the net-value form directly by intent rather than through the borrow tab.
        FinancingJingZhiBiaoActivity form = openForm(90);
        loaded(form, "900.00");
        type(form, R.id.edt_financing_money, "5000");
        type(form, R.id.edt_financing_rate, "10");
        waitForRequest("/FinancingCreateSubject", () -> click(form, R.id.btn_financing_begin));
        // The amount over the limit is refused and no draft is stored.
        assertEquals("借款金额超过可用额度900.00元", toast());
        assertTrue(store().borrow.drafts.isEmpty());

        // 800 is within the 900.00 limit, so this submit creates a draft and moves on.
        type(form, R.id.edt_financing_money, "800");
        waitForRequest("/FinancingCreateSubject", () -> click(form, R.id.btn_financing_begin));
        FinancingJingZhiBiaoConfirmActivity confirm = follow(form, FinancingJingZhiBiaoConfirmActivity.class);
        // The confirmation screen fetches the draft before the password can be used.
        answered("/FinancingGetDraftSubject");
        type(confirm, R.id.financing_confirm_psd, "wrong123");
        waitForRequest("/FinancingPublishSubject", () -> click(confirm, R.id.btn_financing_confirm));
        assertEquals("交易密码错误", toast());
        // A wrong trade password publishes nothing.
        assertTrue(store().borrow.subjects.isEmpty());
    }

    @Test
    public void publishesASalaryLoanSubjectOnTheApprovedCreditLine() {
        Store.User user = borrower("0");
        // Approving a credit line of 50000 makes it the usable amount on the form, with a zero
        // balance.
        store().salaryLoan.approve(user, "50000");
        ProductIntroductionActivity intro = launch(ProductIntroductionActivity.class);
        // The intro button reads 立即借款 only once the approved line has been loaded.
        waitUntil(() -> "立即借款".equals(text(intro, R.id.tv_gxd_cpjs_submit)));
        click(intro, R.id.tv_gxd_cpjs_submit);
        FinancingJingZhiBiaoActivity form = follow(intro, FinancingJingZhiBiaoActivity.class);
        loaded(form, "50000.00");
        assertEquals("工薪贷", text(form, R.id.financingTvTypeTitle));
        type(form, R.id.edt_financing_money, "20000");
        type(form, R.id.edt_financing_rate, "10");
        waitForRequest("/FinancingCreateSubject", () -> click(form, R.id.btn_financing_begin));
        // Salary loans show this 2% fee notice before the confirmation screen opens.
        assertTrue(dialogTexts().contains("借款成功放款后将收取借款金额2%的居间服务费，请知悉。"));
        clickInDialog("确定");

        FinancingJingZhiBiaoConfirmActivity confirm = follow(form, FinancingJingZhiBiaoConfirmActivity.class);
        answered("/FinancingGetDraftSubject");
        // The contract row is shown on the confirmation screen for a salary loan.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.financingLlContract).getVisibility());
        type(confirm, R.id.financing_confirm_psd, TRADE_PASSWORD);
        waitForRequest("/FinancingPublishSubject", () -> click(confirm, R.id.btn_financing_confirm));
        clickInDialog(confirm.getString(R.string.str_financing_success_left));
        // The success flow opens borrowing management with kind 1, the salary-loan list.
        assertEquals("1", follow(confirm, BorrowingmanageActivity.class).getIntent().getExtras()
                .getString("bundle_key_gxdBorrowManageKind"));
        // Salary-loan subjects are filed under category 210.
        assertEquals("210", store().borrow.subjects.values().iterator().next().project.category);
    }

    /** Waits for the form's limits (usable amount) and its choices, which it preselects. */
    void loaded(FinancingJingZhiBiaoActivity form, String usable) {
        // Both spinners show a 请选择 placeholder until their choices arrive and one is preselected.
        waitUntil(() -> usable.equals(text(form, R.id.txt_user_financing_useful))
                && !text(form, R.id.spinner_financing_use).startsWith("请选择")
                && !text(form, R.id.spinner_financing_time).startsWith("请选择"));
    }

    FinancingJingZhiBiaoActivity openForm(int type) {
        Intent intent = new Intent(app, FinancingJingZhiBiaoActivity.class);
        // The form reads its loan type from this extra; 90 matches the net-value category.
        intent.putExtra("bundle_key_financing_type", type);
        return launch(FinancingJingZhiBiaoActivity.class, intent);
    }
}
