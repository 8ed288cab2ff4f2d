/*
 * Walks one salary-loan application from the product page on the borrow tab to the personal
 * information form. Along the way it uploads the ID and bank card photos, fails and then passes
 * the face check, and enters the loan details and the commitment letter. Each step waits for its
 * request path. The application record in the store is checked as it goes and again at the end for
 * the saved card number, amount, term and letter.
 */
package com.my089.salaryloan;

import com.my089.R;
import com.my089.activity.gongxindai.borrowing_information.BorrowingInformationActivity;
import com.my089.activity.gongxindai.borrowing_information.LetterOfCommitmentActivity;
import com.my089.activity.gongxindai.living_body_recognition.LivingBodyActivity;
import com.my089.activity.gongxindai.product_introduction.ProductIntroductionActivity;
import com.my089.activity.gxloan.GxUserInfoActivity;
import com.my089.activity.main.MainActivity;
import com.my089.borrow.BorrowTestBase;
import com.my089.server.SalaryLoanApi;
import com.my089.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Applying for the salary loan: ID card, face check (passed only by the outside service),
 * bank card, loan details and the commitment letter, up to the personal information form.
 */
public class ApplyTest extends BorrowTestBase {

    @Test
    public void walksFromTheProductPageToThePersonalInformation() {
        Store.User user = borrower("0");
        MainActivity main = openBorrowTab();
        click(main, R.id.rl_financing_gong);
        ProductIntroductionActivity intro = follow(main, ProductIntroductionActivity.class);
        // The page's eligibility answer must arrive before the submit tap.
        answered("/paidLoan/canLoanOr");
        click(intro, R.id.tv_gxd_cpjs_submit);
        assertTrue(dialogTexts().contains("申请工薪贷需先进行身份认证和人脸识别。"));
        clickInDialog("确定");

        LivingBodyActivity living = follow(intro, LivingBodyActivity.class);
        click(living, R.id.img_id_auth_zheng);
        waitForRequest("/paidLoan/publicUploadImg", () -> pickImage(living));
        click(living, R.id.img_id_auth_fan);
        waitForRequest("/paidLoan/publicUploadImg", () -> pickImage(living));
        // With both ID photos uploaded, the submit asks for a face-check token, and the store
        // marks the applicant identified.
        waitForRequest("/paidLoan/faceVerify_getToken", () -> click(living, R.id.btn_id_auth_submit));
        SalaryLoanApi.Application application = store().salaryLoan.application(user);
        assertTrue(application.identified);

        // No face ticket has passed yet, so this status check fails and the screen stays on the
        // face step.
        waitForRequest("/paidLoan/faceVerify_getStatus", () -> click(living, R.id.btn_realPersonAuth_submit));
        assertEquals("人脸识别验证失败", toast());
        assertFalse(application.faceVerified);
        // Passing every ticket in the store lets the next status check succeed, which then loads
        // the bank-card step.
        store().salaryLoan.faceTickets.values().forEach(ticket -> ticket.passed = true);
        waitForRequest("/paidLoan/preEditBankInfo", () -> click(living, R.id.btn_realPersonAuth_submit));
        assertTrue(application.faceVerified);

        type(living, R.id.edt_bind_card_cardNumber, "6222020200112233445");
        click(living, R.id.img_bind_card_front);
        waitForRequest("/paidLoan/publicUploadImg", () -> pickImage(living));
        click(living, R.id.img_bind_card_back);
        waitForRequest("/paidLoan/publicUploadImg", () -> pickImage(living));
        waitForRequest("/paidLoan/saveBankInfo", () -> click(living, R.id.btn_bind_card_submit));

        BorrowingInformationActivity loan = follow(living, BorrowingInformationActivity.class);
        answered("/paidLoan/preEditLoanInfo");
        type(loan, R.id.edt_gxd_borrow_info_amount, "30000");
        click(loan, R.id.tv_gxd_borrow_info_term);
        // pick chooses an entry in the list dialog that the previous tap opened; the same holds
        // for the usage and repayment source.
        pick("12个月");
        click(loan, R.id.tv_gxd_borrow_info_usage);
        pick("装修");
        click(loan, R.id.tv_gxd_borrow_info_payBackSource);
        pick("工资收入");
        waitForRequest("/paidLoan/saveLoanInfo", () -> click(loan, R.id.btn_gxd_borrowing_information_submit));

        LetterOfCommitmentActivity letter = follow(loan, LetterOfCommitmentActivity.class);
        type(letter, R.id.edt_letter_of_commitment_loanUsage, "房屋装修");
        type(letter, R.id.edt_letter_of_commitment_loanName, "王小明");
        waitForRequest("/paidLoan/saveLoanPromisLetter", () -> click(letter, R.id.btn_gxd_letter_of_commitment_submit));
        follow(letter, GxUserInfoActivity.class);

        // The term picked as 12个月 is stored as 12, and the letter keeps the usage text exactly as
        // typed.
        assertEquals("6222020200112233445", application.bank.get("cardNumber"));
        assertEquals("30000", application.loan.get("applyAmt"));
        assertEquals("12", application.loan.get("termValue"));
        assertEquals("房屋装修", application.letter.get("loanUseValue"));
    }
}
