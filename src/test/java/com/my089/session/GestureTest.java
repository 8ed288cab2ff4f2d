/*
 * Drives the gesture screens with SessionTestBase.draw and checks what the server's store holds
 * after each request. Setting a gesture takes two draws of the same path, and the save request
 * follows the second. Changing the gesture first checks the old path, and turning it off asks for
 * the current path. The lock tests log in through logInWithGesture, which keeps the LoginActivity
 * in login, and turning the screen off is followed from that screen to the gesture lock.
 */
package com.my089.session;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.gesturepassword.GesturePasswordCloseVerifyActivity;
import com.my089.activity.gesturepassword.GesturePasswordLoginActivity;
import com.my089.activity.gesturepassword.GesturePasswordResetActivity;
import com.my089.activity.gesturepassword.GesturePasswordSetActivity;
import com.my089.activity.gesturepassword.GesturePasswordSwitchActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.server.Store;
import com.my089.utils.MD5;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Unlocking with the gesture, and setting, changing and turning off the gesture.
 */
public class GestureTest extends SessionTestBase {

    /**
     * Set by logInWithGesture, so the lock tests can follow the gesture lock screen from it.
     */
    private LoginActivity login;

    @Test
    public void setsChangesAndTurnsOffTheGesture() {
        Store.User user = logIn();
        GesturePasswordSwitchActivity settings = launch(GesturePasswordSwitchActivity.class);
        switchGesture(settings);
        GesturePasswordSetActivity set = follow(settings, GesturePasswordSetActivity.class);
        // First of the two draws; the waitForRequest on the next line waits for the save that
        // follows the repeat.
        draw(set, R.id.frameLayout_gesturePassword_set_container, "1235");
        waitForRequest("/UserSaveGesturePassword", () -> draw(set, R.id.frameLayout_gesturePassword_set_container, "1235"));
        // The store holds the path's MD5.md5 hash with 32, so the expected value is made through
        // the same call.
        assertEquals(MD5.md5("1235", 32), user.gesturePassword);
        // The set screen was started for a result; handing that result back is what makes the
        // change row show.
        returnResult(settings, set);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rowview_gesture_password_switch_update).getVisibility());

        // A fresh settings screen, whose change row opens the reset screen.
        settings = launch(GesturePasswordSwitchActivity.class);
        click(settings, R.id.rowview_gesture_password_switch_update);
        GesturePasswordResetActivity reset = follow(settings, GesturePasswordResetActivity.class);
        // The first draw on the reset screen must be the current gesture, which the server checks
        // before a new one is drawn.
        waitForRequest("/UserCheckGesturePassword", () -> draw(reset, R.id.frameLayout_gesturePassword_reset_container, "1235"));
        // The new path, drawn twice, as when setting a gesture.
        draw(reset, R.id.frameLayout_gesturePassword_reset_container, "7895");
        waitForRequest("/UserSaveGesturePassword", () -> draw(reset, R.id.frameLayout_gesturePassword_reset_container, "7895"));
        assertEquals(MD5.md5("7895", 32), user.gesturePassword);

        settings = launch(GesturePasswordSwitchActivity.class);
        // With a gesture set, the same switch leads to the close-verify screen instead of the set
        // screen.
        switchGesture(settings);
        GesturePasswordCloseVerifyActivity verify = follow(settings, GesturePasswordCloseVerifyActivity.class);
        waitForRequest("/UserDeleteGesturePassword", () -> draw(verify, R.id.frameLayout_gesturePassword_closeVerify_container, "7895"));
        // Deleting leaves an empty string in the store, not null.
        assertEquals("", user.gesturePassword);
    }

    @Test
    public void unlocksTheScreenLockWithTheGesture() {
        // The gesture is stored before the login, so the app knows it from the login on.
        logInWithGesture("1235");
        // Turning the screen off ends the app's login state; idle runs the work the broadcast
        // posted.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(MyApplication.getInstance().isLoggedIn());
        GesturePasswordLoginActivity lock = follow(login, GesturePasswordLoginActivity.class);

        waitForRequest("/UserGesturePasswordLogin", () -> draw(lock, R.id.frameLayout_gesturePassword_login_container, "1236"));
        // The toast counts the tries left: 4 after one wrong path, and the next test uses all
        // five.
        assertEquals("手势密码错误，还可以输入4次", toast());
        waitForRequest("/UserGesturePasswordLogin", () -> draw(lock, R.id.frameLayout_gesturePassword_login_container, "1235"));
        assertTrue(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void fiveWrongGesturesEndTheSessionAndLeadToThePasswordLogin() {
        Store.User user = logInWithGesture("1235");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        GesturePasswordLoginActivity lock = follow(login, GesturePasswordLoginActivity.class);
        // Each wrong draw is waited for, so the next one starts only after the answer; the fifth
        // ends the session on the server and clears the gesture.
        for (int i = 0; i < 5; i++) {
            waitForRequest("/UserGesturePasswordLogin", () -> draw(lock, R.id.frameLayout_gesturePassword_login_container, "9875"));
        }
        assertEquals("", user.gesturePassword);
        // The server drops the session here, unlike the idle lock in LogoutTest.
        assertFalse(store().sessions.containsValue(user));
        // The lock screen then hands over to the password login.
        follow(lock, LoginActivity.class);
    }

    /** Logs in, through the login screen, a user whose gesture is set. */
    private Store.User logInWithGesture(String gesture) {
        // The store keeps the password hashed; logInAs types the plain PASSWORD.
        Store.User user = store().register("13912345678", MD5.md5(PASSWORD, 32));
        // logInAs types the username, so one must be set.
        user.username = "lisi2024";
        user.gesturePassword = MD5.md5(gesture, 32);
        // Kept in the field for the lock tests to follow from.
        login = logInAs(user);
        return user;
    }

    /** Flips the gesture switch of the settings screen. */
    private static void switchGesture(GesturePasswordSwitchActivity settings) {
        ((ViewGroup) settings.findViewById(R.id.pushRowViewGroup_gesture_password_switch))
                .findViewById(R.id.switchbutton).performClick();
    }
}
