package com.my089.invest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.activity.main.MainActivity;
import com.my089.newnet.result.TouziInfoEntity;
import com.my089.server.InvestApi;
import com.my089.server.Store;
import com.my089.support.AppTestBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the investing tests do: open the invest tab, find and tap projects, open a project, type
 * and click, read the dialog on top, and set up a user who may bid.
 */
abstract class InvestTestBase extends AppTestBase {

    private long lastClick;

    /** The state WelcomeActivity leaves: screens opened directly would otherwise restart the app. */
    @Before
    public void startedThroughWelcome() {
        ((MyApplication) app).setAppState(0);
    }

    /** Starts the app's main screen, taps the invest tab and waits for the project list. */
    MainActivity openInvestTab() {
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(1).performClick();
        later(400); // the list refreshes 300 ms after it is shown
        waitUntil(() -> main.findViewById(R.id.listView_investment) != null && !titles(main).isEmpty());
        return main;
    }

    /** Lets time pass on the main looper: the screens post their refreshes and polls with a delay. */
    static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the click that submits a bid, then lets the page poll the bid's status (500 ms later). */
    void submitBid(Runnable click) {
        waitForRequest("/TouziBuy", click);
        waitForRequest("/TouziBuyStatus", () -> later(600));
    }

    static ListView projectList(Activity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.listView_investment)).getRefreshableView();
    }

    /** The titles of the projects the list holds, in its order. */
    static List<String> titles(Activity main) {
        ListView list = projectList(main);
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
        ListView list = projectList(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TouziInfoEntity && title.equals(((TouziInfoEntity) item).getTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no project " + title + " in " + titles(main));
    }

    InvestApi.Project project(String title) {
        for (InvestApi.Project p : store().invest.projects.values()) {
            if (p.title.equals(title)) {
                return p;
            }
        }
        throw new AssertionError("no project " + title);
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

    /** Gives the user money and the consents a bid needs (risk disclosure, questionnaire, e-signature). */
    void readyToBid(Store.User user, String balance) {
        store().move(user, new BigDecimal(balance), "recharge", "充值");
        InvestApi.Risk risk = store().invest.risk(user);
        risk.revealAgreed = true;
        risk.signAgreed = true;
        risk.level = 3;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view; the app drops a second click on the same view within half a second. */
    void click(View view) {
        long wait = lastClick + 600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        idle();
    }

    void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the clickable view that holds the visible text under root. */
    void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + visibleTexts(root));
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog shown last, and its texts. */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static List<String> dialogTexts() {
        return visibleTexts(dialog().getWindow().getDecorView());
    }
}
