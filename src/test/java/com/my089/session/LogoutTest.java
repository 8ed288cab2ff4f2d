/*
 * Covers the two ways out of a session: logging out, which ends the session on the server, and the
 * idle lock, which only logs the app out.
 */
package com.my089.session;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.UserInfoActivity;
import com.my089.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging out, and the lock after idle time.
 */
public class LogoutTest extends SessionTestBase {

    @Test
    public void logsOutFromThePersonalInfoScreen() {
        Store.User user = logIn();
        UserInfoActivity info = launch(UserInfoActivity.class);
        click(info, R.id.txt_loginout);
        // The logout text opens a confirm dialog, and its left button sends the request.
        waitForRequest("/Logout", () -> clickInDialog(R.id.dialogLeftBtn));
        assertFalse(store().sessions.containsValue(user));
        assertFalse(MyApplication.getInstance().isLoggedIn());
        follow(info, LoginActivity.class);
    }

    @Test
    public void locksAfterFifteenIdleMinutesButKeepsTheSession() {
        Store.User user = logIn();
        MainActivity main = openMain();
        // Fake time on the main looper: 14 minutes is not yet enough to lock.
        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
        assertTrue(MyApplication.getInstance().isLoggedIn());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertTrue(store().sessions.containsValue(user));
        LoginActivity login = follow(main, LoginActivity.class);
        // getBooleanExtra falls back to true here, so this passes only if the extra is present and
        // false.
        assertFalse(login.getIntent().getBooleanExtra("bundle_key_login_is_back", true));
    }
}
