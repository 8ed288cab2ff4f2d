package com.my089.invest;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.activity.main.MainActivity;
import com.my089.newnet.result.TouziInfoEntity;
import com.my089.support.AppTestBase;

import java.util.ArrayList;
import java.util.List;

/**
 * What the investing tests do besides AppTestBase's: open the invest tab, find and tap projects,
 * open a project, submit a bid.
 */
abstract class InvestTestBase extends AppTestBase {

    @Override
    protected boolean opensScreensDirectly() {
        return true;
    }

    /** Starts the app's main screen, taps the invest tab and waits for the project list. */
    MainActivity openInvestTab() {
        MainActivity main = openMain();
        openTab(main, 1);
        pass(400); // the list refreshes 300 ms after it is shown
        waitUntil(() -> main.findViewById(R.id.listView_investment) != null && !titles(main).isEmpty());
        return main;
    }

    /** Runs the click that submits a bid, then lets the page poll the bid's status (500 ms later). */
    void submitBid(Runnable click) {
        waitForRequest("/TouziBuy", click);
        waitForRequest("/TouziBuyStatus", () -> pass(600));
    }

    /** The titles of the projects the list holds, in its order. */
    static List<String> titles(Activity main) {
        ListView list = pullList(main, R.id.listView_investment);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TouziInfoEntity) {
                titles.add(((TouziInfoEntity) item).getTitle());
            }
        }
        return titles;
    }

    /** Taps the row of the project with this title. */
    static void tapProject(Activity main, String title) {
        ListView list = pullList(main, R.id.listView_investment);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TouziInfoEntity && title.equals(((TouziInfoEntity) item).getTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no project " + title + " in " + titles(main));
    }

    /** Opens the detail page of the project as its list row does, and waits for it (and its buy panel) to show. */
    TouziPageDetailActivity openProject(String title) {
        Intent intent = new Intent(app, TouziPageDetailActivity.class);
        intent.putExtra("BundleKey_subjectIdName", project(title).id);
        TouziPageDetailActivity detail = launch(TouziPageDetailActivity.class, intent);
        waitUntil(() -> visibleTexts(detail).contains(title));
        TextView balance = detail.findViewById(R.id.txt_touzi_details_keyongAmount);
        waitUntil(() -> !((MyApplication) app).isLoggedIn() || balance.getText().length() > 0);
        return detail;
    }
}
