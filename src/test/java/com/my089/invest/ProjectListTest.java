package com.my089.invest;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.my089.R;
import com.my089.activity.investment.TouziModulFragement;
import com.my089.activity.investment.TouziSearchActivity;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
/**
 * The invest tab lists the server's projects; the search narrows the list; a project opens
 * its detail page. The sort bar orders the list by the column tapped, both ways.
 */
public class ProjectListTest extends InvestTestBase {

    @Test
    public void filtersTheListAndOpensAProject() {
        MainActivity main = openInvestTab();
        assertTrue(titles(main).containsAll(Arrays.asList("经营周转借款", "净值借款", "短期周转（天标）")));

        click(main, R.id.txt_top_menu_search);
        TouziSearchActivity filter = follow(main, TouziSearchActivity.class);
        click(filter, R.id.checkBox_touzi_search_borrowingQixian_30day);
        click(filter, R.id.btn_touzi_search_ok);
        waitForRequest("/TouziList", () -> returnResult(main, filter));
        waitUntil(() -> titles(main).equals(Collections.singletonList("短期周转（天标）")));
        assertTrue(visibleTexts(main).contains(main.getString(R.string.str_touzi_search_borrowingQixian_30day)));

        tapProject(main, "短期周转（天标）");
        TouziPageDetailActivity detail = follow(main, TouziPageDetailActivity.class);
        waitUntil(() -> visibleTexts(detail).contains("30天"));
        assertTrue(visibleTexts(detail).contains("按天一次性还款"));
    }

    @Test
    public void sortsByRateDownThenUp() {
        MainActivity main = openInvestTab();
        waitForRequest("/TouziList", () -> click(main, R.id.checkbox_rate));
        List<String> down = titles(main);
        assertEquals("工薪贷借款", down.get(0));
        waitForRequest("/TouziList", () -> click(main, R.id.checkbox_rate));
        List<String> up = titles(main);
        Collections.reverse(up);
        assertEquals(down, up);
    }

    /** Rebuilt (a turn of the device), the invest tab holds one project list, not the restored one and a new one. */
    @Test
    public void theScreenRebuiltShowsOneProjectList() {
        startedThroughWelcome();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        idle();
        openTab(controller.get(), 1);
        pass(400); // the list refreshes 300 ms after it is shown
        waitUntil(() -> !titles(controller.get()).isEmpty());

        controller.recreate();
        MainActivity main = controller.get();
        pass(400);
        waitUntil(() -> !titles(main).isEmpty());
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof TouziModulFragement) {
                assertEquals(1, page.getChildFragmentManager().getFragments().size());
            }
        }
    }
}
