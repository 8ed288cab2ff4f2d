package com.my089.salaryloan;

import android.app.Activity;
import android.content.Intent;
import com.my089.borrow.BorrowTestBase;
import com.my089.server.InvestApi;
import com.my089.server.Store;
import org.junit.Test;

public class ScreensTmpTest extends BorrowTestBase {
    @Test
    public void screens() throws Exception {
        Store.User user = borrower("100");
        store().salaryLoan.approve(user, "50000");
        InvestApi.Project p = published(user, "90", "6000");
        lend(p, "3000");
        store().borrow.close(p);
        String[] names = {"activity.borrowingmanage.BorrowingmanageActivity", "activity.borrowingmanage.BorrowingmanageRepaymentQueryDetailsActivity",
            "activity.borrowingmanage.BorrowAuthorityIdcard", "activity.financing.FinancingOfflineActivity",
            "activity.gongxindai.transaction_record.GxdTransactionRecordActivity", "activity.gongxindai.intermediaryfee.IntermediaryFeeNoticeActivity",
            "activity.gxloan.SponsorUserActivity", "activity.gxloan.AssetInfoActivity", "activity.gxloan.AssetOtherInfoActivity",
            "activity.gxloan.LiabilitiesInfoActivity", "activity.gxloan.WorkInfoActivity", "activity.gongxindai.apply_record.GXD_ApplyRecordActivity",
            "activity.gxloan.GxApplySuccessActivity", "activity.gongxindai.borrowing_information.BorrowingInformationActivity",
            "activity.gongxindai.borrowing_information.LetterOfCommitmentActivity", "activity.borrowingmanage.BorrowingmanageRepaymentInfoActivity"};
        for (String n : names) {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.my089." + n);
            Intent i = new Intent(app, c);
            i.putExtra("BundleKey_subjectIdName", p.id);
            try {
                Activity a = launch(c, i);
                later(500);
                for (int k = 0; k < 20; k++) { idle(); Thread.sleep(30); }
                System.out.println("SCREEN " + n + " " + visibleTexts(a));
            } catch (Throwable t) {
                System.out.println("SCREEN " + n + " FAILED " + t);
            }
        }
    }
}
