package com.my089.support;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.login.LoginActivity;
import com.my089.server.StandInServer;
import com.my089.server.Store;
import com.my089.utils.DoubleClick;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MySharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the application as Robolectric starts it from the manifest
 * (MyApplication), pointed at the stand-in server through the "URL_HEAD" setting, with the
 * permissions the app asks for granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final StandInServer server = StandInServer.shared();

    protected Application app;

    @Before
    public void pointAppAtServer() {
        server.reset();
        // the app's double-click guard keeps the last tap in statics: begin as after a tap elsewhere
        DoubleClick.isFastDoubleClick(View.NO_ID, 0);
        app = RuntimeEnvironment.getApplication();
        MySharedPreferences.getInstance().getDefaultPreferences(app).edit()
                .putString("URL_HEAD", server.url()).commit();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CALL_PHONE", "android.permission.CAMERA");
    }

    /** The login password of the users that logIn() makes. */
    protected static final String PASSWORD = "abc12345";

    /**
     * Logs a new user in as a user does: makes the account in the server's store (phone, password
     * PASSWORD, username, real name, id card, trade password "trade123", no gesture, balance 0;
     * the caller may change these), types it into LoginActivity, clicks the login button and
     * waits for the answer. The app is then logged in (session cookie saved, isLoggedIn()), in
     * the state the launcher leaves it (app state 0, without which each screen restarts the app).
     */
    protected Store.User logIn() {
        Functions.getMyApplication().setAppState(0);
        Store.User user = store().register("1390000" + (1000 + store().users.size()), MD5.md5(PASSWORD, 32));
        user.username = "user" + user.id;
        user.realName = "张三";
        user.idCard = "1101011990010" + user.id;
        user.tradePassword = MD5.md5("trade123", 32);
        LoginActivity login = launch(LoginActivity.class);
        ((TextView) login.findViewById(R.id.editTxt_login_username)).setText(user.username);
        ((TextView) login.findViewById(R.id.editTxt_login_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login_ok).performClick();
        waitUntil(() -> Functions.getMyApplication().isLoggedIn());
        return user;
    }

    /** The store of the stand-in server, as the app's writes leave it. */
    protected Store store() {
        return server.store;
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

    /** Starts the activity that `from` asked to start last, or fails when it asked for another. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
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

    /** Runs what the main looper holds now (callbacks of answered requests among it). */
    protected void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until condition holds: requests run on background threads. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 s");
    }

    /** Waits until the server has answered path once more than when the call began. */
    protected void waitForRequest(String path, Runnable action) {
        long before = server.requests().stream().filter(path::equals).count();
        action.run();
        waitUntil(() -> server.requests().stream().filter(path::equals).count() > before);
        // the answer's callback is posted to the main looper after the request is logged
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
        }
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
