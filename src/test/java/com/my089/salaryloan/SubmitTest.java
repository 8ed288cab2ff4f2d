/*
 * Seeds a nearly complete application in the store and opens the checklist through the product
 * page, where submit is already enabled. It then submits twice. The first try, without the
 * agreement ticked, shows a toast and leaves the status at 0. The second, with the box ticked,
 * sets the status to 1 and opens the application record, which shows the amount and the usage.
 */
package com.my089.salaryloan;

import android.widget.CheckBox;

import com.my089.R;
import com.my089.activity.gongxindai.apply_record.GXD_ApplyRecordActivity;
import com.my089.activity.gongxindai.product_introduction.ProductIntroductionActivity;
import com.my089.activity.gxloan.AuthenticationInfoActivity;
import com.my089.borrow.BorrowTestBase;
import com.my089.server.SalaryLoanApi;
import com.my089.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Submitting a filled-in application from the checklist, which the agreement gates, and
 * the application record it then shows.
 */
public class SubmitTest extends BorrowTestBase {

    @Test
    public void submitsOnceTheAgreementIsTickedAndShowsTheRecordInReview() {
        Store.User user = borrower("0");
        SalaryLoanApi.Application application = store().salaryLoan.application(user);
        application.identified = true;
        application.faceVerified = true;
        application.bank.put("cardNumber", "6222020200112233445");
        application.loan.put("applyAmt", "30000");
        application.loan.put("termValue", "12");
        application.loan.put("loanUseValue", "2");
        // loanUseValue 2 is what the record at the end shows as 装修.
        application.requestId = "GXD1";
        application.personal.put("nation", "汉族");
        application.work.put("monthlyIncome", "12000");

        ProductIntroductionActivity intro = launch(ProductIntroductionActivity.class);
        answered("/paidLoan/canLoanOr");
        click(intro, R.id.tv_gxd_cpjs_submit);
        clickInDialog("确定");
        AuthenticationInfoActivity checklist = follow(intro, AuthenticationInfoActivity.class);
        answered("/paidLoan/informationList");
        // The seeded fields are enough for the checklist to enable submit.
        assertTrue(checklist.findViewById(R.id.authenticationInfoBtnSubmit).isEnabled());

        click(checklist, R.id.authenticationInfoBtnSubmit);
        // The summary's texts sit in separate views, so they are joined to search for the amount
        // line.
        assertTrue(String.join("\n", visibleTexts(checklist)).contains("申请金额：30000元"));
        waitForRequest("/paidLoan/submitAudit", () -> clickText(checklist, "确认提交"));
        assertEquals("请先阅读并同意相关协议", toast());
        assertEquals("0", application.status);

        ((CheckBox) checklist.findViewById(R.id.authenticationCbAgree)).setChecked(true);
        // The box is ticked directly rather than tapped, and that is enough for this second submit
        // to change the status to 1.
        click(checklist, R.id.authenticationInfoBtnSubmit);
        waitForRequest("/paidLoan/submitAudit", () -> clickText(checklist, "确认提交"));
        assertEquals("1", application.status);
        GXD_ApplyRecordActivity record = follow(checklist, GXD_ApplyRecordActivity.class);
        answered("/paidLoan/applyRecord");
        assertTrue(visibleTexts(record).contains("您的申请正在审核中，请耐心等待。"));
        assertEquals("30000元", text(record, R.id.tv_sHZ_amount));
        assertEquals("装修", text(record, R.id.tv_sHZ_loanUsage));
    }
}
