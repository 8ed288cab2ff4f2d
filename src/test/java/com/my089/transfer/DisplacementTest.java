package com.my089.transfer;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.investment.substitutiondetail.SubstitutionDetailActivity;
import com.my089.activity.main.MainActivity;
import com.my089.newnet.result.DisplaceSubjectListEntity;
import com.my089.server.Store;
import com.my089.server.TransferApi;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J17: the displacement sub-tab lists the subjects; bidding on one takes the money and makes a holding.
 */
public class DisplacementTest extends TransferTestBase {

    @Test
    public void bidsOnASubjectFromTheList() {
        Store.User me = buyer("5000");
        MainActivity main = openInvestSubTab(R.id.btn_investment_substitution);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView_substitution)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && visibleTexts(list).contains("置换优选二号"));
        tapRow(list, item -> item instanceof DisplaceSubjectListEntity.DislpaceSubjectEntity
                && "置换优选二号".equals(((DisplaceSubjectListEntity.DislpaceSubjectEntity) item).getTitle()), 0);
        SubstitutionDetailActivity detail = follow(main, SubstitutionDetailActivity.class);
        waitUntil(() -> visibleTexts(detail).contains("置换优选二号"));

        type(detail, R.id.editTxt_touzi_details_buy, "1000");
        waitForRequest("/displace/submitBidding", () -> click(detail, R.id.btn_touzi_details_buy));

        assertTrue(dialogTexts().toString(), dialogTexts().contains("操作成功"));
        assertEquals(new BigDecimal("4000"), me.balance);
        TransferApi.Subject subject = transfers().subjects.values().stream().filter(s -> s.title.equals("置换优选二号")).findFirst().get();
        assertEquals(me, subject.bids.get(0).owner);
        assertEquals(new BigDecimal("299000"), subject.rest);
    }
}
