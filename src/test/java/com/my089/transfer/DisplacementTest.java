/*
 * Covers bidding on displacement subjects through SubstitutionDetailActivity, opened from a list
 * row or launched directly by openSubject. An amount is typed, the buy button pressed, and the
 * store's balances and bids checked. It also checks two refusals: a second submit from the same
 * page, which leaves a single bid, and a risk record without signature consent, where the server's
 * consent box is ticked and sent before any money moves.
 */
package com.my089.transfer;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.investment.substitutiondetail.SubstitutionDetailActivity;
import com.my089.activity.main.MainActivity;
import com.my089.newnet.result.DisplaceSubjectListEntity;
import com.my089.server.Store;
import com.my089.server.TransferApi;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The displacement sub-tab lists the subjects; bidding on one takes the money and makes a holding.
 */
public class DisplacementTest extends TransferTestBase {

    @Test
    public void bidsOnASubjectFromTheList() {
        Store.User me = buyer("5000");
        MainActivity main = openInvestSubTab(R.id.btn_investment_substitution);
        ListView list = pullList(main, R.id.listView_substitution);
        waitUntil(() -> list.getAdapter() != null && visibleTexts(list).contains("置换优选二号"));
        tapRow(list, item -> item instanceof DisplaceSubjectListEntity.DislpaceSubjectEntity
                && "置换优选二号".equals(((DisplaceSubjectListEntity.DislpaceSubjectEntity) item).getTitle()), 0);
        SubstitutionDetailActivity detail = follow(main, SubstitutionDetailActivity.class);
        waitUntil(() -> visibleTexts(detail).contains("置换优选二号"));

        type(detail, R.id.editTxt_touzi_details_buy, "1000");
        click(detail, R.id.btn_touzi_details_buy);
        waitUntil(() -> dialogTexts().contains("操作成功"));
        // 5000 less the 1000 bid leaves 4000, and the subject's remaining amount falls by the same
        // 1000, from 300000 to 299000.
        assertEquals(new BigDecimal("4000"), me.balance);
        TransferApi.Subject subject = subject("置换优选二号");
        assertEquals(me, subject.bids.get(0).owner);
        assertEquals(new BigDecimal("299000"), subject.rest);
    }

    @Test
    public void aBidPageServesOneBid() {
        buyer("5000");
        TransferApi.Subject subject = subject("置换稳盈三号");
        SubstitutionDetailActivity detail = openSubject(subject);
        type(detail, R.id.editTxt_touzi_details_buy, "1000");
        // Each click waits for its own request to the bid endpoint, so the second click is a real
        // second submission from the same page and not one lost before the first reply.
        waitForRequest("/displace/submitBidding", () -> click(detail, R.id.btn_touzi_details_buy));
        waitForRequest("/displace/submitBidding", () -> click(detail, R.id.btn_touzi_details_buy));

        waitUntil(() -> "请勿重复提交，请刷新页面后重试".equals(toast()));
        assertEquals(1, subject.bids.size());
    }

    @Test
    public void asksForTheSignatureConsentTheServerWants() {
        Store.User me = buyer("5000");
        // With the flag cleared, the bid request is answered with the consent box that the test
        // waits for below, not with a bid.
        store().invest.risk(me).signAgreed = false;
        SubstitutionDetailActivity detail = openSubject(subject("置换稳盈三号"));
        type(detail, R.id.editTxt_touzi_details_buy, "1000");
        waitForRequest("/displace/submitBidding", () -> click(detail, R.id.btn_touzi_details_buy));

        waitUntil(() -> detail.findViewById(R.id.checkBox_isAgreeElectronSign) != null); // the consent, laid over the page
        ((CheckBox) detail.findViewById(R.id.checkBox_isAgreeElectronSign)).setChecked(true);
        waitForRequest("/home/agreeElectronicSignature/", () -> click(detail, R.id.button_submit));
        assertTrue(store().invest.risk(me).signAgreed);
        // Only the consent was sent, so the 5000 balance is untouched.
        assertEquals(new BigDecimal("5000"), me.balance);
    }

    /** The subject's page, as its row in the displacement list opens it. */
    SubstitutionDetailActivity openSubject(TransferApi.Subject subject) {
        // The page loads the subject named by the id extra, and waiting for its title means the
        // load is done before the caller types into it.
        Intent intent = new Intent(app, SubstitutionDetailActivity.class);
        intent.putExtra("SUBSTITUTION_SUBJECT_ID", subject.id);
        SubstitutionDetailActivity detail = launch(SubstitutionDetailActivity.class, intent);
        waitUntil(() -> visibleTexts(detail).contains(subject.title));
        return detail;
    }
}
