/*
 * Walks the login password change from the user info screen. It checks that the new password is
 * stored as MD5.md5 of it with 32, that every session is dropped, and that the user is sent to log
 * in. For a real-named user, a wrong old password is rejected first. Then a keypad popup asks for
 * the last four characters of the ID number, and only the correct ones apply the change.
 */
package com.my089.profile;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.login.LoginPasswordUpdateActivity;
import com.my089.activity.more.UserInfoActivity;
import com.my089.activity.security.SetPwdActivity;
import com.my089.server.Store;
import com.my089.utils.MD5;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing the login password, which ends the session. */
public class LoginPasswordTest extends ProfileTestBase {

    @Test
    public void changesThePasswordAndSendsTheUserToLogIn() {
        Store.User user = unverifiedUser();
        UserInfoActivity info = openUserInfo();
        clickText(info, info.getString(R.string.pwd_managment));
        SetPwdActivity passwords = follow(info, SetPwdActivity.class);
        clickText(passwords, passwords.getString(R.string.str_loginpassword_update_title));
        LoginPasswordUpdateActivity update = follow(passwords, LoginPasswordUpdateActivity.class);
        fill(update, PASSWORD, "newpass123");
        waitForRequest("/LoginPasswordUpdate", () -> click(update, R.id.btn_loginpassword_update_ok));

        // The store keeps the hash rather than the text, so the check hashes the new password the
        // same way.
        assertEquals(MD5.md5("newpass123", 32), user.password);
        assertTrue(store().sessions.isEmpty());
        follow(update, LoginActivity.class);
    }

    @Test
    public void aRealNamedUserConfirmsWithTheLastFourOfTheIdNumber() {
        Store.User user = realNamedUser();
        LoginPasswordUpdateActivity update = launch(LoginPasswordUpdateActivity.class);
        fill(update, "wrong1234", "newpass123");
        waitForRequest("/LoginPasswordUpdate", () -> click(update, R.id.btn_loginpassword_update_ok));
        assertTrue(visibleTexts(update).contains("原登录密码错误"));

        fill(update, PASSWORD, "newpass123");
        waitForRequest("/LoginPasswordUpdate", () -> click(update, R.id.btn_loginpassword_update_ok));
        // The correct old password brings up the keypad popup. 1234 does not match the ID number's
        // last four, so the popup stays open with an error and the password is unchanged.
        PopupWindow popup = waitForRequest("/LoginPasswordUpdate", () -> enterOnKeypad("1234"));
        assertEquals("证件号后四位不正确", ((TextView) popup.getContentView().findViewById(R.id.tv_sCV_error_info)).getText().toString());
        assertEquals(MD5.md5(PASSWORD, 32), user.password);

        // 123X matches, so the popup closes and the new password is stored.
        waitForRequest("/LoginPasswordUpdate", () -> enterOnKeypad("123X"));
        assertFalse(popup.isShowing());
        assertEquals(MD5.md5("newpass123", 32), user.password);
    }

    /**
     * Types the old password, then the new one twice, into the new-password and confirm fields.
     */
    private static void fill(LoginPasswordUpdateActivity update, String old, String password) {
        type(update, R.id.editTxt_loginpassword_update_oldPass, old);
        type(update, R.id.editTxt_loginpassword_update_newPass, password);
        type(update, R.id.editTxt_loginpassword_update_newPassConfirm, password);
    }
}
