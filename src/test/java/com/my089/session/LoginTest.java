/*
 * Logs in through LoginActivity by typing into its fields and clicking its button, then checks the
 * app's stored user info and the server's sessions. The second test walks the captcha path: a
 * wrong password makes the captcha row show, a wrong captcha is refused and a new picture loads,
 * and the captcha the store then holds lets the login through.
 */
package com.my089.session;

import android.view.View;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.gesturepassword.GesturePasswordSetActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.server.Store;
import com.my089.utils.MD5;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Logging in with account and password, and the graphic captcha after a wrong password.
 */
public class LoginTest extends SessionTestBase {

    @Test
    public void logsInAndGoesOnToSetTheGesture() {
        Store.User user = store().register("13912345678", MD5.md5(PASSWORD, 32));
        user.username = "lisi2024";
        // logInAs, not logIn, keeps the screens that the login started, so the gesture setting can
        // be followed.
        LoginActivity login = logInAs(user);
        assertEquals("13912345678", MyApplication.getInstance().getUserInfo().getBoundCellphone());
        // The server is reset before each test, so the only session is this login's.
        assertSame(user, store().sessions.values().iterator().next());
        assertEquals(user.password, MyApplication.getInstance().getUserInfoPassword()); // the hash that the server accepts
        follow(login, GesturePasswordSetActivity.class);
    }

    @Test
    public void wrongPasswordAsksForTheCaptchaThatTheNextLoginNeeds() {
        store().register("13912345678", MD5.md5(PASSWORD, 32)).username = "lisi2024";
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.editTxt_login_username, "lisi2024");
        type(login, R.id.editTxt_login_password, "wrong1234");
        waitForRequest("/LoginCaptcha", () -> click(login, R.id.btn_login_ok));
        assertEquals("用户名或密码错误", toast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.linLayout_login_captcha).getVisibility());

        type(login, R.id.editTxt_login_password, PASSWORD);
        // Picks a code that differs from the store's current captcha, whichever it is.
        type(login, R.id.editTxt_login_captcha, "0000".equals(store().captcha) ? "1111" : "0000");
        waitForRequest("/LoginCaptcha", () -> click(login, R.id.btn_login_ok));
        assertEquals("验证码错误", toast());
        assertFalse(MyApplication.getInstance().isLoggedIn());
        // The refused captcha is replaced; its new key is known only once its picture has arrived,
        // so store().captcha is read after this wait.
        waitForPicture(login.findViewById(R.id.imgView_login_get_captcha));

        type(login, R.id.editTxt_login_captcha, store().captcha);
        waitForRequest("/Login", () -> click(login, R.id.btn_login_ok));
        assertTrue(MyApplication.getInstance().isLoggedIn());
    }
}
