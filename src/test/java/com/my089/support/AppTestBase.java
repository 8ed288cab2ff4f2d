package com.my089.support;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.luck.picture.lib.PictureSelectorActivity;
import com.my089.R;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.server.InvestApi;
import com.my089.server.StandInServer;
import com.my089.server.Store;
import com.my089.utils.DoubleClick;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MySharedPreferences;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the application as Robolectric starts it from the manifest
 * (MyApplication), pointed at the stand-in server through the "URL_HEAD" setting, with the
 * permissions the app asks for granted; and what the tests do on a screen (open it, type, click,
 * find and read texts, read the dialog or toast on top, let time pass).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final StandInServer server = StandInServer.shared();

    protected Application app;

    /** The app's AsyncTasks (its requests) that are handed on and not done yet. */
    private static final AtomicInteger tasksOnTheirWay = new AtomicInteger();

    @Before
    public void pointAppAtServer() {
        server.reset();
        // the app's AsyncTasks run one after another as AsyncTask.execute runs them, counted
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasksOnTheirWay.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasksOnTheirWay.decrementAndGet();
                }
            });
        });
        // the app's double-click guard keeps the last tap in statics: begin as after a tap elsewhere
        DoubleClick.isFastDoubleClick(View.NO_ID, 0);
        app = RuntimeEnvironment.getApplication();
        MySharedPreferences.getInstance().getDefaultPreferences(app).edit()
                .putString("URL_HEAD", server.url()).commit();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CALL_PHONE", "android.permission.CAMERA");
        if (opensScreensDirectly()) {
            startedThroughWelcome();
        }
    }

    /**
     * Whether the area's tests open screens directly: each of its tests then begins with the app
     * started through WelcomeActivity (startedThroughWelcome).
     */
    protected boolean opensScreensDirectly() {
        return false;
    }

    /** Marks the app as started through WelcomeActivity (app state 0): without it each screen restarts the app. */
    protected static void startedThroughWelcome() {
        Functions.getMyApplication().setAppState(0);
    }

    /** The login password of the users that logIn() makes. */
    protected static final String PASSWORD = "abc12345";

    /** The trade password of the users that logIn() makes. */
    protected static final String TRADE_PASSWORD = "trade123";

    /**
     * Logs a new user (newUser) in as a user does (logInAs). The screens that the login went on
     * to (the gesture setting and the like) are dropped: the test opens the screens it needs.
     */
    protected Store.User logIn() {
        Store.User user = newUser();
        logInAs(user);
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }
        return user;
    }

    /**
     * Makes a new account in the server's store: phone, password PASSWORD, username, real name,
     * id card, trade password TRADE_PASSWORD, no gesture, balance 0 (the caller may change these).
     */
    protected Store.User newUser() {
        Store.User user = store().register("1390000" + (1000 + store().users.size()), MD5.md5(PASSWORD, 32));
        user.username = "user" + user.id;
        user.realName = "张三";
        // born yesterday in 1990, so that no login lands on the user's birthday
        String born = new SimpleDateFormat("MMdd").format(new Date(System.currentTimeMillis() - 86400000L));
        user.idCard = "1101011990" + born + user.id.substring(1);
        user.tradePassword = MD5.md5(TRADE_PASSWORD, 32);
        return user;
    }

    /**
     * Types the user's username and PASSWORD into LoginActivity, clicks the login button and
     * waits for the answer. The app is then logged in (session cookie saved, isLoggedIn()), in
     * the state the launcher leaves it (app state 0, without which each screen restarts the app).
     * Returns the login screen, from which the screens that the login goes on to start.
     */
    protected LoginActivity logInAs(Store.User user) {
        startedThroughWelcome();
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.editTxt_login_username, user.username);
        type(login, R.id.editTxt_login_password, PASSWORD);
        waitForRequest("/Login", () -> click(login, R.id.btn_login_ok));
        waitUntil(() -> Functions.getMyApplication().isLoggedIn());
        return login;
    }

    /** The store of the stand-in server, as the app's writes leave it. */
    protected Store store() {
        return server.store;
    }

    /** Gives the user money and the consents a bid needs (risk disclosure, questionnaire, e-signature). */
    protected void readyToBid(Store.User user, String balance) {
        store().move(user, new BigDecimal(balance), "recharge", "充值");
        InvestApi.Risk risk = store().invest.risk(user);
        risk.revealAgreed = true;
        risk.signAgreed = true;
        risk.level = 3;
    }

    /** The project with this title in the server's store. */
    protected InvestApi.Project project(String title) {
        for (InvestApi.Project p : store().invest.projects.values()) {
            if (p.title.equals(title)) {
                return p;
            }
        }
        throw new AssertionError("no project " + title);
    }

    /** Starts the activity as Android does (create, start, resume, visible). */
    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Starts the activity that `from` asked to start next, once it has asked (an answer of the
     * server may make it ask), or fails when it asked for another.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return launch(type, intent);
    }

    /** The main screen, as the start leaves it (startedThroughWelcome). */
    protected MainActivity openMain() {
        startedThroughWelcome();
        return launch(MainActivity.class);
    }

    /** Clicks the tab of the main screen's bottom bar (0 home, 1 invest, 2 borrow, 3 account, 4 forum). */
    protected static void openTab(MainActivity main, int tab) {
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(tab).performClick();
        idle();
    }

    /** Starts the main screen and taps the my-account tab, once the account has loaded. */
    protected MainActivity openAccountTab() {
        MainActivity main = openMain();
        openTab(main, 3);
        waitUntil(() -> main.findViewById(R.id.txt_account_usableAmount) != null
                && !"---".equals(text(main, R.id.txt_account_usableAmount)));
        return main;
    }

    /** Starts the main screen, taps the my-account tab, once the account has loaded, and then the cell of its grid labelled labelId. */
    protected MainActivity openAccountGrid(int labelId) {
        MainActivity main = openAccountTab();
        GridView grid = main.findViewById(R.id.gradview);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (visibleTexts(cell).contains(main.getString(labelId))) {
                click(cell);
                return main;
            }
        }
        throw new AssertionError("no grid cell " + main.getString(labelId));
    }

    /** Taps the first banner of the home tab, once the banners have loaded. */
    protected static void tapBanner(MainActivity main) {
        ViewGroup banners = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_image_viewpager)).getChildAt(0);
        waitUntil(() -> {
            pass(100);
            return banners.getChildCount() > 0;
        });
        banners.getChildAt(0).performClick();
    }

    /** The URL of the web page that the last click on from opened. */
    protected String openedPage(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(CordovaWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("BundleKey_web_url");
    }

    /** Hands the result that opened finished with back to opener, which started it for a result. */
    protected static void returnResult(Activity opener, Activity opened) {
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        idle();
    }

    /** Calls method of page's "app" script bridge with text the way a WebView does: on a thread of its own. */
    protected static void callBridge(WebView page, String method, String text) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("app");
        Method call = bridge.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        Throwable[] failure = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                call.invoke(bridge, text);
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        idle();
    }

    /**
     * Picks a new photo for the screen that opened the picture selector: the photo is put into
     * the device's Pictures folder, ticked in the selector and handed back as its result.
     * Returns the photo's bytes.
     */
    protected byte[] pickImage(Activity from) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File photo = new File(folder, "photo" + System.nanoTime() + ".png");
        byte[] png = Base64.getDecoder().decode(PNG);
        try {
            folder.mkdirs();
            Files.write(photo.toPath(), png);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        PictureSelectorActivity selector = launch(PictureSelectorActivity.class, request.intent);
        ListView list = find(selector.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            list.setItemChecked(i, photo.getName().equals(list.getItemAtPosition(i)));
        }
        clickText(selector, "完成");
        returnResult(from, selector);
        return png;
    }

    /** A PNG of one red pixel. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /** The rows of the pull-to-refresh list with this id. */
    protected static ListView pullList(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The list row (child of a list or recycler view) under root that shows text. */
    protected static View row(View root, String text) {
        View view = findText(root, text);
        while (view != null && !(view.getParent() instanceof AbsListView)
                && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in " + visibleTexts(root));
        }
        return view;
    }

    /** Runs what the main looper holds now (callbacks of answered requests among it). */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets fake time pass on the main looper: screens post their loads, refreshes and polls with a delay. */
    protected static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until condition holds: requests run on background threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("condition not met in 10 s");
    }

    /** Waits until the server has answered path once more than when the call began. */
    protected static void waitForRequest(String path, Runnable action) {
        long before = server.requests().stream().filter(path::equals).count();
        action.run();
        waitUntil(() -> server.requests().stream().filter(path::equals).count() > before);
        settle(); // the answer's callback is posted to the main looper after the request is logged
    }

    /** Waits as waitForRequest(path, action) does, and returns what action returned. */
    protected static <T> T waitForRequest(String path, Supplier<T> action) {
        List<T> result = new ArrayList<>();
        waitForRequest(path, () -> {
            result.add(action.get());
        });
        return result.get(0);
    }

    /** Waits until the server was asked for path, and the answer has reached the screen. */
    protected static void answered(String path) {
        waitUntil(() -> server.requests().contains(path));
        settle();
    }

    /**
     * Waits until the picture that Glide loads into view has arrived or failed: a captcha's key
     * reaches the screen only with its picture.
     */
    protected static void waitForPicture(View view) {
        waitUntil(() -> view.getTag() instanceof Request
                && (((Request) view.getTag()).isComplete() || ((Request) view.getTag()).isFailed()));
    }

    /**
     * Runs the main looper until no request is on its way: the app's requests run as AsyncTasks,
     * and each one posts its answer to the main looper before it counts as done. An answer's
     * callback may set the next request going: that one is waited for too.
     */
    protected static void settle() {
        do {
            waitUntil(() -> tasksOnTheirWay.get() == 0);
            idle();
        } while (tasksOnTheirWay.get() > 0);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static long lastClick;

    /**
     * Clicks the view, then runs what the click posted. The app (DoubleClick) drops a second click
     * on a view within 500 ms of real time: a click comes 600 ms after the last at the earliest.
     */
    protected static void click(View view) {
        long wait = lastClick + 600 - System.currentTimeMillis();
        if (wait > 0) {
            sleep(wait);
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        idle();
    }

    /** Clicks the view with this id (see click(View)). */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Waits out the app's double-click guard after a click made without click(View) (500 ms of real time). */
    protected static void waitOutDoubleClick() {
        sleep(500);
    }

    /** Types text into the text view with this id. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types text into the text view with this id in the dialog on top. */
    protected static void typeInDialog(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    /**
     * Types the characters on the keypad of the pop-up on top (1 to 9, X, 0), as the id card's
     * last four digits are asked for, and submits them. Returns the pop-up.
     */
    protected PopupWindow enterOnKeypad(String characters) {
        PopupWindow keypad = shadowOf(app).getLatestPopupWindow();
        GridView keys = keypad.getContentView().findViewById(R.id.gv_keybord);
        for (char c : characters.toCharArray()) {
            int key = c == 'X' ? 9 : c == '0' ? 10 : c - '1';
            keys.performItemClick(null, key, key);
        }
        keypad.getContentView().findViewById(R.id.btn_sCV_submit).performClick();
        return keypad;
    }

    /** The text of the text view with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible text view under root that shows text (blanks around it aside), or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type under root (root included), or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the view that shows text under root: the nearest view around it that has a click
     * listener, or else the list row or the clickable view that holds it.
     */
    protected static void clickText(View root, String text) {
        View view = findText(root, text);
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            boolean row = view.getParent() instanceof AdapterView;
            if (view.hasOnClickListeners() || view.isClickable() && !row) {
                click(view);
                return;
            }
            if (row) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        fail("no \"" + text + "\" to click in " + visibleTexts(root));
    }

    /** Clicks the view that shows text in the activity's window (see clickText(View, String)). */
    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** The text of the last toast shown. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog on top, which must be showing. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return dialog;
    }

    /** The texts of the dialog on top (none while no dialog shows). */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return Collections.emptyList();
        }
        return visibleTexts(dialog.getWindow().getDecorView());
    }

    /** Whether a dialog shows a text that contains part. */
    protected static boolean dialogShows(String part) {
        return dialogTexts().toString().contains(part);
    }

    /** Clicks the view with this id in the dialog on top. */
    protected static void clickInDialog(int id) {
        click(dialog().findViewById(id));
    }

    /** Clicks the view that shows text in the dialog on top (see clickText(View, String)). */
    protected static void clickInDialog(String text) {
        clickText(dialog().getWindow().getDecorView(), text);
    }

    /** Picks the option that shows text in the list of the dialog on top (a spinner or a picker). */
    protected static void pick(String text) {
        pick(find(dialog().getWindow().getDecorView(), ListView.class), text);
    }

    /** Taps the row of the list whose item or view shows text. */
    protected static void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(String.valueOf(list.getAdapter().getItem(i))) || visibleTexts(row).contains(text)) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + visibleTexts(list));
    }

    /** The texts of the visible text views under view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The visible texts of the activity's whole window. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }
}
