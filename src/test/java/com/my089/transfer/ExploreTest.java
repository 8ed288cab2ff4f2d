package com.my089.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.my089.R;
import com.my089.activity.account.zhaiquan.*;
import com.my089.activity.investment.creditorRightDetail.BuyRecordActivity;
import com.my089.activity.investment.displacetransfer.DisplaceInvestRecordActivity;
import com.my089.activity.investment.substitutiondetail.SubstitutionDetailActivity;
import com.my089.activity.investment.turn.ZqTurnSearchActivity;
import com.my089.activity.investment.ZhaiquanSearchActivity;
import com.my089.activity.investment.zhaiquanactivity.ZhaiQuanActivity;
import com.my089.server.Store;
import com.my089.server.TransferApi;

import org.junit.Test;

import java.math.BigDecimal;

public class ExploreTest extends TransferTestBase {
    void show(Class<? extends Activity> c, Bundle b) {
        Intent i = new Intent(app, c);
        if (b != null) i.putExtras(b);
        Activity a = launch(c, i);
        later(500);
        try { Thread.sleep(800); } catch (InterruptedException e) { }
        idle();
        System.out.println("SCREEN " + c.getSimpleName() + " " + visibleTexts(a));
    }

    @Test
    public void explore() {
        Store.User me = buyer("50000");
        TransferApi.Holding h = debtHolding(me, "20000");
        TransferApi.Transfer debt = transfers().transfers.values().iterator().next();
        TransferApi.Subject s = transfers().subjects.values().iterator().next();
        TransferApi.Holding dh = transfers().hold(me, s, new BigDecimal("8000"), "2");
        TransferApi.Transfer dt = transfers().offer(dh, new BigDecimal("8000"), new BigDecimal("1"));
        show(ZhaiQuanActivity.class, null);
        show(ZqTurnSearchActivity.class, null);
        show(ZhaiquanSearchActivity.class, null);
        Bundle b = new Bundle(); b.putString("buyRecordSubjectId", debt.holding.project.id); b.putString("buyRecordTransferId", debt.id);
        show(BuyRecordActivity.class, b);
        b = new Bundle(); b.putString("displaceSid", s.id); b.putString("displaceTid", dt.id);
        show(DisplaceInvestRecordActivity.class, b);
        b = new Bundle(); b.putString("SUBSTITUTION_SUBJECT_ID", s.id); b.putString("SUBSTITUTION_ZHIHUAN_TOUZI_LOADSOURCE", "1");
        show(SubstitutionDetailActivity.class, b);
        b = new Bundle(); b.putString("SUBSTITUTION_SUBJECT_ID", s.id); b.putString("SUBSTITUTION_TID", dt.id); b.putString("SUBSTITUTION_ZHIHUAN_TOUZI_LOADSOURCE", "3");
        show(SubstitutionDetailActivity.class, b);
        b = new Bundle(); b.putString("FROM_SUBSTITUTION_ACTIVITY", "1");
        show(ZhaiquanListActivity.class, b);
        b = new Bundle(); b.putString("BUNDLE_LOAD_SOURCE", "1"); b.putString("BUNDLE_SID", s.id); b.putString("bundle_key_account_zhaiquan_bid_id", transfers().hold(me, s, new BigDecimal("30000"), "2").id); b.putString("BUNDLE_STA", "0");
        show(ZhaiquanTransferActivity.class, b);
    }
}
