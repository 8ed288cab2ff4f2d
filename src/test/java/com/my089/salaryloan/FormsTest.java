/*
 * Fills the salary-loan forms in order: personal, work, asset, other asset and debt. The previous
 * form's next button opens each one, and input waits until its load request is answered. The flow
 * ends on the checklist screen. The address picker loads its levels through /Citys requests. The
 * store's application is then checked for the codes the pickers map to and for the keys of the
 * uploaded photos. A second test saves the personal form with no address picked.
 */
package com.my089.salaryloan;

import com.my089.R;
import com.my089.activity.gxloan.AssetInfoActivity;
import com.my089.activity.gxloan.AssetOtherInfoActivity;
import com.my089.activity.gxloan.AuthenticationInfoActivity;
import com.my089.activity.gxloan.GxApplySuccessActivity;
import com.my089.activity.gxloan.GxUserInfoActivity;
import com.my089.activity.gxloan.LiabilitiesInfoActivity;
import com.my089.activity.gxloan.WorkInfoActivity;
import com.my089.activity.main.MainActivity;
import com.my089.borrow.BorrowTestBase;
import com.my089.server.SalaryLoanApi;
import com.my089.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The personal, work, asset and debt forms of the salary loan, with their photos uploaded
 * through the presenters, from the borrow tab's short-loan row to the checklist.
 */
public class FormsTest extends BorrowTestBase {

    @Test
    public void fillsTheFormsInTurn() {
        Store.User user = borrower("0");
        MainActivity main = openBorrowTab();
        click(main, R.id.financingRlShortLoan);
        GxUserInfoActivity personal = follow(main, GxUserInfoActivity.class);
        // Input waits until the form's load request is answered, so the loaded values are in place
        // before typing.
        answered("/paidLoan/editPersonalInformation");
        type(personal, R.id.userInfoEdtNation, "汉族");
        type(personal, R.id.userInfoEdtEmail, "wang@example.com");
        click(personal, R.id.userInfoTvIsMarriage);
        pick("已婚");
        click(personal, R.id.userInfoTvEducation);
        pick("本科");
        // Opening the picker and each later pick fire a /Citys request, and each choice loads the
        // next level.
        waitForRequest("/Citys", () -> click(personal, R.id.userInfoTvAddressSelect));
        waitForRequest("/Citys", () -> pick("广东省"));
        waitForRequest("/Citys", () -> pick("广州市"));
        // The field joins the picked province and city with no separator.
        assertEquals("广东省广州市", text(personal, R.id.userInfoTvAddressSelect));
        type(personal, R.id.userInfoEdtAddress, "天河路1号");
        type(personal, R.id.userInfoEdtName, "王大明");
        type(personal, R.id.userInfoEdtRelation, "兄弟");
        type(personal, R.id.userInfoEdtPhone, "13811112222");
        click(personal, R.id.userInfoIvSelectHKY);
        // Unlike the work photos this pick does not wait on publicUploadImg, yet its key is still
        // expected in the store's images at the end.
        pickImage(personal);
        waitForRequest("/paidLoan/savePersonalInformation", () -> click(personal, R.id.userInfoBtnNext));

        WorkInfoActivity work = follow(personal, WorkInfoActivity.class);
        answered("/paidLoan/editWorkInformation");
        click(work, R.id.workInfoTvCompanyType);
        pick("民营企业");
        type(work, R.id.workInfoEdtWorkDate, "5");
        type(work, R.id.workInfoEdtIncome, "12000");
        click(work, R.id.workInfoIvSbImg);
        waitForRequest("/paidLoan/publicUploadImg", () -> pickImage(work));
        click(work, R.id.workInfoIvSbImgTurn);
        waitForRequest("/paidLoan/publicUploadImg", () -> pickImage(work));
        waitForRequest("/paidLoan/saveWorkInformation", () -> click(work, R.id.workInfoBtnNext));

        // Saving the work form leads to an interim success page, whose next button opens the asset
        // form.
        GxApplySuccessActivity saved = follow(work, GxApplySuccessActivity.class);
        click(saved, R.id.applySuccessBtnNext);
        AssetInfoActivity asset = follow(saved, AssetInfoActivity.class);
        answered("/paidLoan/editAssetInformation");
        // The asset and other-asset forms are saved as loaded, with nothing entered.
        waitForRequest("/paidLoan/saveAssetInformation", () -> click(asset, R.id.assetInfoBtnNext));
        AssetOtherInfoActivity other = follow(asset, AssetOtherInfoActivity.class);
        answered("/paidLoan/editOtherAsset");
        waitForRequest("/paidLoan/saveOtherAsset", () -> click(other, R.id.assetOtherInfoBtnNext));
        LiabilitiesInfoActivity debts = follow(other, LiabilitiesInfoActivity.class);
        answered("/paidLoan/editDebtSituation");
        click(debts, R.id.liabilitiesInfoTvHouseLoan);
        pick("有");
        type(debts, R.id.liabilitiesInfoEdtSum, "300000");
        type(debts, R.id.liabilitiesInfoEdtMonthlySupply, "3000");
        waitForRequest("/paidLoan/saveDebtSituation", () -> click(debts, R.id.liabilitiesInfoBtnNext));
        follow(debts, AuthenticationInfoActivity.class);

        SalaryLoanApi.Application application = store().salaryLoan.application(user);
        // 已婚 picked above is stored as 2, and 广东省 as province 44.
        assertEquals("2", application.personal.get("maritalStatus"));
        assertEquals("44", application.personal.get("province"));
        assertTrue(store().salaryLoan.images.containsKey(application.personal.get("residenceBookletUrl")));
        assertTrue(store().salaryLoan.images.containsKey(application.work.get("fundCardSideUrl")));
        assertEquals("12000", application.work.get("monthlyIncome"));
        // With the asset form untouched, housePropertyOr stays 0; picking 有 for the house loan
        // stores 1.
        assertEquals("0", application.asset.get("housePropertyOr"));
        assertEquals("1", application.debt.get("houseLoan"));
        assertEquals("300000", application.debt.get("totalAmount"));
    }

    @Test
    public void savesThePersonalFormWithoutAPickedAddress() {
        borrower("0");
        GxUserInfoActivity personal = launch(GxUserInfoActivity.class);
        answered("/paidLoan/editPersonalInformation");
        type(personal, R.id.userInfoEdtNation, "汉族");
        type(personal, R.id.userInfoEdtEmail, "wang@example.com");
        click(personal, R.id.userInfoTvIsMarriage);
        pick("未婚");
        click(personal, R.id.userInfoTvEducation);
        pick("大专");
        type(personal, R.id.userInfoEdtAddress, "天河路1号");
        type(personal, R.id.userInfoEdtName, "王大明");
        type(personal, R.id.userInfoEdtRelation, "兄弟");
        type(personal, R.id.userInfoEdtPhone, "13811112222");
        waitForRequest("/paidLoan/savePersonalInformation", () -> click(personal, R.id.userInfoBtnNext));
        // Even without a picked province and city, saving leads on to the work form.
        follow(personal, WorkInfoActivity.class);
    }
}
