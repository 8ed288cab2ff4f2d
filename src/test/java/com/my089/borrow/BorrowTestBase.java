package com.my089.borrow;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.R;
import com.luck.picture.lib.PictureSelectorActivity;
import com.my089.MyApplication;
import com.my089.activity.main.MainActivity;
import com.my089.server.BorrowApi;
import com.my089.server.InvestApi;
import com.my089.server.Store;
import com.my089.support.AppTestBase;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the borrowing and salary-loan tests do: set up a borrower, open the borrow tab, type and
 * click, pick in the dialog on top, read toasts and dialogs.
 */
public abstract class BorrowTestBase extends AppTestBase {

    /** The trade password that AppTestBase.logIn gives the user. */
    protected static final String TRADE_PASSWORD = "trade123";
    private static long lastClick;

    /** The state WelcomeActivity leaves: screens opened directly would otherwise restart the app. */
    @Before
    public void startedThroughWelcome() {
        ((MyApplication) app).setAppState(0);
    }

    /** Logs a new user in: real name checked, trade password set, e-signature agreed, balance yuan. */
    protected Store.User borrower(String balance) {
        Store.User user = logIn();
        user.realName = "王小明";
        user.idCard = "110101199001011234";
        store().invest.risk(user).signAgreed = true;
        store().move(user, new BigDecimal(balance), "recharge", "充值");
        return user;
    }

    /** A subject of the user that is open for bids, as publishing it leaves it. */
    protected InvestApi.Project published(Store.User user, String category, String amount) {
        InvestApi.Project project = store().invest.add("个人消费借款", category, user, 0, 3, false, "12", amount);
        BorrowApi.Subject subject = new BorrowApi.Subject();
        subject.user = user;
        subject.project = project;
        subject.draft = new BorrowApi.Draft();
        subject.draft.category = category;
        store().borrow.subjects.put(project.id, subject);
        return project;
    }

    /** Another user who lends: bids amount on the project as the invest screens would. */
    protected void lend(InvestApi.Project project, String amount) {
        Store.User lender = store().register("1370000" + (1000 + store().users.size()), "x");
        store().move(lender, new BigDecimal(amount), "recharge", "充值");
        InvestApi.Bid bid = new InvestApi.Bid();
        bid.user = lender;
        bid.project = project;
        bid.amount = new BigDecimal(amount);
        project.bids.add(bid);
        store().invest.bids.put("b" + store().invest.bids.size(), bid);
        store().move(lender, bid.amount.negate(), "invest", "出借" + project.title);
        project.rest = project.rest.subtract(bid.amount);
    }

    /** Starts the main screen and taps its borrow tab. */
    protected MainActivity openBorrowTab() {
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(2).performClick();
        idle();
        return main;
    }

    /** Lets time pass on the main looper: screens post their loads and polls with a delay. */
    protected static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits until the server was asked for path, and the answer has reached the screen. */
    protected void answered(String path) {
        waitUntil(() -> server.requests().contains(path));
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view; the app drops a second click within half a second. */
    protected void click(View view) {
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

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the clickable view that holds the visible text under root. */
    protected void clickText(View root, String text) {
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
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static List<String> dialogTexts() {
        return visibleTexts(dialog().getWindow().getDecorView());
    }

    /** Clicks the button with this text in the dialog on top. */
    protected void clickInDialog(String text) {
        clickText(dialog().getWindow().getDecorView(), text);
    }

    /** Picks the row with this text in the list of the dialog on top (a spinner or a picker). */
    protected void pick(String text) {
        ListView list = findList(dialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))
                    || visibleTexts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + visibleTexts(list));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Picks a new photo for the screen that opened the picture selector: the photo is put into
     * the device's Pictures folder, ticked in the selector and handed back as its result.
     */
    protected void pickImage(Activity from) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File photo = new File(folder, "photo" + System.nanoTime() + ".png");
        try {
            folder.mkdirs();
            Files.write(photo.toPath(), Base64.getDecoder().decode(PNG));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        PictureSelectorActivity selector = launch(PictureSelectorActivity.class, request.intent);
        ListView list = findList(selector.getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            list.setItemChecked(i, photo.getName().equals(list.getItemAtPosition(i)));
        }
        clickText(selector.getWindow().getDecorView(), "完成");
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        idle();
    }

    /** A PNG of one red pixel. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast with this text was shown. */
    protected static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }
}
